package com.mitavio.medialib.client.ui;

import com.mitavio.medialib.client.agent.AddNMediaAgent;
import com.mitavio.medialib.client.agent.UploadFileQueryAgent;
import com.mitavio.medialib.client.listener.UploadFileQueryAgentListener;
import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.medialib.common.UploadResult;
import com.mitavio.medialib.common.enums.FileTypeEnum;
import com.mitavio.medialib.common.enums.UploadAndDownLodadResultState;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Jobs 4 and 5, the upload refusals, and the end of the progress polling.
 */
public class UploadTest extends MediaLibTestBase {

    private void upload(String buttonText, File file) throws Exception {
        click(button(frame, buttonText));
        choose(file);
        PromptPanel pp = showing(PromptPanel.class);
        waitUntil(() -> "上传成功".equals(pp.getPromptLb().getText()));
        assertEquals(100, (int) edt(() -> pp.getProgressBar().getValue()));
        int n = loads();
        click(pp.getCloseBtn());
        waitUntil(() -> loads() > n);
    }

    private File sized(String name, long length) throws Exception {
        File f = tmp.newFile(name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(length);
        }
        return f;
    }

    @Test
    public void uploadPictureWithProgress() throws Exception {
        openFrame();
        upload("上传图片", pictureFile("up.png", 40, 30));
        assertEquals(List.of("up.png"), names());
        assertEquals(FileTypeEnum.pic, item(0).getMediaInfo().getFileType());
    }

    @Test
    public void uploadDocumentWithProgress() throws Exception {
        openFrame();
        upload("上传普通文档", sized("notes.txt", 5000));
        assertEquals(List.of("notes.txt"), names());
        assertEquals(FileTypeEnum.doc, item(0).getMediaInfo().getFileType());
    }

    @Test
    public void refusesOtherSuffixesAndTooLargeFiles() throws Exception {
        openFrame();
        click(button(frame, "上传图片"));
        choose(tmp.newFile("notes.txt"));
        assertEquals("图片格式有误,媒体库仅支持png、jpg、jpeg、bmp、gif", answer(JOptionPane.OK_OPTION));
        click(button(frame, "上传图片"));
        choose(sized("big.png", 1048577));
        assertEquals("图片大小不能大于1G，请重新选择！", answer(JOptionPane.OK_OPTION));
        click(button(frame, "上传普通文档"));
        choose(sized("huge.bin", 1073741825L));
        assertEquals("文件大小不能大于1G，请重新选择！", answer(JOptionPane.OK_OPTION));
        Calendar now = Calendar.getInstance();
        assertEquals(0, service.getMediaInfoList(null, "sys", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1, 10)
                .getTotalCount());
    }

    @Test
    public void progressPollingEndsWithTheUpload() throws Exception {
        AtomicReference<UploadResult> finished = new AtomicReference<>();
        UploadFileQueryAgent query = new UploadFileQueryAgent();
        query.addListener(new UploadFileQueryAgentListener() {
            public void onResultFetched(UploadResult rst) {
            }

            public void onUploadFinished(UploadResult rst) {
                finished.set(rst);
            }

            public void onFailed(String errMsg, int errCode) {
            }

            public void onProcessed(int rate) {
            }
        });
        query.start();
        File f = pictureFile("p.png", 20, 20);
        NMediaInfo info = new NMediaInfo();
        info.setFileName(f.getName());
        info.setFileSize((int) f.length());
        info.setFileType(FileTypeEnum.pic);
        AddNMediaAgent add = new AddNMediaAgent();
        add.setArguments(info, new FileInputStream(f));
        add.start();
        waitUntil(() -> finished.get() != null);
        assertEquals(UploadAndDownLodadResultState.finished, finished.get().getState());
        assertFalse(query.isRunning());
    }
}
