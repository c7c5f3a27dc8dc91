/*
 * Computes a birth chart for a date and time entered as separate strings. The text is parsed as a
 * Beijing-time moment and passed through the lunar library's Lunar to its EightChar. The values
 * are packed into one JSONObject.
 */
package com.talrenix.qmcm.util;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The birth chart (八字) of a solar date-time: the four pillars' stems, branches, 十神, hidden
 * stems with their 十神, 纳音, 空亡 and 五行, and the chart's 命宫 and 胎元.
 */
public class LunarTwo {

    /**
     * Parses "y-m-d h:i" with pattern yyyy-M-d H:m, so unpadded input such as
     * "2024","3","5","8","7" works. Non-lenient parsing throws ParseException for out-of-range
     * parts: "2023","2","29" fails instead of rolling over to March 1. The GMT+8 zone keeps the
     * result the same whatever the device's own zone is.
     */
    public JSONObject lunarData(String y, String m, String d, String h, String i) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d H:m");
        format.setLenient(false);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        EightChar bazi = Lunar.fromDate(format.parse(y + "-" + m + "-" + d + " " + h + ":" + i)).getEightChar();
        // LinkedHashMap keeps the keys in the order they are put.
        Map<String, Object> chart = new LinkedHashMap<>();
        // Every four-element list runs year, month, day, hour, so index 2 is always the day
        // pillar.
        chart.put("tg", Arrays.asList(bazi.getYearGan(), bazi.getMonthGan(), bazi.getDayGan(), bazi.getTimeGan()));
        chart.put("dz", Arrays.asList(bazi.getYearZhi(), bazi.getMonthZhi(), bazi.getDayZhi(), bazi.getTimeZhi()));
        chart.put("shishen", Arrays.asList(bazi.getYearShiShenGan(), bazi.getMonthShiShenGan(), bazi.getDayShiShenGan(), bazi.getTimeShiShenGan()));
        // For each pillar, a two-element list: the hidden stems of its branch, then their 十神 in
        // the same order.
        chart.put("canggang", Arrays.asList(
                Arrays.asList(bazi.getYearHideGan(), bazi.getYearShiShenZhi()),
                Arrays.asList(bazi.getMonthHideGan(), bazi.getMonthShiShenZhi()),
                Arrays.asList(bazi.getDayHideGan(), bazi.getDayShiShenZhi()),
                Arrays.asList(bazi.getTimeHideGan(), bazi.getTimeShiShenZhi())));
        chart.put("nayin", Arrays.asList(bazi.getYearNaYin(), bazi.getMonthNaYin(), bazi.getDayNaYin(), bazi.getTimeNaYin()));
        chart.put("kongwang", Arrays.asList(bazi.getYearXunKong(), bazi.getMonthXunKong(), bazi.getDayXunKong(), bazi.getTimeXunKong()));
        chart.put("wuxing", Arrays.asList(bazi.getYearWuXing(), bazi.getMonthWuXing(), bazi.getDayWuXing(), bazi.getTimeWuXing()));
        // 命宫 and 胎元 are single values for the whole chart, not per-pillar lists.
        chart.put("minggong", bazi.getMingGong());
        chart.put("taiyuan", bazi.getTaiYuan());
        return new JSONObject(chart);
    }
}
