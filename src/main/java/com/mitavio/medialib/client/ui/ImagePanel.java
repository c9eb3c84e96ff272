/*
 * Fixed-size image holder that switches between named cards: CONTENT holds an NImagePanel and WAIT
 * holds a waiting panel with a loading prompt. gotoWaitMode shows WAIT. gotoNormalMode and
 * gotoFailMode both put an image on the NImagePanel and show CONTENT; the failure variant loads
 * the fail-32 or fail-120 resource depending on isMini.
 */
package com.mitavio.medialib.client.ui;

import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NImagePanel;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class ImagePanel extends JPanel {
    private CardLayoutWrapper cardLayout = null;

    public ImagePanel() {
        initComponents();
        // Created after initComponents, which installs the CardLayout and adds the named cards the
        // wrapper switches between.
        cardLayout = new CardLayoutWrapper(this);
    }

    public void gotoWaitMode() {
        cardLayout.show("WAIT");
    }

    public void gotoFailMode(boolean isMini) {
        BufferedImage failImg = null;
        if (isMini) {
            // The absolute resource path is resolved through NMediaInfoPanel's class, so the image
            // must be on the same classpath.
            failImg = GraphicsTool.readImage(NMediaInfoPanel.class.getResource("/com/mitavio/medialib/client/res/fail-32.png"));
        } else {
            failImg = GraphicsTool.readImage(NMediaInfoPanel.class.getResource("/com/mitavio/medialib/client/res/fail-120.png"));
        }
        nImagePanel1.setImage(failImg);
        cardLayout.show("CONTENT");
    }

    public void gotoNormalMode(BufferedImage img) {
        nImagePanel1.setImage(img);
        cardLayout.show("CONTENT");
    }

    private void initComponents() {
        nImagePanel1 = new NImagePanel();
        waitingPanel1 = new WaitingPanel();
        failedInfoPanel1 = new FailedInfoPanel();

        // The panel may grow from 32x32 up to a 72x72 maximum.
        setMaximumSize(new Dimension(72, 72));
        setMinimumSize(new Dimension(32, 32));
        setPreferredSize(new Dimension(32, 32));
        setLayout(new CardLayout());

        nImagePanel1.setLayout(new BorderLayout());
        add(nImagePanel1, "CONTENT");

        waitingPanel1.setPrompt("正在加载");
        add(waitingPanel1, "WAIT");

        add(failedInfoPanel1, "FAIL");
    }

    // Variables declaration - do not modify
    private FailedInfoPanel failedInfoPanel1;
    private NImagePanel nImagePanel1;
    private WaitingPanel waitingPanel1;
    // End of variables declaration
}
