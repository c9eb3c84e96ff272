/*
 * Stand-in for the maker's com.mitavio.ui.UIUtilities: centering a window and the warning and
 * yes/no dialogs, built on JOptionPane.
 */
package com.mitavio.ui;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

public class UIUtilities {

    public static void centerFrame(Window w) {
        w.setLocationRelativeTo(null);
    }

    public static void warningDlg(Component parent, String msg) {
        warningDlg(parent, "警告", msg);
    }

    public static void warningDlg(Component parent, String title, String msg) {
        JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * True when the user picks yesText; closing the dialog or picking noText gives false.
     */
    public static boolean yesNoDlg(Component parent, String title, String msg, String yesText,
                                   String noText, boolean defaultYes) {
        return JOptionPane.showOptionDialog(parent, msg, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, new Object[]{yesText, noText},
                defaultYes ? yesText : noText) == 0;
    }
}
