/**
 * Stand-in for the app framework's CalendarPickerView. This module only names its selection mode,
 * which it hands to the calendar page of another module in a Bundle (written from this module's
 * calls).
 */
package com.taobao.trip.commonui.calendar;

public final class CalendarPickerView {

    /** Whether the calendar picks a date range or one date. */
    public enum SelectionMode {
        RANGE,
        SINGLE
    }

    private CalendarPickerView() {
    }
}
