/*
 * Drives the 我的 tab, its settings dialogs and VipActivity against the stub backend. loggedIn
 * registers a phone and writes the loginToken row before the activity starts, so the page opens
 * logged in. Each test uses its own phone number so accounts on the shared server do not collide.
 * Results are read from started intents, toasts, the loginToken table and the stub's Accounts map.
 */
package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.backend.Accounts;

/** My page, settings, VIP page. */
public class MyPageTest extends AppTestBase {

    /**
     * Clicks the view, idles, and returns the class name of the next started activity. It throws
     * NullPointerException if nothing was started.
     */
    private static String next(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return started(activity).getComponent().getClassName();
    }

    /**
     * True while the loginToken table has at least one row.
     */
    private static boolean loggedInRow() {
        return new MyDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("loginToken", null, null, null, null, null, null).moveToFirst();
    }

    @Test
    public void loggedOutTheMyPageLeadsToLogin() throws Exception {
        MainActivity activity = onTab(R.id.navigation_my);
        assertEquals("点击登录", ((TextView) activity.findViewById(R.id.login)).getText().toString());
        assertEquals(LoginActivity.class.getName(), next(activity, R.id.goLogin));
        // When logged out, the settings entry also leads to the login screen.
        assertEquals(LoginActivity.class.getName(), next(activity, R.id.set));
        assertEquals(VipActivity.class.getName(), next(activity, R.id.changeVip));
        assertEquals(HistoryActivity.class.getName(), next(activity, R.id.quming));
        activity.findViewById(R.id.kefu).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cancel closes the service dialog again.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // This entry does not start an activity; it switches the bottom navigation to the 黄历 tab.
        activity.findViewById(R.id.wannianli).performClick();
        idle();
        assertEquals(R.id.navigation_notifications, activity.navigationView.getSelectedItemId());
    }

    @Test
    public void loggedInTheMyPageShowsTheUserAndLogsOut() throws Exception {
        loggedIn("13800000050");
        MainActivity activity = onTab(R.id.navigation_my);
        assertEquals("13800000050", ((TextView) activity.findViewById(R.id.nickName)).getText().toString());
        // A new account's expiry time shows 1970-01-01.
        assertEquals("到期时间：1970-01-01", ((TextView) activity.findViewById(R.id.passTime)).getText().toString());
        assertEquals(VipActivity.class.getName(), next(activity, R.id.pastTime));
        // Opens the logout dialog, whose submit clears the login row and shows the toast.
        activity.findViewById(R.id.write).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals("退出成功", toast());
        assertFalse(loggedInRow());
        // MainActivity is restarted only after a delay, so the looper's clock is advanced by two
        // seconds to run it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void settingsChangePasswordOrDeleteTheAccount() throws Exception {
        loggedIn("13800000060");
        MainActivity activity = onTab(R.id.navigation_my);
        activity.findViewById(R.id.set).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // The first submit in the settings dialog opens PasswordActivity.
        settings.findViewById(R.id.submit).performClick();
        assertEquals(PasswordActivity.class.getName(), started(activity).getComponent().getClassName());

        activity.findViewById(R.id.set).performClick();
        // Choosing layoutLogin and then submitting opens a second, confirming dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutLogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Accounts.User user = Accounts.byPhone("13800000060");
        // The user is taken off the stub server before confirming, so the deletion is refused,
        // 注销失败 is shown and the login row stays. The user is put back afterwards so the next
        // attempt can succeed.
        Accounts.USERS.remove("13800000060");
        confirm.findViewById(R.id.submit).performClick();
        assertEquals("注销失败", toast());
        assertTrue(loggedInRow());
        Accounts.USERS.put("13800000060", user);

        activity.findViewById(R.id.set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutLogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // The first submit belongs to the settings dialog and the second to the confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals("注销成功", toast());
        assertFalse(loggedInRow());
        assertTrue(Accounts.byPhone("13800000060") == null);
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void vipPageOffersThePaidPlans() throws Exception {
        // With no login row, choosing the first pay option sends the user to login.
        VipActivity loggedOut = Robolectric.buildActivity(VipActivity.class).setup().get();
        loggedOut.findViewById(R.id.payBut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wxPay).performClick();
        assertEquals(LoginActivity.class.getName(), started(loggedOut).getComponent().getClassName());

        loggedIn("13800000070");
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertEquals("13800000070", ((TextView) activity.findViewById(R.id.vipName)).getText().toString());
        RecyclerView plans = activity.findViewById(R.id.recycleIndex);
        idle();
        // Item 0 hides its list_item view, and item 1 is the 月度会员 plan.
        assertEquals(View.GONE, plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item).getVisibility());
        assertEquals("月度会员", ((TextView) plans.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
        activity.findViewById(R.id.payBut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wxPay).performClick();
        // Under Robolectric the first pay option reports that its client app is not installed.
        assertEquals("您还未安装微信客户端", toast());
        activity.findViewById(R.id.payBut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.aliPay).performClick();
        // The second pay option ends in the 关闭订单 toast, which may arrive from a background thread.
        // pastTime stays 0 afterwards, so no membership time was added.
        settle(() -> "关闭订单".equals(toast()));
        assertEquals(0, Accounts.byPhone("13800000070").pastTime);
    }
}
