/*
 * Drives the 黄历 tab of MainActivity under Robolectric and checks every shown field against what
 * the lunar library computes for the same day, so expected texts are derived rather than fixed.
 * assertShows compares the header and detail fields, redHours collects the hour cells drawn in
 * red, and assertExplained checks a dialog section's term and explanation pairs against a tools
 * table. The first test works on today. The second steps days with minus and add, then picks a
 * fixed date through the calendar view. Both expect the tab to open on the day given by new Date()
 * at test time.
 */
package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.talrenix.qmcm.util.tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The 黄历 tab for today, stepping and picking a day, the hours and the 宜忌 dialog. */
public class AlmanacTest extends AppTestBase {

    /**
     * Casts without a check, so the view must be a TextView or a ClassCastException ends the test.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Builds the expected text for list fields, with each item followed by one space, so a
     * trailing space remains: ["a","b"] gives "a b ", and an empty list gives "". The screen must
     * match that format exactly.
     */
    private static String join(List<String> items) {
        StringBuilder out = new StringBuilder();
        for (String item : items) {
            out.append(item).append(' ');
        }
        return out.toString();
    }

    /**
     * Every field is matched exactly. The header uses the Solar int getters, so 24 June 2024 must
     * read "2024年6月24日" with no zero padding. The 冲煞 line puts two spaces before 煞.
     */
    private static void assertShows(MainActivity a, Lunar day) {
        Solar solar = day.getSolar();
        assertEquals(solar.getYear() + "年" + solar.getMonth() + "月" + solar.getDay() + "日", text(a.findViewById(R.id.year_tool)));
        assertEquals(day.getMonthInChinese() + "月" + day.getDayInChinese(), text(a.findViewById(R.id.tv_lunar)));
        assertEquals(join(day.getDayYi()), text(a.findViewById(R.id.yi)));
        assertEquals(join(day.getDayJi()), text(a.findViewById(R.id.ji)));
        assertEquals(day.getDayPositionCaiDesc(), text(a.findViewById(R.id.caishen)));
        assertEquals(day.getDayTianShen(), text(a.findViewById(R.id.zs)));
        assertEquals("冲" + day.getDayChongShengXiao() + "  煞" + day.getDaySha(), text(a.findViewById(R.id.cs)));
        assertEquals(day.getDayPositionTai(), text(a.findViewById(R.id.jrts)));
        assertEquals(day.getZhiXing() + "日", text(a.findViewById(R.id.jczx)));
        assertEquals(day.getPengZuGan() + day.getPengZuZhi(), text(a.findViewById(R.id.pzbj)));
        assertEquals(day.getXiu() + day.getZheng() + day.getAnimal(), text(a.findViewById(R.id.xx)));
        assertEquals(join(day.getDayXiongSha()), text(a.findViewById(R.id.xsyj)));
        assertEquals(join(day.getDayJiShen()), text(a.findViewById(R.id.jsyq)));
        assertEquals(day.getEightChar().getDayNaYin(), text(a.findViewById(R.id.wx)));
    }

    /**
     * Takes the first child of each row in the hours strip and keeps the texts whose colour equals
     * Color.RED exactly. Each row must be a ViewGroup whose first child is a TextView.
     */
    private static List<String> redHours(MainActivity a) {
        ViewGroup hours = a.findViewById(R.id.shichen);
        List<String> red = new ArrayList<>();
        for (int i = 0; i < hours.getChildCount(); i++) {
            TextView cell = (TextView) ((ViewGroup) hours.getChildAt(i)).getChildAt(0);
            if (cell.getCurrentTextColor() == Color.RED) {
                red.add(text(cell));
            }
        }
        return red;
    }

    /** Each term of the section is followed by its explanation from the tools table. */
    private static void assertExplained(Dialog writ, int section, List<String> terms, Map<?, ?> table) {
        ViewGroup box = writ.findViewById(section);
        // Each term owns two children, the term and then its explanation, so an extra or missing
        // view is caught here before the pairs are compared.
        assertEquals(2 * terms.size(), box.getChildCount());
        for (int i = 0; i < terms.size(); i++) {
            assertEquals(terms.get(i), text(box.getChildAt(2 * i)));
            assertEquals(String.valueOf(table.get(terms.get(i))), text(box.getChildAt(2 * i + 1)));
            assertTrue(terms.get(i), table.containsKey(terms.get(i)));
        }
    }

