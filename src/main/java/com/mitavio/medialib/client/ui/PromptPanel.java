/*
 * Provides the content of the save-progress dialog: a prompt label, a 0 to 100 progress bar, and
 * close and open buttons. It exposes its components through getters so the owning panel's download
 * listener can set texts, enablement and progress directly. Before showDiag, the caller must call
 * setFile so the open button has a target. showDiag wraps this panel in a fresh internal dialog
 * that the close button later hides.
 */
package com.mitavio.medialib.client.ui;

import com.mitavio.medialib.client.JDialogTool;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.OpenBrowser;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class PromptPanel extends javax.swing.JPanel {

	/**
	 * Null until showDiag runs. Once it is set, close hides this internal dialog; otherwise the
	 * panel is passed to JDialogTool.hideJDialog.
	 */
	private NInternalDiag<Object, JComponent> diag = null;
	/**
	 * Set through setFile and passed to OpenBrowser.runApp when the open button is pressed.
	 */
	private File file;

	/**
	 * Creates new form PromptPanel
	 */
	public PromptPanel() {
		initComponents();
		initUI();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        promptLb = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();
        progressLb = new javax.swing.JLabel();
        nActionPane1 = new com.mitavio.ui.NActionPane();
        closeBtn = new javax.swing.JButton();
        openBtn = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        promptLb.setText("jLabel1");

        progressLb.setText("进度：");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally, the prompt label sits alone on the first row, while the progress label and
        // bar share the second row and the bar stretches to fill the width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(promptLb)
                        .addGap(0, 198, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(progressLb)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(progressBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically, a gap of at least 41 pixels that can grow separates the prompt from the
        // progress row, keeping the progress row at the bottom.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(promptLb)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 41, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(progressLb)
                    .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);

        closeBtn.setText("关闭");
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(closeBtn);

        openBtn.setText("打开文件");
        openBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(openBtn);

        add(nActionPane1, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

	private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_closeBtnActionPerformed
		// Picks the close path based on whether showDiag has created an internal dialog.
		if (diag != null) {
			diag.hideDiag();
		} else {
			JDialogTool.hideJDialog(this);
		}
	}// GEN-LAST:event_closeBtnActionPerformed

	private void openBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_openBtnActionPerformed
		try {
			// After launching the file, the dialog closes through doClick so it follows the same
			// path as the close button. If runApp throws, the dialog stays open and a warning is
			// shown.
			OpenBrowser.runApp(file);
			closeBtn.doClick();
		} catch (Exception ex) {
			ex.printStackTrace();
			UIUtilities.warningDlg(null, "警告", "文件无法打开");
		}
	}// GEN-LAST:event_openBtnActionPerformed

	/**
	 * Getters like this one hand out the live components, so callers change the prompt's state
	 * directly rather than through methods of this panel.
	 */
	public JLabel getPromptLb() {
		return promptLb;
	}

	public NActionPane getNActionPane1() {
		return nActionPane1;
	}

	public JButton getCloseBtn() {
		return closeBtn;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	public JButton getOpenBtn() {
		return openBtn;
	}

	/**
	 * Called by the save listener when the save starts and on every progress report.
	 */
	public void showProgress() {
		progressBar.setVisible(true);
		progressLb.setVisible(true);
	}

	private void initUI() {
		// The 0 to 100 range lets callers pass percentages unchanged, and string painting makes
		// the bar show the text set with setString.
		progressBar.setOrientation(JProgressBar.HORIZONTAL);
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
	}

	public void showDiag(JComponent parent, String title, int width, int height) {
		// Each call creates a new dialog and replaces the previous reference, so close always
		// hides the most recent one. Its size comes from the caller, for example 330 by 150 from
		// the preview panel.
		diag = new NInternalDiag<Object, JComponent>(title, null, this, width,
				height);
		diag.showInternalDiag(parent);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeBtn;
    private javax.swing.JPanel jPanel1;
    private com.mitavio.ui.NActionPane nActionPane1;
    private javax.swing.JButton openBtn;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JLabel progressLb;
    private javax.swing.JLabel promptLb;
    // End of variables declaration//GEN-END:variables
}
