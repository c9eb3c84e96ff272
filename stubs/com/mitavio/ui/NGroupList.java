/*
 * Stand-in for the maker's com.mitavio.ui.NGroupList: a vertical list of item components, each
 * keyed by a CellItem. A mouse press on an item or any of its children selects it, paints it in
 * the selection colour and tells the listeners (an adjusting event, then a final one).
 */
package com.mitavio.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class NGroupList extends JPanel {

    /** Holds the items at their preferred heights, at the top of this panel. */
    private final JPanel box = new JPanel();
    private final Map<CellItem, Component> items = new LinkedHashMap<>();
    private CellItem selected;
    /** Background of the selected item before it was selected, restored when it loses it. */
    private Color savedBg;
    private Color selectionColor = UIManager.getColor("List.selectionBackground");

    private final MouseListener mouse = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            for (Map.Entry<CellItem, Component> en : items.entrySet()) {
                if (SwingUtilities.isDescendingFrom(e.getComponent(), en.getValue())) {
                    setSelectedCellItem(en.getKey());
                    return;
                }
            }
        }
    };

    public NGroupList() {
        super(new BorderLayout());
        box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
        add(box, BorderLayout.NORTH);
    }

    /**
     * Appends comp under item, with a separator line of n pixels below it.
     */
    public void addGroup(CellItem item, Component comp, int n) {
        if (n > 0 && comp instanceof JComponent j) {
            j.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(0, 0, n, 0, Color.LIGHT_GRAY), j.getBorder()));
        }
        items.put(item, comp);
        listen(comp);
        box.add(comp);
        revalidate();
        repaint();
    }

    private void listen(Component c) {
        c.addMouseListener(mouse);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                listen(child);
            }
        }
    }

    public List<CellItem> getGroupList() {
        return new ArrayList<>(items.keySet());
    }

    public Component getItemComponent(CellItem item) {
        return items.get(item);
    }

    public CellItem getSelectedCellItem() {
        return selected;
    }

    public Component getSelectedItemUI() {
        return selected == null ? null : items.get(selected);
    }

    /**
     * Selects item (null for none) as a mouse press would, and tells the listeners.
     */
    public void setSelectedCellItem(CellItem item) {
        if (selected != null) {
            items.get(selected).setBackground(savedBg);
        }
        selected = item;
        if (item != null) {
            Component c = items.get(item);
            savedBg = c.getBackground();
            c.setBackground(selectionColor);
        }
        fireValueChanged(true);
        fireValueChanged(false);
    }

    public void clear() {
        box.removeAll();
        items.clear();
        selected = null;
        revalidate();
        repaint();
    }

    public void setSelectionColor(Color c) {
        selectionColor = c;
        if (selected != null) {
            items.get(selected).setBackground(c);
        }
    }

    public void addListSelectionListener(NListSelectionListener l) {
        listenerList.add(NListSelectionListener.class, l);
    }

    private void fireValueChanged(boolean adjusting) {
        NListSelectionEvent e = new NListSelectionEvent(this, adjusting);
        for (NListSelectionListener l : listenerList.getListeners(NListSelectionListener.class)) {
            l.valueChanged(e);
        }
    }
}
