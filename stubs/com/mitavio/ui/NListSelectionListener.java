/*
 * Stand-in for the maker's com.mitavio.ui.NListSelectionListener: told of NGroupList selection
 * changes.
 */
package com.mitavio.ui;

import java.util.EventListener;

public interface NListSelectionListener extends EventListener {

    void valueChanged(NListSelectionEvent e);
}
