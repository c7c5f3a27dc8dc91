/*
 * Tests the news tab: category buttons built from indexData, the list each category shows, opening
 * an item in WebActivity, and pull-to-refresh paging. page fetches one page straight from the
 * server and titles reduces it to its titles, while shown reads the titles the list's own adapter
 * would display; each action is checked by comparing the two.
 */
package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The 资讯 tab's categories and list; a pull loads the next page in front; an item opens in WebActivity. */
public class NewsTest extends AppTestBase {

    private static JSONArray page(int page, int category) throws Exception {
        // typeid is the button index plus one: button 1 shows typeid 2.
        return new JSONObject(new HttpRequest().doGet("News/getList?page=" + page + "&typeid=" + category)).getJSONArray("data");
    }

    private static List<String> titles(JSONArray items) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            out.add(items.getJSONObject(i).getString("title"));
        }
        return out;
    }

    /** The titles of the list, each bound through the list's own adapter. */
    @SuppressWarnings("unchecked")
    private static List<String> shown(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycleIndex);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding every position into a fresh holder reads all items, not only the rows laid
            // out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.newsTitle)).getText().toString());
        }
        return out;
    }

    @Test
    public void categoriesShowTheirNewsAndAnItemOpensInWebActivity() throws Exception {
        MainActivity activity = onTab(R.id.navigation_home);
        LinearLayout buttons = activity.findViewById(R.id.buttonList);
        assertEquals(activity.indexData.size(), buttons.getChildCount());
        assertEquals(activity.indexData.get(1), ((Button) buttons.getChildAt(1)).getText().toString());
        assertEquals(titles(page(1, 1)), shown(activity));

        buttons.getChildAt(1).performClick();
        idle();
        assertEquals(titles(page(1, 2)), shown(activity));
        RecyclerView list = activity.findViewById(R.id.recycleIndex);
        // The second laid-out row must open the url of the page's second item.
        list.getChildAt(1).performClick();
        Intent web = started(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page(1, 2).getJSONObject(1).getString("url"), web.getStringExtra("url"));
    }

    @Test
    public void pullsAddTheNextPagesInFrontAndACategoryStartsAgain() throws Exception {
        MainActivity activity = onTab(R.id.navigation_home);
        // The refresh listener is read by reflection so a pull can be fired without a touch
        // gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swiperefresh));
        List<String> expected = titles(page(1, 1));
        for (int p = 1; p <= 4; p++) {
            pull.onRefresh();
            idle();
            // The first pull leaves page 1 as it was; each later pull puts the next page's titles
            // in front of the list.
            if (p > 1) {
                expected.addAll(0, titles(page(p, 1)));
            }
            assertEquals(expected, shown(activity));
            assertEquals("加载成功", toast());
        }
        // Page 4 is empty, so the fourth pull adds nothing yet still toasts success.
        assertEquals(0, page(4, 1).length());

        ((LinearLayout) activity.findViewById(R.id.buttonList)).getChildAt(2).performClick();
        // The server goes down after the third category, typeid 3, is chosen, so that category's
        // pull fails.
        serverDown();
        pull.onRefresh();
        idle();
        assertEquals("加载失败", toast());
        pointAtBackend();
        // Once back on the backend, two pulls leave page 2 of typeid 3 in front of its page 1.
        pull.onRefresh();
        pull.onRefresh();
        idle();
        expected = titles(page(2, 3));
        expected.addAll(titles(page(1, 3)));
        assertEquals(expected, shown(activity));
    }
}
