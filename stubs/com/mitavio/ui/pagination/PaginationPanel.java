/*
 * Stand-in for the maker's com.mitavio.ui.pagination.PaginationPanel: a prompt label, a page-size
 * combo (10, 20, 50) and first/previous/next/last buttons over a TablePageSession. User changes
 * update the session and are told to the listeners.
 */
package com.mitavio.ui.pagination;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PaginationPanel extends JPanel {

    private final TablePageSession session = new TablePageSession();
    private final JLabel promptLabel = new JLabel();
    private final JComboBox<Integer> sizeBox = new JComboBox<>(new Integer[]{10, 20, 50});
    private final JButton firstBtn = new JButton("首页");
    private final JButton prevBtn = new JButton("上一页");
    private final JButton nextBtn = new JButton("下一页");
    private final JButton lastBtn = new JButton("末页");
    /** %t, %c and %p are replaced by the total count, current page and page count. */
    private String leftPrompt = "共%t条，第 %c/%p 页，每页";
    /** Set while initPageButKeepSession moves the combo, so that no page change goes out. */
    private boolean quiet;

    public PaginationPanel() {
        super(new FlowLayout(FlowLayout.RIGHT));
        add(promptLabel);
        add(sizeBox);
        add(firstBtn);
        add(prevBtn);
        add(nextBtn);
        add(lastBtn);
        sizeBox.addActionListener(e -> {
            if (!quiet) {
                session.setPageSize((Integer) sizeBox.getSelectedItem());
                gotoPage(1);
            }
        });
        firstBtn.addActionListener(e -> gotoPage(1));
        prevBtn.addActionListener(e -> gotoPage(session.getCurPageNum() - 1));
        nextBtn.addActionListener(e -> gotoPage(session.getCurPageNum() + 1));
        lastBtn.addActionListener(e -> gotoPage(session.getPageCount()));
        showSession();
    }

    public void setLeftPrompt(String prompt) {
        leftPrompt = prompt;
        showSession();
    }

    public TablePageSession getPageSession() {
        return session;
    }

    public void addPaginationListener(PaginationListener l) {
        listenerList.add(PaginationListener.class, l);
    }

    /**
     * Takes the counts of a loaded page without telling the listeners; the current page is kept,
     * but moved back to the last page if it is now past it.
     */
    public void initPageButKeepSession(int totalCount, int pageSize) {
        session.setTotalCount(totalCount);
        session.setPageSize(pageSize);
        session.setCurPageNum(Math.min(session.getCurPageNum(), session.getPageCount()));
        quiet = true;
        sizeBox.setSelectedItem(pageSize);
        quiet = false;
        showSession();
    }

    private void gotoPage(int page) {
        session.setCurPageNum(page);
        showSession();
        for (PaginationListener l : listenerList.getListeners(PaginationListener.class)) {
            l.onPageChanged(session);
        }
    }

    private void showSession() {
        int cur = session.getCurPageNum();
        int count = session.getPageCount();
        promptLabel.setText(leftPrompt.replace("%t", String.valueOf(session.getTotalCount()))
                .replace("%c", String.valueOf(cur)).replace("%p", String.valueOf(count)));
        firstBtn.setEnabled(cur > 1);
        prevBtn.setEnabled(cur > 1);
        nextBtn.setEnabled(cur < count);
        lastBtn.setEnabled(cur < count);
    }
}
