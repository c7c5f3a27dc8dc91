/*
 * Tests the naming result screen, DetailActivity, and its tabs. results builds the extras the form
 * would give by asking the server directly, show starts the activity and waits for its pager
 * adapter to be replaced after the delayed fetch, and tab selects a page and returns the attached
 * view of the wanted fragment type. Names are read back through givenNames, which relies on a
 * fixed card layout. The tests cover the chart, the more button and detail dialogs behind the
 * gate, the liked-character and element filters, a server that never answers, and the tab count
 * with showOppo off.
 */
package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrenix.qmcm.detailTab.DetailData;
import com.talrenix.qmcm.detailTab.DetailHeaven;
import com.talrenix.qmcm.detailTab.DetailLucky;
import com.talrenix.qmcm.detailTab.DetailOptional;
import com.talrenix.qmcm.util.RoundedRectProgressBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

import stub.backend.BackendServer;

/** The naming result's four tabs. */
public class NamingResultTest extends AppTestBase {

    /** The result screen opened with the extras IndexFragment gives it, answers taken from the server. */
    static DetailActivity open(String surname, String sex) throws Exception {
        return show(results(surname, sex));
    }

    static Intent results(String surname, String sex) throws Exception {
        // Shared by both requests; nl=0 marks the date as solar, matching the nl extra.
        String date = "&y=2020&m=5&d=20&h=8&i=30";
        HttpRequest http = new HttpRequest();
        // Both result extras come from live requests, so the screen gets whatever the server now
        // returns for this surname and sex; zxResult asks for page 0 with an empty likeName and
        // both wuxing filters set to 不限.
        Intent intent = new Intent().putExtra("name", surname).putExtra("sex", sex).putExtra("y", "2020").putExtra("m", "5")
                .putExtra("d", "20").putExtra("h", "8").putExtra("i", "30").putExtra("nl", "0")
                .putExtra("bbqmResult", http.doGet("Index/bbqm?name=" + surname + "&gender=" + sex + date + "&nl=0"))
                .putExtra("zxResult", http.doGet("Index/goodName?geshu=2&xing=" + surname + "&sex=" + sex + "&likeName=&wuxing1=不限&wuxing2=不限&page=0"));
        return intent;
    }

    /** The result screen once the 精选吉名 fetched a second after its start have rebuilt its tabs. */
    static DetailActivity show(Intent intent) throws InterruptedException {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The first adapter is kept so the wait below can tell when the screen has swapped in a
        // new one.
        Object first = pager.getAdapter();
        // Advancing the main looper two seconds lets the delayed fetch start; settle then polls
        // until its answer has replaced the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(() -> pager.getAdapter() != first);
        return activity;
    }

