/*
 * A dialog for choosing a birth date and time in the solar or lunar calendar. The year, month and
 * day pickers are refilled whenever the year, the month or the calendar type changes. In lunar
 * mode, the month picker's value indexes lunarMonths, the months that belong to the chosen lunar
 * year. Confirming turns a lunar choice into a solar date and gives the listener a ChineseCalendar
 * built from it, with type 0 for solar or 1 for lunar. initCalendar should run before the dialog
 * is shown, because the month and day pickers are empty until fillMonths has run.
 */
package com.talrenix.qmcm.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.data.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Birth date picker: 公历 (type 0) or 农历 (type 1), a date, an hour and a minute. A lunar date is
 * turned into the solar date the ChineseCalendar holds; confirming hands it to the listener.
 */
public class DialogGLC extends Dialog {

    public interface onCilckListener {
        void onGetDataResult(ChineseCalendar calendar, int type);
    }

    private final onCilckListener listener;
    private final NumberPicker year, month, day, hour, minute;
    private final RadioButton solar, lunar;
    /**
     * Filled by fillMonths and read by fillDays and confirm. Month picker value m is
     * lunarMonths.get(m - 1), so a leap month gets its own picker slot. In a leap year the list
     * has 13 entries.
     */
    private final List<LunarMonth> lunarMonths = new ArrayList<>();

    public DialogGLC(Activity activity, onCilckListener listener) {
        super(activity);
        this.listener = listener;
        setContentView(R.layout.dialog_glc);
        solar = findViewById(R.id.glcSolar);
        lunar = findViewById(R.id.glcLunar);
        year = findViewById(R.id.glcYear);
        month = findViewById(R.id.glcMonth);
        day = findViewById(R.id.glcDay);
        hour = findViewById(R.id.glcHour);
        minute = findViewById(R.id.glcMinute);
        // The year range is limited to 1901–2099. hour and minute keep NumberPicker's default
        // minimum of 0.
        year.setMinValue(1901);
        year.setMaxValue(2099);
        hour.setMaxValue(23);
        minute.setMaxValue(59);
        // A year change or a calendar-type switch refills the months, and fillMonths then refills
        // the days. A month change refills only the days.
        year.setOnValueChangedListener((picker, oldValue, newValue) -> fillMonths());
        month.setOnValueChangedListener((picker, oldValue, newValue) -> fillDays());
        ((RadioGroup) findViewById(R.id.glcType)).setOnCheckedChangeListener((group, checkedId) -> fillMonths());
        findViewById(R.id.glcConfirm).setOnClickListener(this::confirm);
    }

    /** Starts the pickers at the present solar date and time. */
    public void initCalendar() {
        Calendar now = Calendar.getInstance();
        solar.setChecked(true);
        year.setValue(now.get(Calendar.YEAR));
        fillMonths();
        month.setValue(now.get(Calendar.MONTH) + 1);
        fillDays();
        day.setValue(now.get(Calendar.DATE));
        hour.setValue(now.get(Calendar.HOUR_OF_DAY));
        minute.setValue(now.get(Calendar.MINUTE));
    }

    private void fillMonths() {
        List<String> names = new ArrayList<>();
        lunarMonths.clear();
        for (LunarMonth m : LunarYear.fromYear(year.getValue()).getMonths()) {
            // LunarYear.fromYear can list months whose year differs from the requested one, so
            // only months whose getYear() equals the picker's year are kept.
            if (m.getYear() == year.getValue()) {
                lunarMonths.add(m);
            }
        }
        // Lunar mode shows one entry per kept month, named by the library, such as 闰四月. Solar mode
        // always shows "1月" to "12月".
        for (int i = 1; i <= (lunar.isChecked() ? lunarMonths.size() : 12); i++) {
            names.add(lunar.isChecked() ? Lunar.fromYmd(year.getValue(), lunarMonths.get(i - 1).getMonth(), 1).getMonthInChinese() + "月" : i + "月");
        }
        show(month, names);
        fillDays();
    }

    private void fillDays() {
        List<String> names = new ArrayList<>();
        // A lunar month's length comes from LunarMonth.getDayCount. A solar month's length is the
        // calendar's real maximum, so 2024 February gives 29 and 2023 February gives 28.
        int count = lunar.isChecked() ? lunarMonths.get(month.getValue() - 1).getDayCount()
                : new GregorianCalendar(year.getValue(), month.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= count; i++) {
            names.add(lunar.isChecked() ? Lunar.fromYmd(year.getValue(), lunarMonths.get(month.getValue() - 1).getMonth(), i).getDayInChinese() : i + "日");
        }
        show(day, names);
    }

    private static void show(NumberPicker picker, List<String> names) {
        // The old value is clamped to 1..size before the range changes, so the selection survives
        // a refill when it still fits. For example, day 31 becomes 28 when February 2023 is
        // chosen.
        int value = Math.min(Math.max(picker.getValue(), 1), names.size());
        // Displayed values are cleared first because NumberPicker refuses a new maximum wider than
        // its current displayed-values array.
        picker.setDisplayedValues(null);
        picker.setMinValue(1);
        picker.setMaxValue(names.size());
        picker.setDisplayedValues(names.toArray(new String[0]));
        picker.setValue(value);
    }

    private void confirm(View v) {
        // In lunar mode, m is a 1-based index into lunarMonths rather than a month number.
        int y = year.getValue(), m = month.getValue(), d = day.getValue();
        if (lunar.isChecked()) {
            // The lunar year, month and day are converted to the solar date, and y, m, d are
            // replaced with it. The result may fall in the next solar year.
            Solar date = Lunar.fromYmd(y, lunarMonths.get(m - 1).getMonth(), d).getSolar();
            y = date.getYear();
            m = date.getMonth();
            d = date.getDay();
        }
        // The dialog is not dismissed here, so closing it is left to the listener.
        listener.onGetDataResult(new ChineseCalendar(y, m, d, hour.getValue(), minute.getValue()), lunar.isChecked() ? 1 : 0);
    }
}
