/*
 * Stand-in for the maker's com.mitavio.ui.pagination.TablePageSession: the paging state of a
 * PaginationPanel. Pages count from 1; there is always at least one page.
 */
package com.mitavio.ui.pagination;

public class TablePageSession {

    private int curPageNum = 1;
    private int pageSize = 10;
    private int totalCount;

    public int getCurPageNum() {
        return curPageNum;
    }

    public void setCurPageNum(int curPageNum) {
        this.curPageNum = curPageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * ceil(totalCount / pageSize), at least 1.
     */
    public int getPageCount() {
        return Math.max(1, (totalCount + pageSize - 1) / pageSize);
    }
}
