/*
 * Shows a downloaded media image for preview and lets the user save the same file to a chosen
 * location. showDialog starts one DownloadAgent, and its listener switches a card panel between
 * the waiting, failure, empty and image cards. The save button starts a second DownloadAgent that
 * writes to a file path. Its listener reports progress and the outcome through a shared
 * PromptPanel shown as an internal dialog. Both agents are created in the constructor, so
 * showDialog and the save button rely on construction having finished.
 */
package com.mitavio.medialib.client.ui;

import com.mitavio.medialib.client.agent.DownloadAgent;
import com.mitavio.medialib.client.agent.DownloadAgentListener;
import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

public class PreviewImagePanel extends javax.swing.JPanel
{

	/**
	 * Created in initAgentListener, so showDialog can only run after the constructor has finished.
	 */
	private DownloadAgent downloadAgent = null;
	/**
	 * A second agent, kept apart from downloadAgent, so a save reports to saveFileAgentLis and the
	 * prompt dialog and leaves the preview cards alone.
	 */
	private DownloadAgent saveFileAgent = null;
	private File destFile = null;
	/**
	 * Set by showDialog and read again by the save handler for the file name, id and size. Before
	 * showDialog it is null, and pressing save then throws a NullPointerException that the catch
	 * block turns into the failure warning.
	 */
	private NMediaInfo info = null;
	private CardLayoutWrapper cardLayout = null;
	/**
	 * One PromptPanel is reused for every save: each save calls setFile and showDiag on it, and
	 * saveFileAgentLis updates its labels and buttons.
	 */
	private PromptPanel pp = new PromptPanel();

	/**
	 * Creates new form PreviewImagePanel
	 */
	public PreviewImagePanel()
	{
		// initComponents must run first because initUI wraps jPanel1. The listener fields are
		// instance initializers, so they already exist when initAgentListener registers them.
		initComponents();
		initUI();
		initAgentListener();
	}

