/*
 * Stand-in for the maker's com.mitavio.ui.NInternalDiag: shows a component in an
 * application-modal dialog of a given size, centered over a parent component.
 */
package com.mitavio.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class NInternalDiag<R, C extends JComponent> {

    private final String title;
    private final C content;
    private final int width;
    private final int height;
    private JDialog dialog;

    public NInternalDiag(String title, R result, C content, int width, int height) {
        this.title = title;
        this.content = content;
        this.width = width;
        this.height = height;
    }

    /**
     * Blocks until the dialog is closed, by the user or by hideDiag.
     */
    public void showInternalDiag(Component parent) {
        Window owner = parent == null ? null : parent instanceof Window ? (Window) parent
                : SwingUtilities.getWindowAncestor(parent);
        dialog = new JDialog(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(content, BorderLayout.CENTER);
        dialog.setSize(width, height);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    public void hideDiag() {
        if (dialog != null) {
            dialog.dispose();
        }
    }
}