    @Test
    public void tabShowsTodayWithTheCurrentHourRedAndOpensItsDialogs() throws Exception {
        MainActivity a = onTab(R.id.navigation_notifications);
        Lunar today = Lunar.fromDate(new Date());
        assertShows(a, today);
        assertEquals(today.getTimes().size(), ((ViewGroup) a.findViewById(R.id.shichen)).getChildCount());
        // Exactly one hour cell is red, and its text is the hour's 干支 followed by its 天神 luck.
        assertEquals(Collections.singletonList(today.getTimeInGanZhi() + today.getTimeTianShenLuck()), redHours(a));

        Button more = a.findViewById(R.id.moreButton);
        // The button toggles. The first click hides the detail table and relabels the button, and
        // the second click shows the table again.
        more.performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tableData).getVisibility());
        assertEquals("查看详情", text(more));
        more.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tableData).getVisibility());

        a.findViewById(R.id.showTime).performClick();
        // Lets the work posted by the click run before the latest dialog is read.
        idle();
        RecyclerView hours = ShadowDialog.getLatestDialog().findViewById(R.id.recycleView);
        assertEquals(today.getTimes().size(), hours.getAdapter().getItemCount());
        // Only child 0 is read, because after idle the RecyclerView has laid out at least its
        // first row.
        assertEquals(today.getTimes().get(0).getGanZhi() + "时", text(hours.getChildAt(0).findViewById(R.id.sc)));

        a.findViewById(R.id.showButYJ).performClick();
        ViewGroup yi = ShadowDialog.getLatestDialog().findViewById(R.id.yi);
        // The 宜 section alternates term and explanation, so it has twice as many children as
        // terms. Full pairing is checked in the other test.
        assertEquals(2 * today.getDayYi().size(), yi.getChildCount());
        assertEquals(today.getDayYi().get(0), text(yi.getChildAt(0)));
    }

    @Test
    public void minusPlusStepADayAndAPickedDayIsShownWithEveryTermExplained() throws Exception {
        MainActivity a = onTab(R.id.navigation_notifications);
        Lunar today = Lunar.fromDate(new Date());
        a.findViewById(R.id.minus).performClick();
        assertShows(a, today.next(-1));
        // Only today marks the current hour, so a past day has no red cell.
        assertTrue(redHours(a).isEmpty());
        a.findViewById(R.id.add).performClick();
        // Two clicks are needed: the first returns to today and the second reaches tomorrow.
        a.findViewById(R.id.add).performClick();
        assertShows(a, today.next(1));

        a.findViewById(R.id.year_tool).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.calendarLayout).getVisibility());
        CalendarView calendar = a.findViewById(R.id.calendarView);
        Calendar now = Calendar.getInstance();
        // i counts months as year*12 + the zero-based Calendar.MONTH, and June 2024 is 2024*12+5.
        // From August 2025 (24307) the loop clicks "‹" 14 times to reach June. If the current
        // month is June 2024 or earlier, it makes no clicks.
        for (int i = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH); i > 2024 * 12 + 5; i--) {
            withText(calendar, "‹").performClick();
        }
        // withText returns the first view whose text is "24" under the calendar, so the shown
        // month must be June 2024.
        withText(calendar, "24").performClick();
        Lunar day = Solar.fromYmd(2024, 6, 24).getLunar();
        assertShows(a, day);

        a.findViewById(R.id.showButYJ).performClick();
        Dialog writ = ShadowDialog.getLatestDialog();
        assertExplained(writ, R.id.yi, day.getDayYi(), tools.yjArray());
        assertExplained(writ, R.id.ji, day.getDayJi(), tools.yjArray());
        // In the dialog the 冲煞 term has no spaces, unlike the tab line checked in assertShows.
        assertExplained(writ, R.id.cs, List.of("冲" + day.getDayChongShengXiao() + "煞" + day.getDaySha()), tools.cs());
        assertExplained(writ, R.id.zs, List.of(day.getDayTianShen()), tools.zs());
        assertExplained(writ, R.id.js, day.getDayJiShen(), tools.js());
        assertExplained(writ, R.id.xs, day.getDayXiongSha(), tools.xs());
        assertExplained(writ, R.id.ts, List.of(day.getDayPositionTai()), tools.ts());
        // The 彭祖 section lists the gan and zhi sayings as two separate terms, while the tab shows
        // them joined.
        assertExplained(writ, R.id.bj, List.of(day.getPengZuGan(), day.getPengZuZhi()), tools.bj());
        assertExplained(writ, R.id.jc, List.of(day.getZhiXing() + "日"), tools.jc());
        assertExplained(writ, R.id.xx, List.of(day.getXiu() + day.getZheng() + day.getAnimal()), tools.xx());
        assertExplained(writ, R.id.wx, List.of(day.getEightChar().getDayNaYin()), tools.wx());
    }
}
