/*
 * Shows a caller's component in a new JDialog with a given title and size, and later disposes the
 * dialog that holds a component. The three shorter showJDialog overloads fill in resizable true
 * and APPLICATION_MODAL and delegate to the full one. hideJDialog is the matching close step,
 * usable from inside the dialog's own content.
 */
package com.mitavio.medialib.client;

import com.mitavio.ui.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class JDialogTool {
    public static void showJDialog(Component parent,
                                   Component c,
                                   String title,
                                   int width,
                                   int height) {
        showJDialog(parent, c, title, width, height, true, Dialog.ModalityType.APPLICATION_MODAL);
    }

    public static void showJDialog(Component parent,
                                   Component c,
                                   String title,
                                   int width,
                                   int height,
                                   boolean resizable) {
        showJDialog(parent, c, title, width, height, resizable, Dialog.ModalityType.APPLICATION_MODAL);
    }

    public static void showJDialog(Component parent,
                                   Component c,
                                   String title,
                                   int width,
                                   int height,
                                   Dialog.ModalityType modalityType) {
        showJDialog(parent, c, title, width, height, true, modalityType);
    }

    public static void showJDialog(Component parent,
                                   Component c,
                                   String title,
                                   int width,
                                   int height,
                                   boolean resizable,
                                   Dialog.ModalityType modalityType) {
        // The owner is the window that contains parent, so the dialog belongs to that window.
        JDialog jd = new JDialog(SwingUtilities.getWindowAncestor(parent), title, modalityType);
        jd.setLayout(new BorderLayout());
        jd.add(c, BorderLayout.CENTER);
        jd.setResizable(resizable);
        jd.setSize(width, height);
        // Closing through the window frame disposes the dialog instead of only hiding it.
        jd.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        UIUtilities.centerFrame(jd);
        // Shown last, after size and placement are set; with a modal type this call blocks until
        // the dialog closes, while MODELESS returns at once.
        jd.setVisible(true);
    }

    public static void hideJDialog(Component c) {
        if (c == null) return;
        Window w = SwingUtilities.getWindowAncestor(c);
        // Only a JDialog is disposed, so content inside a frame or other window stays open, and a
        // component that is in no window gives a null ancestor and is ignored.
        if (w instanceof JDialog) {
            w.dispose();
        }
    }


}
