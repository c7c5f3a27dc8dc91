/*
 * Starts MainActivity and checks the five bottom tabs, their order and ids, and that 起名 stays
 * selected. It also checks that the news categories fetched from the stub backend become one
 * button each. Without an active network the start only shows a toast and loads nothing.
 */
package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher with its five tabs, the news categories loaded in the background. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsFiveTabsAndLoadsNewsCategories() throws Exception {
        MainActivity activity = startMain();
        Menu menu = activity.navigationView.getMenu();
        assertEquals(5, menu.size());
        String[] titles = {"起名", "资讯", "测名", "黄历", "我的"};
        int[] ids = {R.id.navigation_index, R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_my};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
            assertEquals(ids[i], menu.getItem(i).getItemId());
        }
        assertEquals(R.id.navigation_index, activity.navigationView.getSelectedItemId());
        idle();
        LinearLayout categories = activity.findViewById(R.id.buttonList);
        // Expects one category button per indexData entry. Requiring more than one entry catches
        // both an empty load and a single-entry load.
        assertEquals(activity.indexData.size(), categories.getChildCount());
        assertTrue(activity.indexData.size() > 1);
    }

    @Test
    public void withoutNetworkTheStartAsksForIt() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the active network before setup. The toast and the empty list are read straight
        // after setup, without settle or idle.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("请开启数据网络", toast());
        assertTrue(activity.indexData.isEmpty());
    }
}
