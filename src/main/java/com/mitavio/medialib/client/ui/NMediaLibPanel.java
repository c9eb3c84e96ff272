/*
 * A Swing panel for browsing a paged media library, filtered by file type and upload year and
 * month, where the user can also upload pictures or documents and delete the selected entry. Every
 * filter change, page change and upload ends in a refresh, which passes the type, year, month,
 * page number and page size to getMediaInfoListAgent. That agent's listener switches the card area
 * between WAIT, CONTENT, EMPTY and FAIL and rebuilds the list of NMediaInfoPanel items. An upload
 * runs addMediaAgent for the transfer and queryAgent for progress, and both report into the shared
 * PromptPanel pp. Insert requests from item panels and selection changes in the list are passed on
 * to this panel's own registered listeners.
 */
package com.mitavio.medialib.client.ui;

import com.mitavio.medialib.client.JDialogTool;
import com.mitavio.medialib.client.agent.AddNMediaAgent;
import com.mitavio.medialib.client.agent.GetMediaInfoListAgent;
import com.mitavio.medialib.client.agent.UploadAgentListener;
import com.mitavio.medialib.client.agent.UploadFileQueryAgent;
import com.mitavio.medialib.client.listener.MediaLibListener;
import com.mitavio.medialib.client.listener.MediaLibSelectingListener;
import com.mitavio.medialib.client.listener.UploadFileQueryAgentListener;
import com.mitavio.medialib.common.CommonBasicCode;
import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.medialib.common.UploadResult;
import com.mitavio.medialib.common.enums.FileTypeEnum;
import com.mitavio.medialib.common.listener.AgentListener;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.JYearMonthPickerListener;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Implements MediaLibListener so that each item panel can register this panel and have its insert
 * requests forwarded to this panel's listeners.
 */
public class NMediaLibPanel extends javax.swing.JPanel implements MediaLibListener{

    /**
     * Backs the type combo with the three entries built in the constructor; the first entry has a
     * null code.
     */
    private SimpleObjectListModel<CommonBasicCode> typeModel = new SimpleObjectListModel<>();
    /**
     * Created in initAgentListener, so any refresh that runs before that call would find it null.
     */
    private GetMediaInfoListAgent getMediaInfoListAgent = null;
    private CardLayoutWrapper cardLayout = null;
    private AddNMediaAgent addMediaAgent = new AddNMediaAgent();
    private UploadFileQueryAgent queryAgent = null;
    /**
     * One prompt panel reused for every upload; the upload listeners reset and update its labels,
     * buttons and progress bar each time.
     */
    private PromptPanel pp = new PromptPanel();
    /**
     * Media info of the item last selected in the list; the delete action works on it.
     */
    private NMediaInfo curMediaInfo = null;
    private List<MediaLibListener> listeners = new ArrayList<>();
    private List<MediaLibSelectingListener> selectingListeners = new ArrayList<>();
    /**
     * Remembered insert-button visibility, so item panels built by later refreshes get the same
     * setting through setVisibleToPanel.
     */
    private boolean insertBtnVisible = true;
    /**
     * Stream opened on the chosen upload file and handed to addMediaAgent together with info; each
     * upload replaces it.
     */
    private InputStream is = null;
    //上传文件基本信息
    private NMediaInfo info = null;
    

