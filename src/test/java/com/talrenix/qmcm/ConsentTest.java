/*
 * Starts MainActivity fresh, which raises the consent CustomDialog, and checks both answers.
 * Agreeing must store the device id in the dialog table, report it to the stub backend and show
 * the ads view, and a second start must not raise a new dialog. Declining is observed by trapping
 * System.exit with a temporary SecurityManager, then checking that the activity finishes, nothing
 * is stored and nothing else is started.
 */
package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.talrenix.qmcm.util.CustomDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import stub.backend.BackendServer;

/** The first-run consent dialog of the 起名 tab. */
public class ConsentTest extends AppTestBase {

    /**
     * Reads every row of the dialog table through a new helper over the application's database.
     */
    private static Cursor consentRows() {
        return new MyDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().query("dialog", null, null, null, null, null, null);
    }

    @Test
    public void agreeingStoresTheDeviceReportsItAndShowsAds() throws Exception {
        // Fixes ANDROID_ID so the stored id and the reported id can both be matched against a
        // known value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "consent-device-1");
        MainActivity activity = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        assertEquals("用户协议和隐私政策", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());

        activity.findViewById(R.id.userXy).performClick();
        // started pops the next started intent, so each link click is checked against its own
        // intent.
        assertEquals("https://www.namingapp.example/index.php/About/detail/id/8", started(activity).getStringExtra("url"));
        activity.findViewById(R.id.userYs).performClick();
        assertEquals(WebActivity.class.getName(), started(activity).getComponent().getClassName());

        dialog.findViewById(R.id.dialogPositive).performClick();
        assertFalse(dialog.isShowing());
        Cursor rows = consentRows();
        assertTrue(rows.moveToFirst());
        // The numOrder column holds the device id.
        assertEquals("consent-device-1", rows.getString(rows.getColumnIndex("numOrder")));
        assertTrue(BackendServer.DEVICES.contains("consent-device-1"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.showAds).getVisibility());

        // Once the consent row exists, a new start shows no dialog, so the latest dialog is still
        // the one agreed to.
        startMain();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningEndsTheApp() throws Exception {
        MainActivity activity = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty so that installing this manager and other checks pass.
        // checkExit throws, so System.exit(0) comes back through performClick as a
        // SecurityException instead of stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.dialogNegative).performClick();
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring in finally keeps the trap from reaching later tests, even when an
            // assertion above throws.
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
        // Declining leaves the dialog table empty.
        assertEquals(0, consentRows().getCount());
        assertNull(started(activity));
    }
}
