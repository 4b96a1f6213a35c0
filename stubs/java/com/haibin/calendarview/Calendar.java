// Stand-in for CalendarView's Calendar: one day (month 1-12) of the displayed month.
package com.haibin.calendarview;

public class Calendar {
    final int year;
    final int month;
    final int day;

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    int key() {
        return year * 10000 + month * 100 + day;
    }

    public int getDay() {
        return day;
    }

    /**
     * Always true in this stub, unlike the library, where days of adjacent months shown in the
     * grid give false.
     */
    public boolean isCurrentMonth() {
        return true;
    }

    public boolean isCurrentDay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return key() == new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH)).key();
    }

    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }
}
