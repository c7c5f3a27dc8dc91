package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrenix.qmcm.detailTab.DetailLucky;
import com.talrenix.qmcm.unbind.unbindB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Accounts;

/** The VIP / ad gate (NameDialog with the pay options) in front of DetailLucky's texts. */
public class VipGateTest extends AppTestBase {

    /** The shown gate dialog, laid out so that its pay options are bound. */
    static Dialog gate() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        return dialog;
    }

    private static View option(Dialog gate, int row) {
        return ((RecyclerView) gate.findViewById(R.id.recycleIndex)).getLayoutManager().findViewByPosition(row);
    }

    private static View lucky(DetailActivity activity) {
        return NamingResultTest.tab(activity, 3, DetailLucky.class);
    }

    private static boolean unlocked(View lucky) {
        TextView text = lucky.findViewById(R.id.cyfs);
        return text.getMaxLines() == Integer.MAX_VALUE && text.getEllipsize() == null
                && ((ViewGroup) lucky.findViewById(R.id.shadeHide)).getChildCount() == 0;
    }

    @Test
    public void theFreeOptionShowsAnAdAndUnlocks() throws Exception {
        View lucky = lucky(NamingResultTest.open("李", "男"));
        assertFalse(unlocked(lucky));
        lucky.findViewById(R.id.detail).performClick();
        Dialog gate = gate();
        assertEquals(4, ((RecyclerView) gate.findViewById(R.id.recycleIndex)).getAdapter().getItemCount());
        assertEquals("看广告解锁", ((TextView) option(gate, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("30天", ((TextView) option(gate, 1).findViewById(R.id.day)).getText().toString());
        assertEquals(R.drawable.paydialogcheck, shadowOf(((ImageView) option(gate, 0).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.paycheckback, shadowOf(((ImageView) option(gate, 1).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

        gate.findViewById(R.id.submit).performClick();
        assertFalse(gate.isShowing());
        assertTrue(unlocked(lucky));
    }

    @Test
    public void aPaidOptionSendsAGuestToLogIn() throws Exception {
        DetailActivity activity = NamingResultTest.open("李", "男");
        View lucky = lucky(activity);
        lucky.findViewById(R.id.details).performClick();
        Dialog gate = gate();
        option(gate, 2).performClick();
        gate.findViewById(R.id.submit).performClick();
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        assertFalse(unlocked(lucky));
    }

    @Test
    public void anExpiredMemberIsToldAndCannotPayHere() throws Exception {
        Accounts.User user = loggedIn("15500050501");
        long expired = System.currentTimeMillis() / 1000 - 86400;
        user.pastTime = expired;
        View lucky = lucky(NamingResultTest.open("李", "男"));
        lucky.findViewById(R.id.detail).performClick();
        assertEquals("VIP会员已到期", toast());
        Dialog gate = gate();
        option(gate, 1).performClick();

        gate.findViewById(R.id.submit).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.wxPay).performClick();
        assertEquals("您还未安装微信客户端", toast());
        assertFalse(choice.isShowing());

        gate.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.aliPay).performClick();
        settle(() -> "订单关闭".equals(toast()));
        assertEquals(expired, Accounts.byPhone("15500050501").pastTime);
        assertFalse(unlocked(lucky));
    }

    @Test
    public void aMemberWithoutVipMeetsOneGateWhoseFreeOptionUnlocks() throws Exception {
        Intent nameTest = NameTestTest.runNameTest(onTab(R.id.navigation_dashboard), "沈昊天");
        loggedIn("15500050503");
        View lucky = lucky(NamingResultTest.open("李", "男"));
        int shown = ShadowDialog.getShownDialogs().size();
        lucky.findViewById(R.id.detail).performClick();
        assertEquals("VIP会员已到期", toast());
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        gate().findViewById(R.id.submit).performClick();
        assertTrue(unlocked(lucky));

        UnbindActivity result = Robolectric.buildActivity(UnbindActivity.class, nameTest).setup().get();
        idle();
        View font = result.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof unbindB).findFirst().get().getView();
        shown = ShadowDialog.getShownDialogs().size();
        font.findViewById(R.id.lock).performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        gate().findViewById(R.id.submit).performClick();
        assertEquals(Integer.MAX_VALUE, ((TextView) font.findViewById(R.id.textView3)).getMaxLines());
    }

    @Test
    public void aCurrentMemberPassesTheGate() throws Exception {
        loggedIn("15500050502").pastTime = System.currentTimeMillis() / 1000 + 86400;
        View lucky = lucky(NamingResultTest.open("李", "男"));
        lucky.findViewById(R.id.detail).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(unlocked(lucky));
    }
}
