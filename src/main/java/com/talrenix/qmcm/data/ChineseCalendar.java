package com.talrenix.qmcm.data;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.GregorianCalendar;

/**
 * A chosen solar date-time that also gives its lunar texts for the pickers.
 */
public class ChineseCalendar extends GregorianCalendar {
    public static final int CHINESE_YEAR = 801;
    public static final int CHINESE_MONTH = 802;
    public static final int CHINESE_DATE = 803;
    public static final int CHINESE_HOUR = 809;

    public ChineseCalendar(int year, int month, int day, int hour, int minute) {
        super(year, month - 1, day, hour, minute);
    }

    /** Lunar text of a field: 801 year (庚午年), 802 month (闰四月), 803 day (十八), 809 hour (辰时). */
    public String getChinese(int field) {
        Lunar lunar = Solar.fromYmdHms(get(YEAR), get(MONTH) + 1, get(DATE), get(HOUR_OF_DAY), get(MINUTE), 0).getLunar();
        switch (field) {
            case CHINESE_YEAR:
                return lunar.getYearInGanZhi() + "年";
            case CHINESE_MONTH:
                return lunar.getMonthInChinese() + "月";
            case CHINESE_DATE:
                return lunar.getDayInChinese();
            case CHINESE_HOUR:
                return lunar.getTimeZhi() + "时";
            default:
                return "";
        }
    }
}
