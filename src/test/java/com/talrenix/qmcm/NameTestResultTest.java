/*
 * Runs the name test end to end through NameTestTest.runNameTest, then builds UnbindActivity from
 * the intent it started and reads the views of its unbindA and unbindB fragments. Each shown value
 * is checked against the JSON in the qmfxRes extra or against an eight-char chart computed locally
 * for the same birth time. The long texts are then checked before and after the gate unlocks them.
 */
package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;
import com.talrenix.qmcm.unbind.unbindA;
import com.talrenix.qmcm.unbind.unbindB;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The name test's result, its texts cut to 2 lines until the gate unlocks them. */
public class NameTestResultTest extends AppTestBase {

    private static String text(View root, int id) {
        // Casts the found view to TextView, so a missing id or a non-text view fails with an
        // exception rather than an assertion.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String cell(ViewGroup parent, int child, int index) {
        // Reads child index of the child-th row of parent; each row must be a ViewGroup whose
        // children are TextViews.
        return ((TextView) ((ViewGroup) parent.getChildAt(child)).getChildAt(index)).getText().toString();
    }

    @Test
    public void resultShowsChartAndNameAndTheGateUnlocksTheFullTexts() throws Exception {
        Intent intent = NameTestTest.runNameTest(onTab(R.id.navigation_dashboard), "张嘉欣");
        UnbindActivity activity = Robolectric.buildActivity(UnbindActivity.class, intent).setup().get();
        // Lets posted work run so both fragments have built their views before they are searched.
        idle();
        View data = null, font = null;
        // data or font stays null if its fragment type is absent, and the first lookup on it then
        // throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof unbindA) data = f.getView();
            if (f instanceof unbindB) font = f.getView();
        }
        JSONObject qmfx = new JSONObject(intent.getStringExtra("qmfxRes"));

        assertEquals("生肖：" + qmfx.getString("sx"), text(data, R.id.textView1));
        // The chart is recomputed for the birth time NameTestTest.fill enters, solar 2020-05-20
        // 08:30, so the shown stems must match the library's.
        EightChar bazi = Solar.fromYmdHms(2020, 5, 20, 8, 30, 0).getLunar().getEightChar();
        String[] gan = {bazi.getYearGan(), bazi.getMonthGan(), bazi.getDayGan(), bazi.getTimeGan()};
        TableRow tg = data.findViewById(R.id.tableRow5);
        for (int i = 0; i < 4; i++) {
            // Column 0 of the row is skipped: the year, month, day and hour stems sit in children
            // 1 to 4.
            assertEquals(gan[i], cell(tg, i + 1, 0));
        }
        // The gold share is jin over 16 as a rounded percent; for example jin 4 gives 4 / 16 * 100
        // = 25, shown as 25%.
        assertEquals(Math.round(qmfx.getJSONObject("wuxing").getDouble("jin") / 16 * 100) + "%", text(data, R.id.goldId));
        assertEquals("喜忌用神：" + qmfx.getString("sjrs"), text(data, R.id.textView13));

        ViewGroup xing = font.findViewById(R.id.linearLayout), ming = font.findViewById(R.id.linearLayout2);
        assertEquals(qmfx.getJSONArray("xing").getJSONObject(0).getString("py"), cell(xing, 0, 0));
        assertEquals("张", cell(xing, 0, 1));
        assertEquals("嘉", cell(ming, 0, 1));
        assertEquals("欣", cell(ming, 1, 1));
        assertEquals(qmfx.getJSONArray("ming").getJSONObject(1).getString("hzwh"), cell(ming, 1, 2));
        assertEquals("综合得分：" + qmfx.getString("xmdf"), text(font, R.id.textView7));
        TextView tiange = font.findViewById(R.id.tgtextView), sancai = font.findViewById(R.id.sctextView);
        assertEquals(2, tiange.getMaxLines());
        assertEquals(2, sancai.getMaxLines());

        // The gate is taken as the latest dialog right after the tap, before idling can let
        // anything else show.
        font.findViewById(R.id.lock).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        idle();
        gate.findViewById(R.id.submit).performClick();
        // Unlocking lifts the two-line cap to Integer.MAX_VALUE, which TextView treats as no
        // limit, and removes every child of shadeHide.
        assertEquals(Integer.MAX_VALUE, tiange.getMaxLines());
        assertEquals(Integer.MAX_VALUE, sancai.getMaxLines());
        assertEquals(0, ((ViewGroup) font.findViewById(R.id.shadeHide)).getChildCount());
        assertEquals(Integer.MAX_VALUE, ((TextView) font.findViewById(R.id.textView3)).getMaxLines());
    }
}
