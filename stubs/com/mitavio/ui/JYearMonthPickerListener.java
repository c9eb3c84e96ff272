/*
 * Stand-in for the maker's com.mitavio.ui.JYearMonthPickerListener: told when the year or month
 * of a JYearMonthPicker changes.
 */
package com.mitavio.ui;

import java.util.Calendar;
import java.util.EventListener;

public interface JYearMonthPickerListener extends EventListener {

    /**
     * c is set to the first day of the chosen year and month.
     */
    void onSelectionChanged(Calendar c);
}
