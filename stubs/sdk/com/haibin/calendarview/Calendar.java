// Stand-in for the calendar view library (not served by any registry reachable here): the
// members the almanac tab and its layout use.
package com.haibin.calendarview;

/** A day of the solar calendar; month counts from 1. */
public class Calendar {
    private final int year, month, day;

    public Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() { return year; }
    public int getMonth() { return month; }
    public int getDay() { return day; }
}
