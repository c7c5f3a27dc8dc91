// Stand-in for the calendar view library (not served by any registry reachable here): the
// members the almanac tab and its layout use.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;

/**
 * A month of days: ‹ and › turn the month, a tap on a day selects it and reports it through
 * onCalendarSelect.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * Never called in this stub, which has no date range; the library calls it when a tapped
         * day falls outside the range set on the view.
         */
        void onCalendarOutOfRange(Calendar calendar);
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final TextView title;
    private final GridLayout days;
    private final int curYear;
    private int year, month;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = year = today.get(java.util.Calendar.YEAR);
        month = today.get(java.util.Calendar.MONTH) + 1;
        selected = new Calendar(year, month, today.get(java.util.Calendar.DATE));
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.addView(turn("‹", -1));
        title = new TextView(context);
        title.setPadding(40, 0, 40, 0);
        header.addView(title);
        header.addView(turn("›", 1));
        addView(header);
        days = new GridLayout(context);
        days.setColumnCount(7);
        addView(days);
        showMonth();
    }

    private Button turn(String text, final int step) {
        Button button = new Button(getContext());
        button.setText(text);
        // Turning the month here keeps the old selected day and never calls onCalendarSelect,
        // whereas the library, in its default select mode, selects a day of the new month and
        // reports it with isClick false.
        button.setOnClickListener(v -> {
            int before = year;
            month += step;
            if (month < 1 || month > 12) {
                year += step;
                month = month < 1 ? 12 : 1;
            }
            showMonth();
            if (year != before && yearListener != null) {
                yearListener.onYearChange(year);
            }
        });
        return button;
    }

    private void showMonth() {
        title.setText(year + "年" + month + "月");
        days.removeAllViews();
        GregorianCalendar first = new GregorianCalendar(year, month - 1, 1);
        for (int i = 1; i < first.get(java.util.Calendar.DAY_OF_WEEK); i++) {
            days.addView(new TextView(getContext()));
        }
        for (int d = 1; d <= first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); d++) {
            final Calendar day = new Calendar(year, month, d);
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(d));
            cell.setGravity(Gravity.CENTER);
            cell.setMinWidth(100);
            cell.setPadding(0, 16, 0, 16);
            boolean isSelected = year == selected.getYear() && month == selected.getMonth() && d == selected.getDay();
            cell.setBackgroundColor(isSelected ? Color.rgb(204, 51, 51) : Color.TRANSPARENT);
            cell.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
            cell.setOnClickListener(v -> {
                selected = day;
                showMonth();
                if (selectListener != null) {
                    selectListener.onCalendarSelect(day, true);
                }
            });
            days.addView(cell);
        }
    }

    public int getCurYear() { return curYear; }

    public Calendar getSelectedCalendar() { return selected; }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) { selectListener = listener; }

    public void setOnYearChangeListener(OnYearChangeListener listener) { yearListener = listener; }
}
