/*
 * Stand-in for the maker's com.mitavio.ui.model.SimpleObjectListModel: a list and combo box model
 * over a list of objects. Nothing is selected until an item is chosen.
 */
package com.mitavio.ui.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class SimpleObjectListModel<T> extends AbstractListModel<T> implements ComboBoxModel<T> {

    private List<T> list = new ArrayList<>();
    private Object selected;

    /**
     * Replaces the items and clears the selection.
     */
    public void setObjectList(List<T> objects) {
        list = new ArrayList<>(objects);
        selected = null;
        fireContentsChanged(this, 0, list.size() - 1);
    }

    @Override
    public int getSize() {
        return list.size();
    }

    @Override
    public T getElementAt(int index) {
        return list.get(index);
    }

    @Override
    public Object getSelectedItem() {
        return selected;
    }

    @Override
    public void setSelectedItem(Object item) {
        if (!Objects.equals(selected, item)) {
            selected = item;
            fireContentsChanged(this, -1, -1);
        }
    }
}
