/*
 * Stand-in for the maker's com.mitavio.ui.FailedInfoPanel: a centered label showing a failure
 * message and its error code.
 */
package com.mitavio.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FailedInfoPanel extends JPanel {

    private final JLabel msgLabel = new JLabel("", SwingConstants.CENTER);

    public FailedInfoPanel() {
        super(new BorderLayout());
        add(msgLabel, BorderLayout.CENTER);
    }

    /**
     * Shows "msg（错误码：code）".
     */
    public void setFailedInfo(String msg, int code) {
        msgLabel.setText(msg + "（错误码：" + code + "）");
    }
}
