/*
 * Stand-in for the maker's com.mitavio.sql.PageResult: one page of a query's rows, with the total
 * count of rows and the page size.
 */
package com.mitavio.sql;

import java.io.Serializable;
import java.util.List;

public class PageResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<T> pageList;
    private final int totalCount;
    private final int pageSize;

    public PageResult(List<T> pageList, int totalCount, int pageSize) {
        this.pageList = pageList;
        this.totalCount = totalCount;
        this.pageSize = pageSize;
    }

    public List<T> getPageList() {
        return pageList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }
}
