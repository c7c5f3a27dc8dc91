/*
 * Checks LunarTwo.lunarData's chart JSON and ChineseCalendar.getChinese on fixed dates, without
 * starting any activity. The Robolectric runner supplies working org.json classes for the JSON
 * checks.
 */
package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.talrenix.qmcm.data.ChineseCalendar;
import com.talrenix.qmcm.util.LunarTwo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;

/**
 * LunarTwo and ChineseCalendar on known dates. Day pillars counted from 2000-01-01, a 戊午 day; month
 * pillars by the 节 and the 五虎遁; hour pillars by the 五鼠遁.
 */
@RunWith(RobolectricTestRunner.class)
public class BaziTest {

    /**
     * Joins the values with single spaces and no trailing space, unlike the list format used in
     * AlmanacTest.
     */
    private static String join(JSONArray values) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length(); i++) {
            text.append(values.get(i)).append(i < values.length() - 1 ? " " : "");
        }
        return text.toString();
    }

    @Test
    public void aBirthChartHasItsPillarsAndTheirDetails() throws Exception {
        // The arguments are strings for year, month, day, hour and minute. Each array holds the
        // year, month, day and hour pillars in that order, so 日主 sits at index 2.
        JSONObject chart = new LunarTwo().lunarData("2020", "5", "20", "8", "30");
        assertEquals("庚 辛 癸 丙", join(chart.getJSONArray("tg")));
        assertEquals("子 巳 亥 辰", join(chart.getJSONArray("dz")));
        assertEquals("正印 偏印 日主 正财", join(chart.getJSONArray("shishen")));
        assertEquals("壁上土 白蜡金 大海水 沙中土", join(chart.getJSONArray("nayin")));
        assertEquals("辰巳 申酉 子丑 子丑", join(chart.getJSONArray("kongwang")));
        assertEquals("金水 金火 水水 火土", join(chart.getJSONArray("wuxing")));
        // Index 2 is the day branch 亥, and its entry pairs the hidden stems with their ten gods.
        JSONArray hai = chart.getJSONArray("canggang").getJSONArray(2);
        assertEquals("壬 甲", join(hai.getJSONArray(0)));
        assertEquals("劫财 伤官", join(hai.getJSONArray(1)));
        assertEquals("甲申", chart.getString("minggong"));
        assertEquals("壬申", chart.getString("taiyuan"));
        // 29 February 2021 does not exist, so lunarData must throw ParseException instead of
        // rolling over into March.
        assertThrows(ParseException.class, () -> new LunarTwo().lunarData("2021", "2", "29", "0", "0"));
    }

    @Test
    public void theYearPillarTurnsAtLichunAndTheLunarYearAtNewYear() throws Exception {
        LunarTwo lunarTwo = new LunarTwo();
        // On 2 February 2021 the year pillar is still 庚子, and by 5 February it has become 辛丑 with
        // month pillar 庚寅.
        assertEquals("庚 己 辛 甲", join(lunarTwo.lunarData("2021", "2", "2", "12", "0").getJSONArray("tg")));
        assertEquals("子 丑 巳 午", join(lunarTwo.lunarData("2021", "2", "2", "12", "0").getJSONArray("dz")));
        assertEquals("辛 庚 甲 庚", join(lunarTwo.lunarData("2021", "2", "5", "12", "0").getJSONArray("tg")));
        assertEquals("丑 寅 申 午", join(lunarTwo.lunarData("2021", "2", "5", "12", "0").getJSONArray("dz")));

        // The same 5 February date is still 腊月 of the 庚子 lunar year. As the expected string shows,
        // codes 801, 802, 803 and 809 select the year, month, day and hour parts.
        ChineseCalendar beforeNewYear = new ChineseCalendar(2021, 2, 5, 12, 0);
        assertEquals("庚子年腊月廿四午时", beforeNewYear.getChinese(801) + beforeNewYear.getChinese(802)
                + beforeNewYear.getChinese(803) + beforeNewYear.getChinese(809));
        // 23:30 already falls in 子时, and 22 January 2023 is 正月初一 of 癸卯.
        ChineseCalendar newYear = new ChineseCalendar(2023, 1, 22, 23, 30);
        assertEquals("癸卯年正月初一子时", newYear.getChinese(801) + newYear.getChinese(802)
                + newYear.getChinese(803) + newYear.getChinese(809));
        // 23 May 2020 is the first day of the leap fourth month, so the month text carries the 闰
        // prefix.
        assertEquals("闰四月初一", new ChineseCalendar(2020, 5, 23, 8, 0).getChinese(802)
                + new ChineseCalendar(2020, 5, 23, 8, 0).getChinese(803));
    }
}
