/*
 * Stand-in for the maker's com.mitavio.ui.NActionPane: a button bar with the buttons on the right
 * and a message label and a small progress bar on the left, both hidden until used.
 */
package com.mitavio.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class NActionPane extends JPanel {

    private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private final JLabel msgLabel = new JLabel();
    private final JProgressBar waitingProcess = new JProgressBar();

    public NActionPane() {
        super(new BorderLayout());
        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
        waitingProcess.setPreferredSize(new Dimension(60, 12));
        msgLabel.setVisible(false);
        waitingProcess.setVisible(false);
        left.add(msgLabel);
        left.add(waitingProcess);
        add(left, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
    }

    /**
     * Puts c in the right-aligned button bar.
     */
    @Override
    public Component add(Component c) {
        return buttons.add(c);
    }

    public JLabel getMsgLabel() {
        return msgLabel;
    }

    public JProgressBar getWaitingProcess() {
        return waitingProcess;
    }
}
