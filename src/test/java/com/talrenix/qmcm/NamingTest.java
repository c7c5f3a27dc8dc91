/*
 * Tests the naming form on the main tab: the date picker, the 测算 button, what the started
 * DetailActivity intent carries and the history row it writes. pickDate, calculate and history are
 * shared helpers: NamingResultTest builds a screen through pickDate and calculate, and
 * NameTestTest counts history rows through history. The tests also cover the form's refusals, a
 * lunar date sent as its solar day, the network check made on each tap and a server failure that
 * opens nothing.
 */
package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Baby naming on the 起名 tab, its form checks and the date picker. */
public class NamingTest extends AppTestBase {

    /** Picks a date in the DialogGLC: months and days are picker positions (a lunar year's months in order). */
    static void pickDate(MainActivity activity, boolean lunar, int year, int month, int day, int hour, int minute) {
        // Tapping the date field opens the picker dialog, taken as the latest dialog.
        activity.findViewById(R.id.editText2).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.glcYear)).setValue(year);
        // The lunar switch comes after the year and before month and day, since those are
        // positions within that lunar year; for 2020, month position 5 is the leap fourth month.
        if (lunar) {
            picker.findViewById(R.id.glcLunar).performClick();
        }
        ((NumberPicker) picker.findViewById(R.id.glcMonth)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.glcDay)).setValue(day);
        ((NumberPicker) picker.findViewById(R.id.glcHour)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.glcMinute)).setValue(minute);
        // Confirm writes the chosen date into editText2 as display text.
        picker.findViewById(R.id.glcConfirm).performClick();
    }

    /** Taps 测算 and waits for the result screen the app starts. */
    static Intent calculate(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.button1).performClick();
        // The fetch runs in the background, so the test polls until a start is queued.
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return started(activity);
    }

    static Cursor history() {
        // Opens the app's database through MyDatabaseHelper and returns every row and column of
        // historyData.
        return new MyDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("historyData", null, null, null, null, null, null);
    }

    @Test
    public void namingStoresTheHistoryAndOpensTheResult() throws Exception {
        MainActivity activity = startMain();
        ((EditText) activity.findViewById(R.id.xing)).setText("李");
        ((LinearLayout) activity.findViewById(R.id.Radio)).getChildAt(1).performClick();
        // Picks solar 2020-5-20 8:30, which the field then shows in full as 年月日点分.
        pickDate(activity, false, 2020, 5, 20, 8, 30);
        assertEquals("2020年5月20日8点30分", ((EditText) activity.findViewById(R.id.editText2)).getText().toString());

        Intent intent = calculate(activity);
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        String[] keys = {"name", "sex", "y", "m", "d", "h", "i", "nl"};
        String[] values = {"李", "女", "2020", "5", "20", "8", "30", "0"};
        for (int k = 0; k < keys.length; k++) {
            assertEquals(keys[k], values[k], intent.getStringExtra(keys[k]));
        }
        JSONObject bbqm = new JSONObject(intent.getStringExtra("bbqmResult"));
        assertEquals("2020年5月20日 8时30分", bbqm.getString("bzdate"));
        // The first page of names in zxResult holds eight entries.
        assertEquals(8, new JSONObject(intent.getStringExtra("zxResult")).getJSONArray("data").length());

        Cursor row = history();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // historyType 1 marks naming, where a name test stores 2.
        assertEquals("1", row.getString(row.getColumnIndex("historyType")));
        assertEquals("李", row.getString(row.getColumnIndex("name")));
        assertEquals("女", row.getString(row.getColumnIndex("sex")));
        assertEquals("20", row.getString(row.getColumnIndex("d")));
        assertEquals(intent.getStringExtra("bbqmResult"), row.getString(row.getColumnIndex("bbqmResult")));
        assertEquals(intent.getStringExtra("zxResult"), row.getString(row.getColumnIndex("zxResult")));
    }

    @Test
    public void theFormRefusesAMissingSurnameOrDate() throws Exception {
        MainActivity activity = startMain();
        // Counting dialogs first proves that neither refusal opens one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.findViewById(R.id.button1).performClick();
        // An empty surname is refused before the date is checked.
        assertEquals("名字不能为空", toast());
        ((EditText) activity.findViewById(R.id.xing)).setText("李");
        activity.findViewById(R.id.button1).performClick();
        assertEquals("年月日不能为空", toast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aLunarBirthDateIsSentAsItsSolarDay() throws Exception {
        MainActivity activity = startMain();
        ((EditText) activity.findViewById(R.id.xing)).setText("王");
        pickDate(activity, true, 2020, 5, 1, 12, 0);
        // Month position 5 of lunar 2020 is the leap fourth month, and hour 12 shows as 午时.
        assertEquals("庚子年闰四月初一午时", ((EditText) activity.findViewById(R.id.editText2)).getText().toString());

        Intent intent = calculate(activity);
        // The lunar pick is sent converted: lunar 2020 leap fourth month day 1 is solar 2020-5-23,
        // with nl=1 recording that the input was lunar.
        assertEquals("2020-5-23-1", intent.getStringExtra("y") + "-" + intent.getStringExtra("m") + "-"
                + intent.getStringExtra("d") + "-" + intent.getStringExtra("nl"));
        assertEquals("庚子年闰四月初一 午时", new JSONObject(intent.getStringExtra("bbqmResult")).getString("nongdate"));
        Cursor row = history();
        row.moveToFirst();
        assertEquals("1", row.getString(row.getColumnIndex("nl")));
    }

    @Test
    public void eachTapChecksTheNetworkAndASearchTheServerCannotAnswerOpensNothing() throws Exception {
        MainActivity activity = startMain();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the connectivity check fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Leaving and re-entering the tab before filling the form shows the check is made at tap
        // time, not only when the tab opens.
        activity.navigationView.setSelectedItemId(R.id.navigation_home);
        activity.navigationView.setSelectedItemId(R.id.navigation_index);
        idle();
        ((EditText) activity.findViewById(R.id.xing)).setText("李");
        pickDate(activity, false, 2020, 5, 20, 8, 30);
        activity.findViewById(R.id.button1).performClick();
        assertEquals("无网络连接", toast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network restored the same form reaches DetailActivity and stores one history
        // row.
        assertEquals(DetailActivity.class.getName(), calculate(activity).getComponent().getClassName());
        // A failed request after that toasts, starts nothing and leaves the history at that one
        // row.
        serverDown();
        // Reset so the wait sees only this tap's toast.
        ShadowToast.reset();
        activity.findViewById(R.id.button1).performClick();
        settle(() -> toast() != null);
        assertEquals("接口出错", toast());
        assertNull(started(activity));
        assertEquals(1, history().getCount());
    }
}