    /**
     * Creates new form NMediaLibPanel
     */
    public NMediaLibPanel() {
        // Must run first, because every step below uses the components it creates.
        initComponents();
        
        //设置CardLayout的包装器
        cardLayout = new CardLayoutWrapper(cardPane);
        
        // Entry order sets the combo indexes: 0 is the all-types entry with a null code, 1 is pic
        // and 2 is doc; refresh maps these codes back to FileTypeEnum values.
        List<CommonBasicCode> typeList = new ArrayList<>();
        //全部
        CommonBasicCode all = new CommonBasicCode(null, "全部");
        typeList.add(all);
        //图片
        CommonBasicCode pic = new CommonBasicCode(FileTypeEnum.pic.name(), FileTypeEnum.pic.toString());
        typeList.add(pic);
        //普通文件
        CommonBasicCode doc = new CommonBasicCode(FileTypeEnum.doc.name(), FileTypeEnum.doc.toString());
        typeList.add(doc);

        typeModel.setObjectList(typeList);
        // Replaces the placeholder item model set in initComponents. The agents are created after
        // this step, before index 0 is selected, because selecting it can fire the item listener
        // and trigger a refresh that needs getMediaInfoListAgent and cardLayout to exist.
        jComboBox1.setModel(typeModel);

        //初始化代理的监听器对象
        initAgentListener();

        //显示全部类型的文件信息
        jComboBox1.setSelectedIndex(0);
        
        //设置滚动条鼠标滚轮单击滚动间隔像素
        jScrollPane1.getVerticalScrollBar().setUnitIncrement(30);
        //设置选中颜色
        nGroupList1.setSelectionColor(new Color(192, 209, 223));
        //设置监听
        nGroupList1.addListSelectionListener(new NListSelectionListener() {

            @Override
            public void valueChanged(NListSelectionEvent nlse) {
                // Adjusting events are ignored. On the final event, every item except the selected
                // one goes back to its content-panel state. The selected one then switches to
                // list-panel state, becomes curMediaInfo and is sent to the selecting listeners.
                if(!nlse.isAdjusting()){
                    //选中项前一选中项会产生含有变为false的时间转换，此时将除当前选中项以外的其他项变为列表面板状态
                    List<CellItem> list = nGroupList1.getGroupList();
                    CellItem selectedItem = nGroupList1.getSelectedCellItem();
                    // A null or empty group list skips the collapse loop.
                    if(null != list && list.size() > 0){
                        for(CellItem item : list){
                            if(!item.equals(selectedItem)){
                                ((NMediaInfoPanel)nGroupList1.getItemComponent(item)).setContentPanel(false);
                            }
                        }
                    }
                    
                    // When no item UI is selected, for example after the list has been cleared,
                    // curMediaInfo keeps its old value and no selecting event is fired.
                    if(null != nGroupList1.getSelectedItemUI()){
                        //正确选中的项将变为内容面板状态
                        ((NMediaInfoPanel)nGroupList1.getSelectedItemUI()).setListPanel();
                        curMediaInfo = ((NMediaInfoPanel)nGroupList1.getSelectedItemUI()).getMediaInfo();
                        fireOnSelecting(curMediaInfo);
                    }
                    
                }
            }
        });
        
        //设置时间选择器监听
        jYearMonthPicker1.addSelectionListener(new JYearMonthPickerListener() {

            @Override
            public void onSelectionChanged(Calendar clndr) {
                // doClick goes through the button model. While setEnable(false) has disabled
                // refreshBtn during a load, the click fires no action, so no second request
                // starts.
                refreshBtn.doClick();
            }
        });
        //设置分页器监听
        paginationPanel1.addPaginationListener(new PaginationListener() {

            @Override
            public void onPageChanged(TablePageSession tps) {
                // The new page number and page size are read back from the page session inside the
                // refresh handler.
                refreshBtn.doClick();
            }
        });

    }
    
    /**
     * No duplicate check is made, so a listener added twice is notified twice.
     */
    public void addListener(MediaLibListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MediaLibListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called from onInserting; notifies listeners in the order they were registered.
     */
    protected void fireOnInserting(NMediaInfo info){
        for(MediaLibListener l : listeners){
            l.onInserting(info);
        }
    }
    
    public void addSelectingListener(MediaLibSelectingListener listener){
        selectingListeners.add(listener);
    }
    
    public void removeSelectingListener(MediaLibSelectingListener listener){
        selectingListeners.remove(listener);
    }
    
    /**
     * info is null after every successful reload, telling listeners that no item is selected.
     */
    protected void fireOnSelecting(NMediaInfo info){
        for(MediaLibSelectingListener l : selectingListeners){
            l.onSelecting(info);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        uploadPicBtn = new javax.swing.JButton();
        uploadDocBtn = new javax.swing.JButton();
        deleteBtn = new javax.swing.JButton();
        // A filler with a maximum width of 32767 takes up the spare toolbar width, which pushes
        // the type and time filters to the right edge.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        jLabel1 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        jYearMonthPicker1 = new com.mitavio.ui.JYearMonthPicker();
        cardPane = new javax.swing.JPanel();
        failedInfoPanel1 = new com.mitavio.ui.FailedInfoPanel();
        waitingPanel1 = new com.mitavio.ui.WaitingPanel();
        jPanel1 = new javax.swing.JPanel();
        paginationPanel1 = new com.mitavio.ui.pagination.PaginationPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nGroupList1 = new com.mitavio.ui.NGroupList();
        jPanel2 = new javax.swing.JPanel();
        antialiasedLabel1 = new com.mitavio.ui.AntialiasedLabel();

        setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/mitavio/medialib/client/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        uploadPicBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/mitavio/medialib/client/res/add-pic-16.png"))); // NOI18N
        uploadPicBtn.setText("上传图片");
        uploadPicBtn.setFocusable(false);
        uploadPicBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        uploadPicBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        uploadPicBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                uploadPicBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(uploadPicBtn);

        uploadDocBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/mitavio/medialib/client/res/add-doc-16.png"))); // NOI18N
        uploadDocBtn.setText("上传普通文档");
        uploadDocBtn.setFocusable(false);
        uploadDocBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        uploadDocBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        uploadDocBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                uploadDocBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(uploadDocBtn);

        deleteBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/mitavio/medialib/client/res/delete-16.png"))); // NOI18N
        deleteBtn.setText("删除");
        deleteBtn.setFocusable(false);
        deleteBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        deleteBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        deleteBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteBtn);
        jToolBar1.add(filler1);

        jLabel1.setText("类型：");
        jToolBar1.add(jLabel1);

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox1.setMaximumSize(new java.awt.Dimension(300, 20));
        jComboBox1.setMinimumSize(new java.awt.Dimension(62, 20));
        jComboBox1.setPreferredSize(new java.awt.Dimension(62, 20));
        jComboBox1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });
        jToolBar1.add(jComboBox1);

