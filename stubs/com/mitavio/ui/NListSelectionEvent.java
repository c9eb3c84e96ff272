/*
 * Stand-in for the maker's com.mitavio.ui.NListSelectionEvent: a selection change of an
 * NGroupList; adjusting while the change is still going on.
 */
package com.mitavio.ui;

import java.util.EventObject;

public class NListSelectionEvent extends EventObject {

    private final boolean adjusting;

    public NListSelectionEvent(Object source, boolean adjusting) {
        super(source);
        this.adjusting = adjusting;
    }

    public boolean isAdjusting() {
        return adjusting;
    }
}
