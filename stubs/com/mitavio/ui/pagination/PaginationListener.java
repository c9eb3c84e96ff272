/*
 * Stand-in for the maker's com.mitavio.ui.pagination.PaginationListener: told when the user moves
 * to another page or picks another page size.
 */
package com.mitavio.ui.pagination;

import java.util.EventListener;

public interface PaginationListener extends EventListener {

    void onPageChanged(TablePageSession session);
}
