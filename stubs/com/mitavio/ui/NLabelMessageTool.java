/*
 * Stand-in for the maker's com.mitavio.ui.NLabelMessageTool: shows a message in a label, coloured
 * by kind (info, error, good news).
 */
package com.mitavio.ui;

import java.awt.Color;

import javax.swing.JLabel;

public class NLabelMessageTool {

    public static void infoMessage(JLabel label, String msg) {
        show(label, msg, new Color(40, 80, 160));
    }

    public static void errorMessage(JLabel label, String msg) {
        show(label, msg, Color.RED);
    }

    public static void goodNewsMessage(JLabel label, String msg) {
        show(label, msg, new Color(0, 140, 0));
    }

    private static void show(JLabel label, String msg, Color color) {
        label.setForeground(color);
        label.setText(msg);
        label.setVisible(true);
    }
}
