/*
 * Stand-in for the maker's com.mitavio.ui.CellItem: the key of one entry of an NGroupList. Items
 * compare by identity, so two items with the same text are still different entries.
 */
package com.mitavio.ui;

public class CellItem {

    private final String text;

    public CellItem(String text) {
        this.text = text;
    }
}
