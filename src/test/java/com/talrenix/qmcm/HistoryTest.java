/*
 * Writes rows straight into the historyData table, plus one made by running the name test, then
 * opens HistoryActivity and reads its QiName and JieName fragment pages. As the tests expect,
 * historyType "1" lists under QiName and "2" under JieName. Each page's linearLayout interleaves
 * dividers and record rows, and row, labels and withText read those views. The tests check the
 * createdTime order, the extras each row passes to its screen, and that delete acts only after the
 * confirm dialog.
 */
package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.talrenix.qmcm.history.JieName;
import com.talrenix.qmcm.history.QiName;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The naming and name-test records, newest first, each opening its screen; delete after confirming. */
public class HistoryTest extends AppTestBase {

    /**
     * Opens a new helper on each call, and all tests work on the application's one database.
     */
    private static SQLiteDatabase db() {
        return new MyDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * Uses fixed birth data and embeds the id in both JSON result columns so each row's extras can
     * be traced: id "12345" yields {"bbqm":12345}. createdTime is stored as a string of
     * milliseconds.
     */
    private static void insert(String id, String name, String type, long createdTime) {
        ContentValues row = new ContentValues();
        String[] columns = {"id", "name", "sex", "nl", "y", "m", "d", "h", "i", "historyType", "bbqmResult", "zxResult"};
        String[] values = {id, name, "男", "0", "2019", "3", "8", "10", "5", type, "{\"bbqm\":" + id + "}", "{\"names\":" + id + "}"};
        for (int i = 0; i < columns.length; i++) {
            row.put(columns[i], values[i]);
        }
        row.put("createdTime", String.valueOf(createdTime));
        db().insert("historyData", null, row);
    }

    /**
     * idle after setup lets the posted page loads finish before the fragments are read.
     */
    private static HistoryActivity history() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns null when no fragment of that type is attached.
     */
    private static View page(HistoryActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** The n-th record row of a page (each row follows its divider). */
    private static ViewGroup row(View page, int n) {
        // linearLayout's children alternate divider and row, so row n is child 2n+1: row 0 is
        // child 1 and row 1 is child 3.
        return (ViewGroup) ((ViewGroup) page.findViewById(R.id.linearLayout)).getChildAt(2 * n + 1);
    }

    private static List<String> labels(View page) {
        List<String> out = new ArrayList<>();
        // Stops when child 2n+1 no longer exists, so with three rows (six children) n runs 0 to 2.
        // Each label is the first text in the row's first group, "name sex".
        for (int n = 0; 2 * n + 1 < ((ViewGroup) page.findViewById(R.id.linearLayout)).getChildCount(); n++) {
            out.add(((TextView) ((ViewGroup) row(page, n).getChildAt(0)).getChildAt(0)).getText().toString());
        }
        return out;
    }

    @Test
    public void eachRecordOpensItsResultScreen() throws Exception {
        // Running the name test on the 测名 tab also records it, which is why the 张嘉欣 row appears
        // under JieName. The returned intent supplies the expected extras.
        Intent sent = NameTestTest.runNameTest(onTab(R.id.navigation_dashboard), "张嘉欣");
        insert("12345", "王", "1", System.currentTimeMillis());
        HistoryActivity activity = history();

        View qi = page(activity, QiName.class);
        assertEquals(List.of("王 男"), labels(qi));
        // The row's delete button must lie fully within the screen width.
        assertOnScreen(withText(row(qi, 0), "删除"), qi);
        row(qi, 0).performClick();
        Intent detail = started(activity);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("王", detail.getStringExtra("name"));
        assertEquals("{\"bbqm\":12345}", detail.getStringExtra("bbqmResult"));
        assertEquals("{\"names\":12345}", detail.getStringExtra("zxResult"));

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        // Selecting tab 1 and idling brings up the JieName page.
        View jie = page(activity, JieName.class);
        assertEquals(List.of("张嘉欣 女"), labels(jie));
        assertOnScreen(withText(row(jie, 0), "删除"), jie);
        row(jie, 0).performClick();
        Intent result = started(activity);
        assertEquals(UnbindActivity.class.getName(), result.getComponent().getClassName());
        // Each listed extra must reach UnbindActivity exactly as the name test sent it, with the
        // key as the message.
        for (String key : new String[] {"name", "sex", "y", "m", "d", "h", "i", "nl", "qmfxRes", "nameRes"}) {
            assertEquals(key, sent.getStringExtra(key), result.getStringExtra(key));
        }
    }

    @Test
    public void newestComesFirstAndDeleteRemovesTheRowOnlyAfterConfirming() throws Exception {
        long now = System.currentTimeMillis();
        // The rows are inserted out of order, so the list order can only come from createdTime: 李三
        // (now), then 李二 (now - 1000), then 李一 (now - 2000).
        insert("11111", "李一", "2", now - 2000);
        insert("33333", "李三", "2", now);
        insert("22222", "李二", "2", now - 1000);
        View jie = page(history(), JieName.class);
        assertEquals(List.of("李三 男", "李二 男", "李一 男"), labels(jie));

        // Row 1 is 李二. The negative button closes the confirm dialog without removing anything.
        withText(row(jie, 1), "删除").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, labels(jie).size());
        withText(row(jie, 1), "删除").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion's posted work run before the toast and the list are read.
        idle();
        assertEquals("删除成功", toast());
        assertEquals(List.of("李三 男", "李一 男"), labels(jie));
        // The ids are ordered as strings. Only 11111 and 33333 remain, so the row was removed from
        // the database, not only from the view.
        Cursor rows = db().query("historyData", new String[] {"id"}, null, null, null, null, "id");
        List<String> ids = new ArrayList<>();
        while (rows.moveToNext()) {
            ids.add(rows.getString(0));
        }
        assertEquals(List.of("11111", "33333"), ids);
    }
}
