/*
 * Stand-in for the maker's com.mitavio.ui.JYearMonthPicker: a year spinner and a month combo,
 * starting at the current year and month. Every change of either is told to the listeners.
 */
package com.mitavio.ui;

import java.awt.GridLayout;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class JYearMonthPicker extends JPanel {

    private final JSpinner year;
    private final JComboBox<Integer> month = new JComboBox<>();

    public JYearMonthPicker() {
        super(new GridLayout(1, 2, 2, 0));
        Calendar now = Calendar.getInstance();
        year = new JSpinner(new SpinnerNumberModel(now.get(Calendar.YEAR), 1900, 9999, 1));
        year.setEditor(new JSpinner.NumberEditor(year, "0"));
        for (int m = 1; m <= 12; m++) {
            month.addItem(m);
        }
        month.setSelectedItem(now.get(Calendar.MONTH) + 1);
        year.addChangeListener(e -> fireChanged());
        month.addActionListener(e -> fireChanged());
        add(year);
        add(month);
    }

    public int getSelectedYear() {
        return (Integer) year.getValue();
    }

    /**
     * 1 to 12.
     */
    public int getSelectedMonth() {
        return (Integer) month.getSelectedItem();
    }

    public void addSelectionListener(JYearMonthPickerListener l) {
        listenerList.add(JYearMonthPickerListener.class, l);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        year.setEnabled(enabled);
        month.setEnabled(enabled);
    }

    private void fireChanged() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(getSelectedYear(), getSelectedMonth() - 1, 1);
        for (JYearMonthPickerListener l : listenerList.getListeners(JYearMonthPickerListener.class)) {
            l.onSelectionChanged(c);
        }
    }
}