	/**
	 * Starts the preview download with a null destination path. The result arrives in
	 * downloadAgentLis, which picks the card to show.
	 */
	public void showDialog(NMediaInfo info) {
		this.info = info;
		downloadAgent.setArguments(null, info.getFileId(),
				info.getFileSize());
		downloadAgent.start();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        saveBtn = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        waitingPanel1 = new com.mitavio.ui.WaitingPanel();
        failureInfoPanel1 = new com.mitavio.ui.FailureInfoPanel();
        nImagePanel1 = new com.mitavio.ui.NImagePanel();
        antialiasedLabel1 = new com.mitavio.ui.AntialiasedLabel();

        setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        saveBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/mitavio/medialib/client/res/save-16.png"))); // NOI18N
        saveBtn.setText("保存");
        saveBtn.setFocusable(false);
        saveBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        saveBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        saveBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(saveBtn);

        add(jToolBar1, java.awt.BorderLayout.NORTH);

        // These card names must match the strings passed to cardLayout.show in downloadAgentLis.
        jPanel1.setLayout(new java.awt.CardLayout());
        jPanel1.add(waitingPanel1, "WAIT");
        jPanel1.add(failureInfoPanel1, "FAIL");
        jPanel1.add(nImagePanel1, "CONTENT");

        antialiasedLabel1.setForeground(new java.awt.Color(178, 74, 74));
        antialiasedLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        antialiasedLabel1.setText("暂无图片");
        antialiasedLabel1.setFont(new java.awt.Font("SimHei", 0, 18)); // NOI18N
        jPanel1.add(antialiasedLabel1, "EMPTY");

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void saveBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveBtnActionPerformed
		try {
			JFileChooser jfc = new JFileChooser();
			jfc.setMultiSelectionEnabled(false);
			// Pre-fills the chooser with the media's own file name, so the default destination
			// keeps its name and extension.
			jfc.setSelectedFile(new File(info.getFileName()));
			int ret = jfc.showSaveDialog(jfc);
			if (ret == JFileChooser.APPROVE_OPTION) {
				destFile = jfc.getSelectedFile();
				// If the user declines to overwrite an existing file, the method returns before
				// any agent starts and the panel is unchanged.
				if (destFile.exists()) {
					boolean isOverwrite = UIUtilities.yesNoDlg(this, "询问",
							"文件已存在？是否替换目标文件?", "替换已有文件", "不替换", true);
					if (!isOverwrite) {
						return;
					}
				}
				if (destFile != null) {
					// The save is started before the prompt dialog opens. pp receives the absolute
					// path so its open button can launch the saved file.
					saveFileAgent.setArguments(destFile.getPath(),
							info.getFileId(), info.getFileSize());
					saveFileAgent.start();
					File file = new File(destFile.getAbsolutePath());
					pp.setFile(file);
					pp.showDiag(this, "保存图片", 330, 150);
				} else {
					UIUtilities.warningDlg(this, "提示", "请您选择文件操作方式");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			UIUtilities.warningDlg(null, "警告", "保存失败");
		}
    }//GEN-LAST:event_saveBtnActionPerformed

	private void initAgentListener() {
		downloadAgent = new DownloadAgent();
		downloadAgent.addListener(downloadAgentLis);
		saveFileAgent = new DownloadAgent();
		saveFileAgent.addListener(saveFileAgentLis);
	}
	
	private DownloadAgentListener saveFileAgentLis = new DownloadAgentListener() {

		@Override
		public void onStarted(long seq) {
			// Disables the toolbar save button and both prompt buttons until success or failure is
			// reported. This stops a second save from starting and keeps the dialog from being
			// closed or the file opened mid-save.
			pp.showProgress();
			pp.getProgressBar().setIndeterminate(true);
			saveBtn.setEnabled(false);
			pp.getNActionPane1().getMsgLabel().setVisible(true);
			NLabelMessageTool.infoMessage(pp.getNActionPane1().getMsgLabel(), "正在保存...");
			pp.getPromptLb().setText("正在保存，请稍后");
			pp.getNActionPane1().getWaitingProcess().setVisible(true);
			pp.getCloseBtn().setEnabled(false);
			pp.getOpenBtn().setEnabled(false);
		}

		@Override
		public void onSucceeded(final InputStream result, long seq) {
			// Sets the bar to 100% whatever the last reported step was, then re-enables closing
			// and opening.
			pp.getProgressBar().setString("100%");
			pp.getProgressBar().setValue(100);
			saveBtn.setEnabled(true);
			NLabelMessageTool.goodNewsMessage(pp.getNActionPane1()
					.getMsgLabel(), "保存成功！");
			pp.getPromptLb().setText("保存成功,是否打开文件");
			pp.getNActionPane1().getWaitingProcess().setVisible(false);
			pp.getCloseBtn().setEnabled(true);
			pp.getOpenBtn().setEnabled(true);
			
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Only the close button comes back on failure; the open button stays disabled from
			// onStarted, and the agent's own error message is shown in the label.
			saveBtn.setEnabled(true);
			pp.getCloseBtn().setEnabled(true);
			pp.getPromptLb().setText("保存失败");
			pp.getNActionPane1().getWaitingProcess().setVisible(false);
			pp.getNActionPane1().getWaitingProcess().setIndeterminate(false);
			pp.getNActionPane1().getMsgLabel().setVisible(true);
			NLabelMessageTool.errorMessage(pp.getNActionPane1().getMsgLabel(),
					errMsg);
		}

		@Override
		public void onProcessed(int curProcess) {
			// The first progress report leaves indeterminate mode. curProcess fits the bar's 0 to
			// 100 range, so 42 gives value 42 and the text "42%".
			pp.showProgress();
			pp.getProgressBar().setIndeterminate(false);
			pp.getProgressBar().setString(curProcess + "%");
			pp.getProgressBar().setValue(curProcess);
		}
	};

	private DownloadAgentListener downloadAgentLis = new DownloadAgentListener() {

		@Override
		public void onStarted(long seq) {
			// Save stays disabled until a decodable image has arrived.
			saveBtn.setEnabled(false);
			cardLayout.show("WAIT");
			waitingPanel1.showWaitingMode("正在下载图片...");
			waitingPanel1.setIndeterminate(true);
		}

		@Override
		public void onSucceeded(final InputStream result, long seq) {
			try {
				if (result != null) {
					// ImageIO.read returns null when no installed reader recognises the data. In
					// that case the CONTENT card still shows, but no new image is set and save
					// stays disabled.
					BufferedImage bi = ImageIO.read(result);
					if (bi != null) {
						saveBtn.setEnabled(true);
						nImagePanel1.setImage(bi);
					}
					cardLayout.show("CONTENT");
				} else {
					// A null result stops the waiting animation and ends on the EMPTY card.
					cardLayout.show("EMPTY");
					waitingPanel1.setIndeterminate(false);
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Every failure shows the same fixed message, whatever errMsg is, and keeps save
			// disabled.
			saveBtn.setEnabled(false);
			failureInfoPanel1.setFailedInfo("图片不存在，无法预览！");
			waitingPanel1.setIndeterminate(false);
			cardLayout.show("FAIL");
		}

		@Override
		public void onProcessed(int curProcess) {
			// Only updates the text; the waiting panel stays in the indeterminate mode set by
			// onStarted.
			waitingPanel1.showWaitingMode("正在下载图片," + "已下载" + curProcess + "%");
		}
	};

	private void initUI() {
		// Lets the listeners switch jPanel1's cards by the names given in initComponents.
		cardLayout = new CardLayoutWrapper(jPanel1);
	}


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.mitavio.ui.AntialiasedLabel antialiasedLabel1;
    private com.mitavio.ui.FailureInfoPanel failureInfoPanel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JToolBar jToolBar1;
    private com.mitavio.ui.NImagePanel nImagePanel1;
    private javax.swing.JButton saveBtn;
    private com.mitavio.ui.WaitingPanel waitingPanel1;
    // End of variables declaration//GEN-END:variables
}
