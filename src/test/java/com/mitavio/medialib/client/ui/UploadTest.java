/*
 * Drives the client's two upload buttons and its two upload agents end to end, checking what gets
 * listed and what the agents report. The button tests click a button, pick a file, wait for the
 * prompt panel to reach its success text at 100, close it, and wait for loads() to rise past its
 * earlier count. The refusal test answers each message in turn, then asks the service for this
 * month's records and expects none. The agent tests attach one Recorder to an UploadFileQueryAgent
 * and an AddNMediaAgent, start the query agent first, and expect exactly two events and a stopped
 * query agent.
 */
package com.mitavio.medialib.client.ui;

import com.mitavio.medialib.client.agent.AddNMediaAgent;
import com.mitavio.medialib.client.agent.UploadAgentListener;
import com.mitavio.medialib.client.agent.UploadFileQueryAgent;
import com.mitavio.medialib.client.listener.UploadFileQueryAgentListener;
import com.mitavio.medialib.common.ErrCodeUtil;
import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.medialib.common.UploadResult;
import com.mitavio.medialib.common.enums.FileTypeEnum;
import com.mitavio.medialib.common.enums.UploadAndDownLodadResultState;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Uploads of a picture and a document, the upload refusals, and how the upload agents end and
 * report.
 */
public class UploadTest extends MediaLibTestBase {

    /**
     * What both upload agents report, in order: a result, a finished state, or an error code.
     */
    private static class Recorder implements UploadAgentListener, UploadFileQueryAgentListener {
        /**
         * Copy-on-write, so the test thread can read the size and stream the list while callbacks
         * add to it.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();

        /**
         * Starts, fetched results and progress rates are not recorded, so they never count toward
         * the event totals the tests assert.
         */
        public void onStarted(long seq) {
        }

        public void onSucceeded(NMediaInfo result, long seq) {
            // A null result is stored as the string "null", so it still counts as an event but
            // fails the NMediaInfo match in the success test.
            events.add(result == null ? "null" : result);
        }

        public void onFailed(String errMsg, int errCode, long seq) {
            // The upload agent's code is stored bare, while the query agent's gets a "query "
            // prefix, so equal codes from the two agents stay distinct in the Set compared in the
            // server-down test.
            events.add(errCode);
        }

        public void onResultFetched(UploadResult rst) {
        }

        public void onUploadFinished(UploadResult rst) {
            // Only the state is kept, so the test can look for the finished constant directly.
            events.add(rst.getState());
        }

        public void onFailed(String errMsg, int errCode) {
            events.add("query " + errCode);
        }

        public void onProcessed(int rate) {
        }

        /**
         * Waits for n events, then long enough for a late one to show.
         */
        void await(int n) throws Exception {
            waitUntil(() -> events.size() >= n);
            // The pause gives a surplus event, such as a second finished state, time to arrive
            // before the caller checks the exact count.
            Thread.sleep(500);
            edt(() -> null);
        }
    }

    private void upload(String buttonText, File file) throws Exception {
        click(button(frame, buttonText));
        choose(file);
        PromptPanel pp = showing(PromptPanel.class);
        waitUntil(() -> "上传成功".equals(pp.getPromptLb().getText()));
        // The bar must read exactly 100 once the success text shows.
        assertEquals(100, (int) edt(() -> pp.getProgressBar().getValue()));
        // The count is taken before closing, so the wait below needs a load that happens after the
        // close.
        int n = loads();
        click(pp.getCloseBtn());
        waitUntil(() -> loads() > n);
    }

    private File sized(String name, long length) throws Exception {
        File f = tmp.newFile(name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // The file gets exactly length bytes without writing them. For example, 5000 gives
            // notes.txt a size of 5000.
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
        // 1048577 is 1024*1024 + 1 bytes.
        choose(sized("big.png", 1048577));
        assertEquals("图片大小不能大于1G，请重新选择！", answer(JOptionPane.OK_OPTION));
        click(button(frame, "上传普通文档"));
        // 1073741825 is 1024*1024*1024 + 1 bytes, one byte over 1 GiB.
        choose(sized("huge.bin", 1073741825L));
        assertEquals("文件大小不能大于1G，请重新选择！", answer(JOptionPane.OK_OPTION));
        click(button(frame, "上传图片"));
        // The file is never created, so the chosen path does not exist.
        choose(new File(tmp.getRoot(), "gone.png"));
        assertEquals("文件无法读取，请重新选择！", answer(JOptionPane.OK_OPTION));
        click(button(frame, "上传普通文档"));
        choose(new File(tmp.getRoot(), "gone.txt"));
        assertEquals("文件无法读取，请重新选择！", answer(JOptionPane.OK_OPTION));
        // Calendar months count from 0, hence the + 1. A total of 0 with a null type shows that
        // none of the refused files reached the service.
        Calendar now = Calendar.getInstance();
        assertEquals(0, service.getMediaInfoList(null, "sys", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1, 10)
                .getTotalCount());
    }

    @Test
    public void progressPollingEndsWithTheUploadThatSucceedsOnce() throws Exception {
        Recorder rec = new Recorder();
        UploadFileQueryAgent query = new UploadFileQueryAgent();
        query.addListener(rec);
        // Polling starts before the upload, so it runs while the upload goes on.
        query.start();
        File f = pictureFile("p.png", 20, 20);
        NMediaInfo info = new NMediaInfo();
        info.setFileName(f.getName());
        info.setFileSize((int) f.length());
        info.setFileType(FileTypeEnum.pic);
        AddNMediaAgent add = new AddNMediaAgent();
        add.addListener(rec);
        add.setArguments(info, new FileInputStream(f));
        add.start();
        rec.await(2);
        // Two events mean one result and one finished state, with no repeat and no failure.
        assertEquals(2, rec.events.size());
        assertTrue(rec.events.contains(UploadAndDownLodadResultState.finished));
        assertTrue(rec.events.stream().anyMatch(e -> e instanceof NMediaInfo));
        // The query agent must have stopped once the upload finished, without being told to.
        assertFalse(query.isRunning());
    }

    @Test
    public void serverDownEndsPollingAndFailsTheUploadOnce() throws Exception {
        // The server is down before either agent starts, so both calls fail to connect.
        server.stop(0);
        Recorder rec = new Recorder();
        UploadFileQueryAgent query = new UploadFileQueryAgent();
        query.addListener(rec);
        query.start();
        AddNMediaAgent add = new AddNMediaAgent();
        add.addListener(rec);
        // A blank record and a one-byte stream are enough, since the call never gets an answer.
        add.setArguments(new NMediaInfo(), new ByteArrayInputStream(new byte[1]));
        add.start();
        rec.await(2);
        assertEquals(2, rec.events.size());
        // Set.copyOf merges duplicates, so with the size of 2 asserted above, each agent reported
        // the unreachable code exactly once.
        assertEquals(Set.of(ErrCodeUtil.UNREACHABLE, "query " + ErrCodeUtil.UNREACHABLE), Set.copyOf(rec.events));
        assertFalse(query.isRunning());
    }
}
