/*
 * Stand-in for the maker's com.mitavio.ui.WaitingPanel: a prompt label above a progress bar,
 * centered in the panel.
 */
package com.mitavio.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class WaitingPanel extends JPanel {

    private final JLabel promptLabel = new JLabel();
    private final JProgressBar bar = new JProgressBar();

    public WaitingPanel() {
        super(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        add(promptLabel, c);
        add(bar, c);
    }

    public void setPrompt(String prompt) {
        promptLabel.setText(prompt);
    }

    public void setIndeterminate(boolean b) {
        bar.setIndeterminate(b);
    }

    public void showWaitingMode(String prompt) {
        setPrompt(prompt);
        bar.setVisible(true);
    }
}
