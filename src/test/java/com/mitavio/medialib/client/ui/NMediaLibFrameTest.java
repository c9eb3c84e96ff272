/*
 * Seeds media through the service, opens the window and checks the list against filters, paging,
 * selection, insert and an unreachable or invalid server. Each filter or pager action goes through
 * reload, which waits for the next finished load before the shown names are read. Results are read
 * from showing items, labels and the captured output.
 */
package com.mitavio.medialib.client.ui;

import com.mitavio.medialib.client.MediaLibClientConfig;
import com.mitavio.medialib.common.ErrCodeUtil;
import com.mitavio.medialib.common.enums.FileTypeEnum;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.JYearMonthPicker;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationPanel;

import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The list: start, filters, pages, selection, insert, and the server down.
 */
public class NMediaLibFrameTest extends MediaLibTestBase {

    /**
     * Returns the first label in the frame whose text starts with prefix, or null if none does.
     */
    private JLabel label(String prefix) {
        return find(frame, JLabel.class, l -> l.getText() != null && l.getText().startsWith(prefix));
    }

    @Test
    public void startListsTheMediaOfThisMonth() throws Exception {
        add(pictureFile("a.png", 10, 10), FileTypeEnum.pic);
        openFrame();
        assertEquals(List.of("a.png"), names());
        // One picture uploaded this month gives a single page holding one file.
        assertEquals("共有1个文件，第 1/1 页，每页", edt(() -> label("共有").getText()));
    }

    @Test
    public void typeAndMonthFiltersReload() throws Exception {
        add(pictureFile("a.png", 10, 10), FileTypeEnum.pic);
        add(tmp.newFile("b.txt"), FileTypeEnum.doc);
        openFrame();
        assertEquals(List.of("a.png", "b.txt"), names());
        // The type combo is found by its model. Index 0 lists everything, 1 only pictures and 2
        // only documents, as the asserts below show.
        JComboBox<?> type = find(frame, JComboBox.class, c -> c.getModel() instanceof SimpleObjectListModel);
        reload(() -> { type.setSelectedIndex(1); return null; });
        assertEquals(List.of("a.png"), names());
        reload(() -> { type.setSelectedIndex(2); return null; });
        assertEquals(List.of("b.txt"), names());
        reload(() -> { type.setSelectedIndex(0); return null; });
        JYearMonthPicker picker = find(frame, JYearMonthPicker.class, p -> true);
        JComboBox<?> month = find(picker, JComboBox.class, p -> true);
        // With m the current month from 1 to 12, m % 12 + 1 is the next month and wraps at the end
        // of the year. For example, 5 gives 6 and 12 gives 1. The media was uploaded this month,
        // so the list comes back empty.
        reload(() -> { month.setSelectedItem((Calendar.getInstance().get(Calendar.MONTH) + 1) % 12 + 1); return null; });
        assertEquals(List.of(), names());
        reload(() -> { month.setSelectedItem(Calendar.getInstance().get(Calendar.MONTH) + 1); return null; });
        assertEquals(2, names().size());
        JSpinner year = find(picker, JSpinner.class, p -> true);
        // Last year has no uploads, so the list is empty and the empty-type label shows.
        reload(() -> { year.setValue(Calendar.getInstance().get(Calendar.YEAR) - 1); return null; });
        assertEquals(List.of(), names());
        assertTrue(edt(() -> label("尚未上传该类型文件").isShowing()));
    }

    @Test
    public void pagerPagesThroughTheList() throws Exception {
        // Twelve documents at the default 10 per page give 2 pages, and the second page holds d10
        // and d11.
        for (int i = 0; i < 12; i++) {
            add(tmp.newFile("d" + i + ".txt"), FileTypeEnum.doc);
        }
        openFrame();
        assertEquals(10, names().size());
        assertEquals("共有12个文件，第 1/2 页，每页", edt(() -> label("共有").getText()));
        reload(() -> { button(frame, "下一页").doClick(); return null; });
        assertEquals(List.of("d10.txt", "d11.txt"), names());
        JComboBox<?> size = find(find(frame, PaginationPanel.class, p -> true), JComboBox.class, c -> true);
        // With 20 per page, all 12 fit on one page.
        reload(() -> { size.setSelectedItem(20); return null; });
        assertEquals(12, names().size());
    }

    @Test
    public void selectingPrintsTheNameAndEachReloadClearsIt() throws Exception {
        add(pictureFile("a.png", 10, 10), FileTypeEnum.pic);
        openFrame();
        press(item(0));
        waitUntil(() -> printed().contains("选择的文件名： a.png"));
        reload(() -> { button(frame, "刷新").doClick(); return null; });
        // Every finished load prints the no-selection prompt, so the refresh brings the count to
        // 2.
        assertEquals(2, loads());
    }

    @Test
    public void insertPrintsTheFileName() throws Exception {
        add(pictureFile("a.png", 10, 10), FileTypeEnum.pic);
        openFrame();
        press(item(0));
        waitUntil(() -> button(frame, "插入") != null);
        click(button(frame, "插入"));
        waitUntil(() -> printed().contains("文件名： a.png"));
    }

    @Test
    public void serverDownOrNoAddressShowsTheFailCard() throws Exception {
        openFrame();
        // Stopped after the first load, so the refresh cannot connect and the fail card shows
        // UNREACHABLE (10002).
        server.stop(0);
        // doClick runs directly inside edt because refresh opens no modal dialog that would block.
        edt(() -> { button(frame, "刷新").doClick(); return null; });
        FailedInfoPanel fail = find(frame, FailedInfoPanel.class, p -> true);
        waitUntil(() -> fail.isShowing() && find(fail, JLabel.class, l -> l.getText().contains(String.valueOf(ErrCodeUtil.UNREACHABLE))) != null);
        // An address that cannot be parsed gives INVALID_URL (10001). startServer resets the field
        // for the next test.
        MediaLibClientConfig.MEDIA_SERVER_RPC = "no address";
        edt(() -> { button(frame, "刷新").doClick(); return null; });
        waitUntil(() -> find(fail, JLabel.class, l -> l.getText().contains(String.valueOf(ErrCodeUtil.INVALID_URL))) != null);
    }
}
