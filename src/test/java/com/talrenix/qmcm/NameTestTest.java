/*
 * Tests the name-test form on the dashboard tab: filling it, passing the gate, what the started
 * UnbindActivity intent carries, and the history row it writes. fill and runNameTest are shared
 * with NameTestResultTest, so their birth date and gate path define the data both files check.
 * Refusals, the VIP path that skips the gate and a server failure are each checked to start
 * nothing extra and store no history row.
 */
package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.talrenix.qmcm.util.RotateView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Accounts;

/** The 测名 tab runs the name test through the gate and stores it as history type 2. */
public class NameTestTest extends AppTestBase {

    /** Fills the form as a girl born 2020-05-20 08:30 (solar). */
    static void fill(MainActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.bbName)).setText(name);
        ((ViewGroup) activity.findViewById(R.id.Radio)).getChildAt(1).performClick();
        // Tapping the date field opens the picker dialog, taken as the latest dialog; the pickers
        // must be set before confirm writes the date back to the form.
        activity.findViewById(R.id.editText2).performClick();
        Dialog glc = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.glcYear, R.id.glcMonth, R.id.glcDay, R.id.glcHour, R.id.glcMinute};
        int[] values = {2020, 5, 20, 8, 30};
        // ids and values pair by index, so both arrays must keep the same order and length.
        for (int i = 0; i < ids.length; i++) {
            ((NumberPicker) glc.findViewById(ids[i])).setValue(values[i]);
        }
        glc.findViewById(R.id.glcConfirm).performClick();
    }

    /** Runs the test as a logged-out user through the gate's free option; the intent it started. */
    static Intent runNameTest(MainActivity activity, String name) throws Exception {
        fill(activity, name);
        activity.findViewById(R.id.cm).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        // Idling after the gate appears lets its content settle before submit is tapped.
        idle();
        gate.findViewById(R.id.submit).performClick();
        // The request runs off the main thread, so the test polls until an activity start is
        // queued instead of idling once.
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return started(activity);
    }

    static String query(String name) {
        // Must match fill: a girl, 2020-5-20 8:30, and nl=0 for a solar date; changing either side
        // makes the expected answer differ.
        return "Index/api_qmfx?name=" + name + "&gender=女&y=2020&m=5&d=20&h=8&i=30&nl=0";
    }

    @Test
    public void nameTestPassesTheFreeGateStoresHistoryAndOpensTheResult() throws Exception {
        MainActivity activity = onTab(R.id.navigation_dashboard);
        Intent intent = runNameTest(activity, "张嘉欣");

        assertEquals(UnbindActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("张嘉欣", intent.getStringExtra("name"));
        assertEquals("女", intent.getStringExtra("sex"));
        assertEquals("2020-5-20 8:30 0", intent.getStringExtra("y") + "-" + intent.getStringExtra("m") + "-"
                + intent.getStringExtra("d") + " " + intent.getStringExtra("h") + ":" + intent.getStringExtra("i")
                + " " + intent.getStringExtra("nl"));
        HttpRequest http = new HttpRequest();
        // The extras are compared with a fresh request for the same query, so the server must
        // answer the same way on each call.
        assertEquals(http.doGet(query("张嘉欣")), intent.getStringExtra("qmfxRes"));
        assertEquals(http.doGet("Index/api_name?name=张嘉欣"), intent.getStringExtra("nameRes"));
        assertEquals("张", new JSONObject(intent.getStringExtra("qmfxRes")).getJSONArray("xing").getJSONObject(0).getString("jt"));

        Cursor row = NamingTest.history();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // historyType 2 marks a name test, where NamingTest expects 1 for naming.
        assertEquals("2", row.getString(row.getColumnIndex("historyType")));
        assertEquals("张嘉欣", row.getString(row.getColumnIndex("name")));
        assertEquals("女", row.getString(row.getColumnIndex("sex")));
        assertEquals(intent.getStringExtra("qmfxRes"), row.getString(row.getColumnIndex("bbqmResult")));
        assertEquals(intent.getStringExtra("nameRes"), row.getString(row.getColumnIndex("zxResult")));
    }

    @Test
    public void oneCharacterOrNoDateIsRefused() throws Exception {
        MainActivity activity = onTab(R.id.navigation_dashboard);
        EditText name = activity.findViewById(R.id.bbName);
        name.setText("张");
        activity.findViewById(R.id.cm).performClick();
        // A one-character name is refused before the date is looked at; the date check comes
        // second.
        assertEquals("请输入正确的名字", toast());
        name.setText("张嘉欣");
        activity.findViewById(R.id.cm).performClick();
        assertEquals("年月日不能为空", toast());
        idle();
        // Idling first makes sure no start was queued later by either refused tap.
        assertNull(started(activity));
        assertEquals(0, NamingTest.history().getCount());
    }

    @Test
    public void anExpiredVipMeetsTheGateAndACurrentOneSkipsIt() throws Exception {
        Accounts.User user = loggedIn("13800000061");
        MainActivity activity = onTab(R.id.navigation_dashboard);
        fill(activity, "李梓涵");
        activity.findViewById(R.id.cm).performClick();
        // The account starts expired, so the tap shows the expiry toast and still opens the gate.
        assertEquals("VIP会员已到期", toast());
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing() && gate.findViewById(R.id.submit) != null);
        gate.dismiss();

        // pastTime is in seconds; moving it 86400 seconds past now makes the VIP current, so the
        // next tap must reach the result with no gate.
        user.pastTime = System.currentTimeMillis() / 1000 + 86400;
        int shown = ShadowDialog.getShownDialogs().size();
        activity.findViewById(R.id.cm).performClick();
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(UnbindActivity.class.getName(), started(activity).getComponent().getClassName());
        // Only dialogs shown after the count was taken are checked, and none may hold a submit
        // view, which is how the gate is recognised here.
        assertTrue(ShadowDialog.getShownDialogs().stream().skip(shown).noneMatch(d -> d.findViewById(R.id.submit) != null));
    }

    @Test
    public void aTestTheServerCannotAnswerSaysSoAndClosesItsLoadingDialog() throws Exception {
        MainActivity activity = onTab(R.id.navigation_dashboard);
        fill(activity, "张嘉欣");
        activity.findViewById(R.id.cm).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        idle();
        // The server goes down after the gate is ready but before submit, so the failure hits the
        // test request itself.
        serverDown();
        gate.findViewById(R.id.submit).performClick();
        // The last shown dialog with a loadingText view is the one opened for this request.
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.loadingText) != null).reduce((a, b) -> b).get();
        settle(() -> "接口出错".equals(toast()) && !loading.isShowing());
        // The spinner is the first child of loadingText's parent; its thread must stop once the
        // dialog closes, checked by joining for up to five seconds.
        Thread spinner = ((RotateView) ((ViewGroup) loading.findViewById(R.id.loadingText).getParent()).getChildAt(0)).thread;
        spinner.join(5000);
        assertFalse(spinner.isAlive());
        assertNull(started(activity));
        assertEquals(0, NamingTest.history().getCount());
    }
}
