/*
 * Stand-in for the maker's com.mitavio.ui.FailureInfoPanel: a centered label showing a failure
 * message.
 */
package com.mitavio.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FailureInfoPanel extends JPanel {

    private final JLabel msgLabel = new JLabel("", SwingConstants.CENTER);

    public FailureInfoPanel() {
        super(new BorderLayout());
        add(msgLabel, BorderLayout.CENTER);
    }

    public void setFailedInfo(String msg) {
        msgLabel.setText(msg);
    }
}