        jLabel2.setText(" 上传时间：");
        jToolBar1.add(jLabel2);

        jYearMonthPicker1.setMaximumSize(new java.awt.Dimension(400, 20));
        jYearMonthPicker1.setPreferredSize(new java.awt.Dimension(160, 20));
        jToolBar1.add(jYearMonthPicker1);

        add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        cardPane.setLayout(new java.awt.CardLayout());
        // These card names are the keys passed to cardLayout.show: FAIL for a failed load, WAIT
        // while loading, CONTENT for the list and pager, and EMPTY when a page comes back with no
        // items.
        cardPane.add(failedInfoPanel1, "FAIL");
        cardPane.add(waitingPanel1, "WAIT");

        jPanel1.setLayout(new java.awt.BorderLayout());

        paginationPanel1.setLeftPrompt("共有%t个文件，第 %c/%p 页，每页");
        jPanel1.add(paginationPanel1, java.awt.BorderLayout.PAGE_END);

        jScrollPane1.setViewportView(nGroupList1);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        cardPane.add(jPanel1, "CONTENT");

        jPanel2.setLayout(new java.awt.BorderLayout());

        antialiasedLabel1.setForeground(new java.awt.Color(204, 204, 204));
        antialiasedLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        antialiasedLabel1.setText("尚未上传该类型文件");
        antialiasedLabel1.setFont(new java.awt.Font("宋体", 1, 36)); // NOI18N
        jPanel2.add(antialiasedLabel1, java.awt.BorderLayout.CENTER);

        cardPane.add(jPanel2, "EMPTY");

        add(cardPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        
        TablePageSession page = paginationPanel1.getPageSession();
        // Builds the request from the current controls. With the all-types entry the code is null,
        // so type stays null and no type filter is sent. With the second entry the code equals
        // FileTypeEnum.pic.name(), so type becomes pic. A code matching neither enum name also
        // leaves type null.
        String code = ((CommonBasicCode) typeModel.getSelectedItem()).getCode();
        FileTypeEnum type = null;
        if(null != code){
            if(code.equals(FileTypeEnum.pic.name())){
                type = FileTypeEnum.pic;
            }
            else if (code.equals(FileTypeEnum.doc.name())){
                type = FileTypeEnum.doc;
            }
        }
        int year = jYearMonthPicker1.getSelectedYear();
        int month = jYearMonthPicker1.getSelectedMonth();
        // Page number and size come from the pagination session, whose totals
        // initPageButKeepSession updates after each successful load.
        getMediaInfoListAgent.setArguments(type, year, month, page.getCurPageNum(), page.getPageSize());
        // Results arrive through getMediaInfoListAgentLis, which swaps the cards and rebuilds the
        // list.
        getMediaInfoListAgent.start();
        
    }//GEN-LAST:event_refreshBtnActionPerformed

    private void uploadPicBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_uploadPicBtnActionPerformed
        JFileChooser jfc = new JFileChooser();
        jfc.setMultiSelectionEnabled(false);
        // Each upload starts with a fresh NMediaInfo, which is filled in only when a file passes
        // the checks below.
        info = new NMediaInfo();
        