    /** The view of the shown tab of the given type, after selecting it. */
    static View tab(DetailActivity activity, int position, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // ViewPager keeps neighbouring pages alive, so a fragment of the type may exist off
            // screen; only one attached to the window counts as the shown tab.
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isAttachedToWindow()) {
                return fragment.getView();
            }
        }
        // Reached when no attached fragment of the type exists, for instance when the screen has
        // fewer tabs than position.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static String cells(View page, int rowId) {
        TableRow row = page.findViewById(rowId);
        StringBuilder text = new StringBuilder();
        // Child 0 is the row label; cells 1 to 4 are joined with a space after each of the first
        // three, giving for example 庚 辛 癸 丙 with no trailing space.
        for (int i = 1; i < row.getChildCount(); i++) {
            text.append(((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(0)).getText()).append(i < 4 ? " " : "");
        }
        return text.toString();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The given name of each card, each character followed by its 五行. */
    private static String givenNames(View page) {
        LinearLayout cards = page.findViewById(R.id.namesList);
        StringBuilder names = new StringBuilder();
        for (int c = 0; c < cards.getChildCount(); c++) {
            // Child 0 of each card holds the name, and its child 1 holds one group per given-name
            // character.
            ViewGroup ming = (ViewGroup) ((ViewGroup) ((ViewGroup) cards.getChildAt(c)).getChildAt(0)).getChildAt(1);
            for (int k = 0; k < ming.getChildCount(); k++) {
                ViewGroup character = (ViewGroup) ming.getChildAt(k);
                // Child 1 of a character group is the character and child 2 its element, so with
                // one-character texts a two-character given name yields a four-character string.
                names.append(((TextView) character.getChildAt(1)).getText()).append(((TextView) character.getChildAt(2)).getText());
            }
            // Cards are separated by single spaces, so split(" ") gives one entry per card.
            names.append(c < cards.getChildCount() - 1 ? " " : "");
        }
        return names.toString();
    }

    @Test
    public void theResultShowsTheChartTheNamesAndTheFortune() throws Exception {
        MainActivity main = startMain();
        ((EditText) main.findViewById(R.id.xing)).setText("李");
        // The same birth date as results(), so the chart cells and bar values below are fixed for
        // it.
        NamingTest.pickDate(main, false, 2020, 5, 20, 8, 30);
        Intent intent = NamingTest.calculate(main);
        DetailActivity activity = show(intent);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Four tabs with the fortune tab fourth are what the screen shows while the showOppo
        // setting is on.
        assertEquals(4, tabs.getTabCount());
        assertEquals("运势分析", tabs.getTabAt(3).getText().toString());

        View data = tab(activity, 0, DetailData.class);
        assertEquals("庚 辛 癸 丙", cells(data, R.id.tg));
        assertEquals("子 巳 亥 辰", cells(data, R.id.dizhi));
        assertEquals("壁上土 白蜡金 大海水 沙中土", cells(data, R.id.nayin));
        assertEquals("辰巳 申酉 子丑 子丑", cells(data, R.id.kw));
        ViewGroup hai = (ViewGroup) ((TableRow) data.findViewById(R.id.cg)).getChildAt(3);
        assertEquals("壬劫财", ((TextView) ((ViewGroup) hai.getChildAt(0)).getChildAt(0)).getText() + ""
                + ((TextView) ((ViewGroup) hai.getChildAt(0)).getChildAt(1)).getText());
        int[] bars = {R.id.gold, R.id.timber, R.id.water, R.id.fire, R.id.soil};
        // Bars and percents pair by index, gold, timber, water, fire, soil; a zero share must
        // still leave its bar visible.
        int[] percent = {25, 0, 38, 25, 13};
        for (int i = 0; i < bars.length; i++) {
            assertEquals(View.VISIBLE, data.findViewById(bars[i]).getVisibility());
            assertEquals(percent[i], ((RoundedRectProgressBar) data.findViewById(bars[i])).progress);
        }
        JSONObject bbqm = new JSONObject(intent.getStringExtra("bbqmResult"));
        assertEquals("喜忌用神：" + bbqm.getString("sjrs"), text(data, R.id.sjrs));
        assertEquals("穷通宝鉴：" + bbqm.getString("qtbj"), text(data, R.id.qtbj));
        assertEquals("生肖：鼠", text(data, R.id.sx));

        View optional = tab(activity, 1, DetailOptional.class);
        assertEquals(8, ((ViewGroup) optional.findViewById(R.id.namesList)).getChildCount());
        // The total after the slash comes from the server and only has to be a positive number
        // without a leading zero.
        assertTrue(text(optional, R.id.nameCount).matches("数量：8/[1-9]\\d*"));

        View heaven = tab(activity, 2, DetailHeaven.class);
        String count = new JSONObject(intent.getStringExtra("zxResult")).getString("count");
        // This tab's total is compared with the count field of zxResult, unlike the choice tab's
        // total checked only by pattern above.
        assertEquals("数量：8/" + count, text(heaven, R.id.nameCount));
        assertEquals(8, givenNames(heaven).split(" ").length);

        TextView fortune = tab(activity, 3, DetailLucky.class).findViewById(R.id.cyfs);
        assertEquals(7, fortune.getMaxLines());
        assertEquals(bbqm.getJSONObject("rglm").getString("cyfx"), fortune.getText().toString());
    }

    @Test
    public void choiceNamesComeSingleOrDoubleAndMoreAfterTheGate() throws Exception {
        DetailActivity activity = open("张", "女");
        View optional = tab(activity, 1, DetailOptional.class);
        ((TabLayout) optional.findViewById(R.id.tab_layout1)).getTabAt(1).select();
        // Switching the sub-tab loads names behind a dialog; the wait ends once the latest dialog
        // is hidden.
        settle(() -> !ShadowDialog.getLatestDialog().isShowing());
        String[] names = givenNames(optional).split(" ");
        assertEquals(8, names.length);
        for (String name : names) {
            // Each entry is one card; length 4 means two characters, each followed by a
            // one-character element.
            assertEquals(name, 4, name.length());
        }

        // Clearing toasts lets the wait below see only the toast from this load.
        ShadowToast.reset();
        optional.findViewById(R.id.moreButton).performClick();
        // The more button goes through the gate, whose submit is tapped to carry on.
        VipGateTest.gate().findViewById(R.id.submit).performClick();
        settle(() -> toast() != null);
        assertEquals("成功加载8个", toast());
        // The new eight cards come after the first eight, so card 7 still shows the name it had
        // before.
        assertEquals(16, ((ViewGroup) optional.findViewById(R.id.namesList)).getChildCount());
        assertEquals(names[7], givenNames(optional).split(" ")[7]);

        // Child 0 of the card's child 2 opens the name detail, again behind the gate.
        ViewGroup card = (ViewGroup) ((ViewGroup) optional.findViewById(R.id.namesList)).getChildAt(0);
        ((ViewGroup) card.getChildAt(2)).getChildAt(0).performClick();
        VipGateTest.gate().findViewById(R.id.submit).performClick();
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        // The expected message joins the exp fields of the two given-name characters in the first
        // entry of goodNameList.
        JSONObject first = activity.goodNameList.getJSONObject(0).getJSONObject("fx");
        assertEquals("名字详情", shadowOf(detail).getTitle().toString());
        assertEquals(first.getJSONArray("ming").getJSONObject(0).getString("exp") + first.getJSONArray("ming").getJSONObject(1).getString("exp"),
                shadowOf(detail).getMessage().toString());
    }

    @Test
    public void moreAddsEightSelfChosenNamesATapAndChoiceNamesAreNeverEmpty() throws Exception {
        DetailActivity activity = open("司马", "女");
        View heaven = tab(activity, 2, DetailHeaven.class);
        ViewGroup cards = heaven.findViewById(R.id.namesList);
        // Each tap adds eight cards, so after tap n there are 8n; the third tap leaves 24.
        for (int tap = 1; tap <= 3; tap++) {
            ShadowToast.reset();
            heaven.findViewById(R.id.moreButton).performClick();
            VipGateTest.gate().findViewById(R.id.submit).performClick();
            settle(() -> toast() != null);
            assertEquals("成功加载8个", toast());
            assertEquals(8 * tap, cards.getChildCount());
        }
        // After three loads the first card must still lie on screen within the tab.
        assertOnScreen(cards.getChildAt(0), heaven);

        // A second surname opens a fresh screen, whose choice list must fill to eight on both of
        // its sub-tabs.
        View optional = tab(open("钱", "男"), 1, DetailOptional.class);
        assertEquals(8, ((ViewGroup) optional.findViewById(R.id.namesList)).getChildCount());
        ((TabLayout) optional.findViewById(R.id.tab_layout1)).getTabAt(1).select();
        settle(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(8, givenNames(optional).split(" ").length);
    }

    @Test
    public void selfChosenNamesFollowTheLikedCharacterAndTheElements() throws Exception {
        DetailActivity activity = open("王", "男");
        View heaven = tab(activity, 2, DetailHeaven.class);
        ((TabLayout) heaven.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Choosing the second sub-tab loads names and ends in a toast, which the wait uses as its
        // signal, and shows the twoWx row.
        settle(() -> toast() != null);
        assertEquals(View.VISIBLE, heaven.findViewById(R.id.twoWx).getVisibility());

        ShadowToast.reset();
        // With timber chosen and 安 as the liked character, every name must have 木 as its first
        // character's element and contain 安.
        heaven.findViewById(R.id.timber).performClick();
        ((EditText) heaven.findViewById(R.id.likeName)).setText("安");
        heaven.findViewById(R.id.changeName).performClick();
        settle(() -> toast() != null);
        String[] names = givenNames(heaven).split(" ");
        assertEquals(8, names.length);
        for (String name : names) {
            assertEquals(name, 4, name.length());
            assertEquals(name, "木", name.substring(1, 2));
            assertTrue(name, name.contains("安"));
        }

        // Within child 2 of the card, child 0 of child 1 opens the 三财五格 dialog with no gate in
        // between.
        LinearLayout card = (LinearLayout) ((ViewGroup) heaven.findViewById(R.id.namesList)).getChildAt(0);
        ((ViewGroup) ((ViewGroup) card.getChildAt(2)).getChildAt(1)).getChildAt(0).performClick();
        AlertDialog grids = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("三财五格", shadowOf(grids).getTitle().toString());
        assertTrue(shadowOf(grids).getMessage().toString().contains("总格："));

        // With the server down, the reload must still close its loading dialog.
        serverDown();
        heaven.findViewById(R.id.changeName).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        settle(() -> !loading.isShowing());
    }

    @Test
    public void theScreenStaysFreeWhileTheChoiceNamesLoadAndOpensWithOrWithoutTheFortuneTab() throws Exception {
        Intent intent = results("周", "男");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // A socket that listens but never answers makes the delayed fetch hang; port 0 picks any
        // free port.
        try (ServerSocket silent = new ServerSocket(0)) {
            HttpRequest.baseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            long start = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Idling must return within five seconds of real time, so the hanging request must not
            // block the main thread.
            assertTrue(System.nanoTime() - start < 5_000_000_000L);
        }
        // While the fetch is stuck the screen keeps the four tabs it opened with.
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());

        // The base URL is pointed back at the backend before showOppo is turned off, so show's
        // fetch can complete.
        pointAtBackend();
        BackendServer.SETTINGS.setProperty("showOppo", "false");
        try {
            // With showOppo false the fortune tab is dropped, leaving three tabs with 自选吉名 last.
            TabLayout tabs = show(intent).findViewById(R.id.tab_layout);
            assertEquals(3, tabs.getTabCount());
            assertEquals("自选吉名", tabs.getTabAt(2).getText().toString());
        } finally {
            // Restored in finally so later tests get four tabs again even when an assertion above
            // fails.
            BackendServer.SETTINGS.setProperty("showOppo", "true");
        }
    }
}
