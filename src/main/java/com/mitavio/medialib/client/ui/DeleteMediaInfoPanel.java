/*
 * Confirmation panel that deletes one media record by its file id. setInfo must supply the
 * NMediaInfo before the delete button is pressed; the click passes that record's file id to the
 * DeleteMediaAgent built in the constructor and starts it. The agent reports back through
 * deleteMediaInfoLis, whose callbacks post every widget change to the Swing event thread. Buttons
 * lock while deleting, a failure re-enables them and shows the error, and success shows a
 * message and then clicks cancel, which hides the enclosing dialog through JDialogTool.
 */
package com.mitavio.medialib.client.ui;

import com.mitavio.medialib.client.JDialogTool;
import com.mitavio.medialib.client.agent.DeleteMediaAgent;
import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.medialib.common.listener.AgentListener;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NLabelMessageTool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class DeleteMediaInfoPanel extends JPanel {

    /**
     * Record chosen for deletion; stays null until setInfo is called.
     */
    private NMediaInfo info = null;
    /**
     * One agent for the panel's lifetime, reused for every delete click.
     */
    private DeleteMediaAgent deleteMediaAgent = null;

    /**
     * deleteMediaInfoLis is an instance field initializer, so it is already non-null when
     * initAgentAndListener registers it here.
     */
    public DeleteMediaInfoPanel() {
        initComponents();
        initAgentAndListener();
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        delMessageLb = new JLabel();
        nActionPane1 = new NActionPane();
        cancelBtn = new JButton();
        delBtn = new JButton();

        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createEmptyBorder(24, 36, 24, 36));

        delMessageLb.setText("<html>确定要删除选中的媒体信息吗？<br/><font color=\"#c47f2d\">提示：删除后的媒体信息不可恢复。</font></html> ");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(delMessageLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 30, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(delMessageLb, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
        );

        add(jPanel1, BorderLayout.CENTER);

        cancelBtn.setText("取消");
        cancelBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(cancelBtn);

        delBtn.setText("删除");
        delBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(delBtn);

        add(nActionPane1, BorderLayout.SOUTH);
    }

    private void cancelBtnActionPerformed(ActionEvent evt) {
        // Used both by the cancel button and, through doClick, after a successful delete.
        JDialogTool.hideJDialog(DeleteMediaInfoPanel.this);
    }

    /**
     * Needs setInfo to have run first, because info is dereferenced here; a null info throws
     * before the agent starts.
     */
    private void delBtnActionPerformed(ActionEvent evt) {
        deleteMediaAgent.setFileId(info.getFileId());
        deleteMediaAgent.start();
    }

    /**
     * Registers the listener once, so repeated deletes reuse the same callbacks rather than adding
     * duplicates.
     */
    private void initAgentAndListener() {
        deleteMediaAgent = new DeleteMediaAgent();
        deleteMediaAgent.addListener(deleteMediaInfoLis);
    }

    public void setInfo(NMediaInfo info) {
        this.info = info;
    }

    // ==========================AgentListener===========================
    private AgentListener<NMediaInfo> deleteMediaInfoLis = new AgentListener<NMediaInfo>() {

        // Locks both buttons so a second delete can't start while one is running; the bar is
        // indeterminate because no progress value is reported.
        @Override
        public void onStarted(long seq) {
            // Every callback posts its Swing changes with invokeLater so they run on the event
            // dispatch thread.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    delBtn.setEnabled(false);
                    cancelBtn.setEnabled(false);
                    nActionPane1.getMsgLabel().setVisible(true);
                    nActionPane1.setEnabled(false);
                    NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "正在删除...");
                    nActionPane1.getWaitingProcess().setVisible(true);
                    nActionPane1.getWaitingProcess().setIndeterminate(true);
                }
            });
        }

        // Re-enables both buttons and the pane, so the delete can be retried, and shows failedMsg;
        // errCode isn't used.
        @Override
        public void onFailed(final String failedMsg,
                             final int errCode, long seq) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    delBtn.setEnabled(true);
                    cancelBtn.setEnabled(true);
                    nActionPane1.setEnabled(true);
                    nActionPane1.getWaitingProcess().setVisible(false);
                    NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), failedMsg);
                }
            });
        }

        // The result object is ignored; success only updates the UI.
        @Override
        public void onSucceeded(NMediaInfo result, long seq) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    delBtn.setEnabled(true);
                    cancelBtn.setEnabled(true);
                    nActionPane1.setEnabled(true);
                    NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(),"删除成功！");
                    nActionPane1.getWaitingProcess().setVisible(false);
                    // Fires cancelBtnActionPerformed, so the dialog hides right after the success
                    // message is set.
                    cancelBtn.doClick();
                }
            });
        }
    };

    // Variables declaration - do not modify
    private JButton cancelBtn;
    private JButton delBtn;
    private JLabel delMessageLb;
    private JPanel jPanel1;
    private NActionPane nActionPane1;
    // End of variables declaration
}
