package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** WebActivity, CompanyActivity, SplashActivity. */
public class ScreensTest extends AppTestBase {

    private static String text(ViewGroup parent, int... path) {
        ViewGroup group = parent;
        for (int i = 0; i < path.length - 1; i++) {
            group = (ViewGroup) group.getChildAt(path[i]);
        }
        return ((TextView) group.getChildAt(path[path.length - 1])).getText().toString();
    }

    @Test
    public void webActivityLoadsItsUrl() {
        String url = HttpRequest.baseUrl + "News/detail?id=3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void companySheetShowsTheChartOfItsFixedDate() {
        CompanyActivity activity = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        EightChar bazi = Solar.fromYmdHms(2021, 5, 23, 20, 30, 0).getLunar().getEightChar();
        List<List<String>> rows = Arrays.asList(
                Arrays.asList(bazi.getYearGan(), bazi.getMonthGan(), bazi.getDayGan(), bazi.getTimeGan()),
                Arrays.asList(bazi.getYearZhi(), bazi.getMonthZhi(), bazi.getDayZhi(), bazi.getTimeZhi()),
                Arrays.asList(bazi.getYearWuXing(), bazi.getMonthWuXing(), bazi.getDayWuXing(), bazi.getTimeWuXing()));
        int[] ids = {R.id.tableRow5, R.id.tableRow6, R.id.tableRow9};
        for (int r = 0; r < ids.length; r++) {
            for (int p = 0; p < 4; p++) {
                assertEquals(rows.get(r).get(p), text(activity.findViewById(ids[r]), p + 1, 0));
            }
        }
        List<List<String>> hidden = Arrays.asList(bazi.getYearHideGan(), bazi.getMonthHideGan(), bazi.getDayHideGan(), bazi.getTimeHideGan());
        ViewGroup stems = activity.findViewById(R.id.tableRow3);
        for (int p = 0; p < 4; p++) {
            List<String> shown = new ArrayList<>();
            for (int slot = 0; slot < 3; slot++) {
                String stem = text(stems, p + 1, slot, 0);
                if (!stem.isEmpty()) {
                    shown.add(stem);
                }
            }
            assertEquals(hidden.get(p), shown);
        }
        assertEquals(bazi.getMingGong(), ((TextView) activity.findViewById(R.id.textView6)).getText().toString());
        assertEquals(bazi.getTaiYuan(), ((TextView) activity.findViewById(R.id.textView7)).getText().toString());
    }

    @Test
    public void splashIsFullScreen() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(withText(activity.findViewById(android.R.id.content), activity.getString(R.string.app_name)));
    }
}
