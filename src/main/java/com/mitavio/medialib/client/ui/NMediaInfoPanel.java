/*
 * One item of the media list: the thumbnail in an ImagePanel, then the file name, type, size and
 * upload time. In the selected state (setListPanel) it shows an insert button, which hands the
 * item to its MediaLibListener, and for pictures a preview button, which opens a PreviewImagePanel
 * in a dialog. setContentPanel is the normal state; with true it also loads the thumbnail.
 */
package com.mitavio.medialib.client.ui;

import com.mitavio.medialib.client.JDialogTool;
import com.mitavio.medialib.client.agent.DownloadThumbnailAgent;
import com.mitavio.medialib.client.listener.MediaLibListener;
import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.medialib.common.enums.FileTypeEnum;
import com.mitavio.medialib.common.listener.AgentListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class NMediaInfoPanel extends JPanel {

    /**
     * Side of the thumbnail the server is asked for, in pixels.
     */
    private static final int THUMBNAIL_SIZE = 72;

    private NMediaInfo info = null;
    private MediaLibListener listener = null;
    private boolean insertBtnVisible = true;
    private DownloadThumbnailAgent thumbnailAgent = new DownloadThumbnailAgent();

    public NMediaInfoPanel() {
        initComponents();
        thumbnailAgent.addListener(thumbnailLis);
    }

    private void initComponents() {
        imagePanel1 = new ImagePanel();
        jPanel1 = new JPanel();
        nameLb = new JLabel();
        detailLb = new JLabel();
        jPanel2 = new JPanel();
        insertBtn = new JButton();
        previewBtn = new JButton();

        setLayout(new BorderLayout(10, 0));
        setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));

        imagePanel1.setPreferredSize(new Dimension(THUMBNAIL_SIZE, THUMBNAIL_SIZE));
        add(imagePanel1, BorderLayout.WEST);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridLayout(2, 1));
        nameLb.setFont(nameLb.getFont().deriveFont(Font.BOLD));
        jPanel1.add(nameLb);
        jPanel1.add(detailLb);
        add(jPanel1, BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        insertBtn.setText("插入");
        insertBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (listener != null) {
                    listener.onInserting(info);
                }
            }
        });
        jPanel2.add(insertBtn);
        previewBtn.setText("预览");
        previewBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                PreviewImagePanel preview = new PreviewImagePanel();
                preview.showDialog(info);
                JDialogTool.showJDialog(NMediaInfoPanel.this, preview, "预览图片", 640, 480);
            }
        });
        jPanel2.add(previewBtn);
        add(jPanel2, BorderLayout.EAST);
    }

    public void setContent(NMediaInfo info) {
        this.info = info;
        nameLb.setText(info.getFileName());
        String size = info.getFileSize() < 1024 * 1024 ? String.format("%.1f KB", info.getFileSize() / 1024.0)
                : String.format("%.1f MB", info.getFileSize() / 1024.0 / 1024.0);
        String time = info.getUploadTime() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(info.getUploadTime());
        detailLb.setText("类型：" + info.getFileType() + "    大小：" + size + "    上传时间：" + time);
    }

    public NMediaInfo getMediaInfo() {
        return info;
    }

    /**
     * The normal state, without the buttons; loadThumbnail also fetches the thumbnail.
     */
    public void setContentPanel(boolean loadThumbnail) {
        jPanel2.setVisible(false);
        if (loadThumbnail) {
            thumbnailAgent.setArguments(info.getFileId(), THUMBNAIL_SIZE);
            thumbnailAgent.start();
        }
    }

    /**
     * The selected state: the insert button as set by setInsertBtnVisible, the preview button for
     * pictures.
     */
    public void setListPanel() {
        insertBtn.setVisible(insertBtnVisible);
        previewBtn.setVisible(info.getFileType() == FileTypeEnum.pic);
        jPanel2.setVisible(true);
    }

    public void addListener(MediaLibListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public void setInsertBtnVisible(boolean visible) {
        insertBtnVisible = visible;
        insertBtn.setVisible(visible);
    }

    private AgentListener<byte[]> thumbnailLis = new AgentListener<byte[]>() {

        @Override
        public void onStarted(long seq) {
            imagePanel1.gotoWaitMode();
        }

        @Override
        public void onSucceeded(byte[] result, long seq) {
            BufferedImage img = null;
            try {
                // A document has no thumbnail, and bytes that are no image give none.
                if (result != null) {
                    img = ImageIO.read(new ByteArrayInputStream(result));
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (img != null) {
                imagePanel1.gotoNormalMode(img);
            } else {
                imagePanel1.gotoFailMode(true);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            imagePanel1.gotoFailMode(true);
        }
    };

    // Variables declaration
    private JLabel detailLb;
    private ImagePanel imagePanel1;
    private JButton insertBtn;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel nameLb;
    private JButton previewBtn;
    // End of variables declaration
}