        final List<String> picSuffixes = new ArrayList<>();
        // Lower-case extensions, used both by the chooser filter and by the suffix check after
        // selection.
        Collections.addAll(picSuffixes, "png","jpg","jpeg","bmp","gif");
        
        jfc.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File f) {
                // Directories are always accepted so the user can navigate. A file is accepted
                // when its lower-cased path contains any listed extension anywhere, so the suffix
                // check below is still needed.
                if(f.isFile()){
                    for(String n : picSuffixes){
                        if(f.getPath().toLowerCase().contains(n)){
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public String getDescription() {
                return "图片";
            }
        });

        //图片 
        int isOk = jfc.showOpenDialog(this);
        //选中状态
        if (JFileChooser.APPROVE_OPTION == isOk) {
            // Reached only when the dialog returned JFileChooser.APPROVE_OPTION; cancelling skips
            // the whole upload.
            File file = jfc.getSelectedFile();
            if(file != null){

                //验证图片格式与大小
                int suffixIdx = file.getAbsolutePath().lastIndexOf(".");
                if (suffixIdx > 0) {
                    // Only the text after the last dot is compared, in lower case. For example,
                    // "Photo.JPG" gives "jpg" and passes. "a.png.txt" gets through the chooser
                    // filter because its path contains "png", but here its suffix is "txt", so it
                    // is rejected.
                    String suffix = file.getAbsolutePath().substring(suffixIdx + 1);
                    String lowerSuffix = suffix.toLowerCase();
                    if (picSuffixes.indexOf(lowerSuffix) < 0) {
                        JOptionPane.showMessageDialog(this, "图片格式有误,媒体库仅支持png、jpg、jpeg、bmp、gif");
                        return;
                    }
                }
                Long size = file.length();
                // Pictures longer than 1048576 bytes are refused before any agent starts. A length
                // within this limit always fits the int passed to setFileSize.
                if(size > 1048576){
                    JOptionPane.showMessageDialog(this,"图片大小不能大于1G，请重新选择！");
                    return;
                }
                try {
                    is = new FileInputStream(file);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(this,"文件无法读取，请重新选择！");
                    return;
                }
                info.setFileName(file.getName());
                info.setFileSize(size.intValue());
                info.setFileType(FileTypeEnum.pic);
            }
            // queryAgent starts before addMediaAgent so progress reporting is running when the
            // transfer begins; both update pp. The refresh click comes after the showJDialog call
            // returns.
            queryAgent.start();
            addMediaAgent.setArguments(info, is);
            addMediaAgent.start();
            JDialogTool.showJDialog(this, pp, "上传图片", 300, 150);
            refreshBtn.doClick();
        }
    }//GEN-LAST:event_uploadPicBtnActionPerformed

    private void deleteBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteBtnActionPerformed
        // Both a selected item UI and curMediaInfo are required before the delete dialog opens.
        if(null == nGroupList1.getSelectedItemUI() || null == curMediaInfo){
            UIUtilities.warningDlg(this, "请先选择要删除的媒体信息");
            return;
        }
        DeleteMediaInfoPanel deletePanel = new DeleteMediaInfoPanel();
        deletePanel.setInfo(curMediaInfo);
        JDialogTool.showJDialog(this, deletePanel, "删除媒体信息", 350, 160);
        // Calls the handler directly rather than through doClick, so the reload runs even if
        // refreshBtn is disabled.
        refreshBtnActionPerformed(null);
    }//GEN-LAST:event_deleteBtnActionPerformed

    private void jComboBox1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox1ItemStateChanged
        // A combo change fires DESELECTED for the old item and SELECTED for the new one. Reacting
        // only to SELECTED makes one change produce one request.
        if(ItemEvent.SELECTED == evt.getStateChange()){
            refreshBtn.doClick();
        }
    }//GEN-LAST:event_jComboBox1ItemStateChanged

    
    /**
     * Same flow as the picture upload, but with no chooser filter and no suffix check, so any file
     * type is allowed.
     */
    private void uploadDocBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_uploadDocBtnActionPerformed
        JFileChooser jfc = new JFileChooser();
        jfc.setMultiSelectionEnabled(false);
        info = new NMediaInfo();
        
        int isOk = jfc.showOpenDialog(this);
        if (JFileChooser.APPROVE_OPTION == isOk) {
            File file = jfc.getSelectedFile();
            if(file != null){
                Long size = file.length();
                // The limit is 1073741824 bytes. That is still below the int maximum of
                // 2147483647, so intValue below keeps the exact length.
                if(size > 1073741824){
                    JOptionPane.showMessageDialog(this,"文件大小不能大于1G，请重新选择！");
                    return;
                }
                try {
                    is = new FileInputStream(file);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(this,"文件无法读取，请重新选择！");
                    return;
                }
                info.setFileName(file.getName());
                info.setFileSize(size.intValue());
                info.setFileType(FileTypeEnum.doc);
            }
            queryAgent.start();
            addMediaAgent.setArguments(info, is);
            addMediaAgent.start();
            JDialogTool.showJDialog(this, pp, "上传文件", 300, 150);
            refreshBtn.doClick();
        }
    }//GEN-LAST:event_uploadDocBtnActionPerformed


    private AgentListener<PageResult<NMediaInfo>> getMediaInfoListAgentLis = new AgentListener<PageResult<NMediaInfo>>() {

        @Override
        public void onStarted(long seq) {

            // Controls stay disabled for the whole load, so clicks driven through doClick from the
            // picker, pager or combo are ignored until it finishes.
            setEnable(false);
            
            waitingPanel1.setIndeterminate(true);
            cardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(final PageResult<NMediaInfo> result, long seq) {
            setEnable(true);

            // Old item panels are detached before clear, so discarded panels no longer forward
            // insert requests to this panel.
            List<CellItem> list = nGroupList1.getGroupList();
            if(null != list && list.size() > 0){
                for(CellItem item : list){
                    ((NMediaInfoPanel)nGroupList1.getItemComponent(item)).removeListener();
                }
            }
            nGroupList1.clear();
            waitingPanel1.setIndeterminate(false);
            cardLayout.show("CONTENT");

            // Updates the total count and page size while keeping the current page number in the
            // session.
            paginationPanel1.initPageButKeepSession(result.getTotalCount(), result.getPageSize());

            // Each result gets a panel that starts in content state, receives the current
            // insert-button visibility and registers this panel as its listener.
            if(result.getPageList().size() > 0){
                for(NMediaInfo info : result.getPageList()){
                    NMediaInfoPanel media = new NMediaInfoPanel();
                    media.setContent(info);
                    media.setContentPanel(true);
                    setVisibleToPanel(media);
                    media.addListener(NMediaLibPanel.this);
                    nGroupList1.addGroup(new CellItem("1"), media, 1);
                }
            }else{
                // Replaces the CONTENT card shown above when the page has no items.
                cardLayout.show("EMPTY");
            }
            
            // The old items are gone, so selecting listeners are told that nothing is selected.
            fireOnSelecting(null);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Controls are re-enabled so the user can retry after a failure.
            setEnable(true);
            waitingPanel1.setIndeterminate(false);
            cardLayout.show("FAIL");
            failedInfoPanel1.setFailedInfo(errMsg, errCode);
        }
    };

    /**
     * Toggles every toolbar control that can start a request, so nothing new can be sent while a
     * list load runs.
     */
    private void setEnable(boolean enabled){
        refreshBtn.setEnabled(enabled);
        uploadPicBtn.setEnabled(enabled);
        uploadDocBtn.setEnabled(enabled);
        deleteBtn.setEnabled(enabled);
        jComboBox1.setEnabled(enabled);
        jYearMonthPicker1.setEnabled(enabled);
    }
    
    private UploadAgentListener uploadFileLis = new UploadAgentListener() {

        // Prepares pp for a new upload: the close button stays disabled until the upload finishes
        // or fails, the open button is hidden and an indeterminate wait indicator is shown.
        @Override
        public void onStarted(long seq) {
            pp.getNActionPane1().getMsgLabel().setVisible(true);
            NLabelMessageTool.infoMessage(pp.getNActionPane1().getMsgLabel(), "正在上传...");
            pp.getCloseBtn().setEnabled(false);
            pp.getOpenBtn().setVisible(false);
            pp.getPromptLb().setText("正在上传，请稍后");
            pp.getNActionPane1().getWaitingProcess().setVisible(true);
            pp.getNActionPane1().getWaitingProcess().setIndeterminate(true);
            
            // The progress bar reset to 0% is posted to the event dispatch thread through
            // invokeLater.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    pp.showProgress();
                    pp.getProgressBar().setString("0%");
                    pp.getProgressBar().setValue(0);
                    pp.getProgressBar().setStringPainted(true);
                }
            });
        }

        // Left empty; success is shown by queryListener.onUploadFinished instead.
        @Override
        public void onSucceeded(NMediaInfo result, long seq) {

        }

        @Override
        public void onFailed(final String errMsg, int errCode, long seq) {
            // The failure display is posted to the event dispatch thread; it re-enables the close
            // button and shows the agent's error message.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    pp.getCloseBtn().setEnabled(true);
                    pp.getPromptLb().setText("上传失败");
                    pp.getNActionPane1().getWaitingProcess().setVisible(false);
                    pp.getNActionPane1().getWaitingProcess().setIndeterminate(false);
                    pp.getNActionPane1().getMsgLabel().setVisible(true);
                    NLabelMessageTool.errorMessage(pp.getNActionPane1().getMsgLabel(), errMsg);
                }
            });
        }
    };
    
    
    private UploadFileQueryAgentListener queryListener = new UploadFileQueryAgentListener() {

        @Override
        public void onProcessed(int curProcess) {
            // curProcess is treated as a percentage. For example, 42 sets the text to "42%" and
            // the bar value to 42, and the bar switches from indeterminate to determinate.
            pp.showProgress();
            pp.getProgressBar().setIndeterminate(false);
            pp.getProgressBar().setString(curProcess + "%");
            pp.getProgressBar().setValue(curProcess);
        }

        @Override
        public void onResultFetched(UploadResult result) {

        }

        @Override
        public void onUploadFinished(UploadResult result) {
            // The bar is forced to 100% whatever the last progress value was, and the close button
            // is re-enabled. Posted like the 0% reset in onStarted, so a quick upload's end can't
            // land before that reset.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    pp.getProgressBar().setString("100%");
                    pp.getProgressBar().setValue(100);
                    pp.getPromptLb().setText("上传成功");
                    NLabelMessageTool.goodNewsMessage(pp.getNActionPane1().getMsgLabel(), "上传成功！");
            
                    pp.getNActionPane1().getWaitingProcess().setVisible(false);
                    pp.getCloseBtn().setEnabled(true);
                }
            });
        }

        @Override
        public void onFailed(final String errMsg, int code) {
            // Same display as the transfer failure, run directly rather than through invokeLater.
            pp.getCloseBtn().setEnabled(true);
            pp.getPromptLb().setText("上传失败");
            pp.getNActionPane1().getWaitingProcess().setVisible(false);
            pp.getNActionPane1().getWaitingProcess().setIndeterminate(false);
            pp.getNActionPane1().getMsgLabel().setVisible(true);
            NLabelMessageTool.errorMessage(pp.getNActionPane1().getMsgLabel(), errMsg);
        }
    };
    
    /**
     * Field initializers run before the constructor body, so the three listener fields are already
     * set here. This is called only from the constructor, so each agent gets its listener once.
     */
    private void initAgentListener(){
        addMediaAgent.addListener(uploadFileLis);
        
        getMediaInfoListAgent = new GetMediaInfoListAgent();
        getMediaInfoListAgent.addListener(getMediaInfoListAgentLis);
        
        queryAgent = new UploadFileQueryAgent();
        queryAgent.addListener(queryListener);
       
    }
    
    
    @Override
    public void onInserting(NMediaInfo info) {
        fireOnInserting(info);
    }

    public void setInsertBtnVisible(boolean visible){
        // Stored for panels created by later refreshes, and applied at once to every panel already
        // in the list.
        insertBtnVisible = visible;
        List<CellItem> list = nGroupList1.getGroupList();
        if(null != list && list.size() > 0){
            for(CellItem item : list){
                ((NMediaInfoPanel)nGroupList1.getItemComponent(item)).setInsertBtnVisible(visible);
            }
        }
    }
    
    public void setVisibleToPanel(NMediaInfoPanel media){
        // Called for each new item panel so that it matches the visibility last set through
        // setInsertBtnVisible.
        media.setInsertBtnVisible(insertBtnVisible);
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.mitavio.ui.AntialiasedLabel antialiasedLabel1;
    private javax.swing.JPanel cardPane;
    private javax.swing.JButton deleteBtn;
    private com.mitavio.ui.FailedInfoPanel failedInfoPanel1;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private com.mitavio.ui.JYearMonthPicker jYearMonthPicker1;
    private com.mitavio.ui.NGroupList nGroupList1;
    private com.mitavio.ui.pagination.PaginationPanel paginationPanel1;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JButton uploadDocBtn;
    private javax.swing.JButton uploadPicBtn;
    private com.mitavio.ui.WaitingPanel waitingPanel1;
    // End of variables declaration//GEN-END:variables

}
