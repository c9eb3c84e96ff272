/*
 * Seeds media through the service, opens the window and drives a single item: its thumbnail, the
 * preview and save path, and deleting. select presses an item and waits for the window's selection
 * print. The tests read the outcome from the image panels, dialogs and the server itself.
 */
package com.mitavio.medialib.client.ui;

import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.medialib.common.enums.FileTypeEnum;
import com.mitavio.ui.NImagePanel;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * One item: its thumbnail, preview and save, and delete.
 */
public class NMediaInfoPanelTest extends MediaLibTestBase {

    /**
     * Returns the image of the first NImagePanel inside the component, or null while there is
     * none.
     */
    private static BufferedImage shown(Component in) {
        NImagePanel p = find((java.awt.Container) in, NImagePanel.class, x -> true);
        return p == null ? null : p.getImage();
    }

    private void select(int i) throws Exception {
        press(item(i));
        // The printed text stays in the buffer, so a second select in the same test would return
        // at once.
        waitUntil(() -> printed().contains("选择的文件名："));
    }

    @Test
    public void itemsShowThumbnailOrFailImage() throws Exception {
        add(pictureFile("a.png", 300, 200), FileTypeEnum.pic);
        add(tmp.newFile("b.txt"), FileTypeEnum.doc);
        openFrame();
        waitUntil(() -> shown(item(0)) != null && shown(item(1)) != null);
        BufferedImage thumb = edt(() -> shown(item(0)));
        // The 300×200 picture is scaled to fit 72: its width 300 becomes 72 and its height becomes
        // 200×72/300 = 48.
        assertEquals(List.of(72, 48), List.of(thumb.getWidth(), thumb.getHeight()));
        BufferedImage fail = edt(() -> shown(item(1)));
        // The document has no thumbnail, so the item falls back to the fail image, which is 32×32.
        assertEquals(List.of(32, 32), List.of(fail.getWidth(), fail.getHeight()));
    }

    @Test
    public void previewAndSaveOverAnExistingFile() throws Exception {
        File picture = pictureFile("a.png", 300, 200);
        add(picture, FileTypeEnum.pic);
        openFrame();
        select(0);
        click(button(frame, "预览"));
        PreviewImagePanel preview = showing(PreviewImagePanel.class);
        // Waiting for width 300 makes sure the full picture is shown and not the thumbnail.
        waitUntil(() -> shown(preview) != null && shown(preview).getWidth() == 300);
        File dest = tmp.newFile("saved.png");
        click(button(preview, "保存"));
        choose(dest);
        // newFile has already created the target, so the save asks whether to replace it, and the
        // test answers with the replace option.
        assertEquals("文件已存在？是否替换目标文件?", answer("替换已有文件"));
        PromptPanel pp = showing(PromptPanel.class);
        waitUntil(() -> "保存成功,是否打开文件".equals(pp.getPromptLb().getText()));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void deleteWarnsWithoutSelectionElseConfirmsAndReloads() throws Exception {
        add(pictureFile("a.png", 10, 10), FileTypeEnum.pic);
        openFrame();
        click(button(frame, "删除"));
        assertEquals("请先选择要删除的媒体信息", answer(JOptionPane.OK_OPTION));
        select(0);
        click(button(frame, "删除"));
        DeleteMediaInfoPanel confirm = showing(DeleteMediaInfoPanel.class);
        int n = loads();
        click(button(confirm, "删除"));
        waitUntil(() -> loads() > n);
        assertEquals(List.of(), names());
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. Asking the server for this month's first
        // page shows that nothing is left.
        assertEquals(0, service.getMediaInfoList(null, "sys", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1, 10)
                .getTotalCount());
    }

    @Test
    public void failedDeleteShowsTheServersMessage() throws Exception {
        NMediaInfo info = add(pictureFile("a.png", 10, 10), FileTypeEnum.pic);
        openFrame();
        select(0);
        click(button(frame, "删除"));
        DeleteMediaInfoPanel confirm = showing(DeleteMediaInfoPanel.class);
        // The media is deleted behind the window's back, so the window's own delete fails with
        // MEDIA_NOT_FOUND, and its text appears in the confirm panel.
        service.deleteMedia(info.getFileId());
        click(button(confirm, "删除"));
        waitUntil(() -> find(confirm, JLabel.class, l -> "媒体文件不存在".equals(l.getText()) && l.isShowing()) != null);
    }
}
