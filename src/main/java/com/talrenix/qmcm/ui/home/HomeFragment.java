/*
 * Shows a row of category buttons above a news list and switches the list when a button is
 * pressed. onCreateView warns when offline, reads the initially selected button index from the
 * "list" preferences, registers pull-to-refresh, then takes category labels and per-category news
 * from the activity and builds the buttons. A click stores the button index and a typeid one
 * higher, and butData restyles the row and shows that category's preloaded "news". Each pull asks
 * for the next page of the current typeid, merges it into dataArray and rebuilds the list through
 * index_list; page, typeId and dataArray are the state these paths share.
 */
package com.talrenix.qmcm.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrenix.qmcm.HttpRequest;
import com.talrenix.qmcm.MainActivity;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.util.IndexList;
import com.talrenix.qmcm.util.Loading;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    public MainActivity mainActivity;
    /**
     * Index of the button highlighted when the view is built, read from preference key "type" with
     * default 0.
     */
    public int headerType;
    public View app;
    public LinearLayout bannerLine;
    /**
     * Starts at 0, so the first pull requests page=1; it is reset to 0 when a category button is
     * clicked.
     */
    public int page;
    public Dialog mDialogs;
    /**
     * Button index plus one, sent as the typeid query value, so button 2 gives typeid=3.
     */
    public int typeId;

    public int butIndex = 0;
    /**
     * Category labels; its size sets how many buttons are made and how many butData walks.
     */
    public List indexData = new ArrayList();
    /**
     * Per-category objects with a "news" array, matched to indexData by position.
     */
    public JSONArray dataList = new JSONArray();
    /**
     * Items gathered by pulls for the current category; emptied when a category is clicked.
     */
    JSONArray dataArray = new JSONArray();
    static RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        this.app = root;

        mainActivity = (MainActivity) getActivity();

        // 如果网络未打开
        boolean isNetwork = MainActivity.isNetworkConnected(getContext());
        if (!isNetwork) {
            Toast.makeText(getContext(), "网络未连接", Toast.LENGTH_SHORT).show();
        }

        // Uses the same "list" file and "type" key read here.
        SharedPreferences bars = getActivity().getSharedPreferences("list", Context.MODE_PRIVATE);
        this.headerType = bars.getInt("type", 0);

        // Only registers the listener; it must come after app is set because it finds the refresh
        // view in app.
        this.refresh();

        this.indexData = mainActivity.indexData;
        this.dataList = mainActivity.dataList;
        // Runs after indexData and dataList are taken from the activity, since button count and
        // the first list come from them.
        this.catBut(this.indexData);

        return root;
    }

    /**
     * 上啦加载更多
     */
    public void refresh() {
        // 获取下拉刷新控件
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) app.findViewById(R.id.swiperefresh);

        // 定义下拉刷新处理事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // 如果网络未打开
                boolean isNetwork = MainActivity.isNetworkConnected(getContext());
                if (!isNetwork) {
                    // Offline pulls stop the spinner at once and leave page unchanged.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), "网络未连接", Toast.LENGTH_SHORT).show();
                } else {
                    // 显示遮罩层
                    mDialogs = Loading.createLoadingDialog(app.getContext(), "正在加载中........");
                    // 加载下一页
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 刷新完后，改变显示，并显示 toast 提示
                            page += 1;
                            boolean loaded = moreRequest();
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getContext(), loaded ? "加载成功" : "加载失败", Toast.LENGTH_SHORT).show();
                            // 取消显示遮罩层
                            Loading.closeDialog(mDialogs);
                        }
                    }, 0);
                }
            }
        });
}

    /**
     * 上拉加载请求
     */
    public boolean moreRequest() {
        // With page 2 and typeId 3 this is "News/getList?page=2&typeid=3".
        String url = "News/getList?page=" + page + "&typeid=" + typeId;
        HttpRequest requests = new HttpRequest();

        try {
            String strs = requests.doGet(url);
            JSONObject object = new JSONObject(strs);

            // 合并两个json数组
            if (dataArray.length() == 0) {
                dataArray = object.getJSONArray("data");
            } else {
                JSONArray oldArray = new JSONArray();
                oldArray = object.getJSONArray("data");

                for (int i = 0; i < dataArray.length(); i++) {
                    // Older items go after the new page, so the latest page leads: held [a,b] and
                    // new [c] give [c,a,b].
                    oldArray.put(dataArray.get(i));
                }

                dataArray = oldArray;
            }
            // Rebuilds the list from the whole merged array, not just the new page.
            index_list(dataArray);
        } catch (Exception e) {
            // Covers a failed request, unparsable text or a missing "data" key; dataArray keeps
            // its previous items.
            e.printStackTrace();
            // The page was not loaded, so the next pull asks for it again.
            page -= 1;
            return false;
        }
        return true;
    }

    /**
     * 分类按钮
     * @param btns
     */
    public void catBut(List btns)
    {
        LinearLayout linearLayout = app.findViewById(R.id.buttonList);

        // With no categories the sections are hidden and the loop below adds no buttons.
        if (btns.size() == 0)
        {
            LinearLayout moreTextLayout = app.findViewById(R.id.moreText);
            LinearLayout indexListLayout = app.findViewById(R.id.indexList);
            moreTextLayout.setVisibility(View.GONE);
            indexListLayout.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        }

        // 循环创建button按钮
        for (int i = 0; i < btns.size(); i++) {
            final Button button = new Button(getContext());

            // 判断当前对象是否有背景色
            if (i == this.headerType) {
                try {
                    Resources resources = getResources();
                    Drawable drawable = resources.getDrawable(R.drawable.namebutton1);
                    button.setBackground(drawable);
                    button.setTextColor(Color.WHITE);
                    // 赋值到typeId变量中
                    this.typeId = this.headerType + 1;
                    // Uses the same index i into dataList, so labels and news must share order.
                    index_list(dataList.getJSONObject(i).getJSONArray("news"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                button.setBackground(null);
            }

            // 设置Button的宽度和高度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // 设置间隔
            layoutParams.weight = 1;

            // 设置文本只能在同一行中
            button.setSingleLine();

            // 设置对象宽度
            button.setLayoutParams(layoutParams);

            // 设置id，方便后期使用
            button.setId(i);

            // 设置按钮内容
            button.setText(btns.get(i).toString());

            // 按钮点击事件
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    butIndex = button.getId();
                    // Updated before butData so the next pull asks for this category.
                    typeId = butIndex + 1;
                    butData();
                }
            });

            linearLayout.addView(button);
        }
    }

    /**
     * 按钮点击替换背景和颜色
     */
    public void butData() {
        LinearLayout linearLayout = app.findViewById(R.id.buttonList);

        // Assumes the buttonList children are exactly these buttons in label order, one per label.
        int len = this.indexData.size();

        for (int i = 0; i < len; i++) {
            Button button = (Button) linearLayout.getChildAt(i);
            // 判断当前对象是否有背景色

            if (this.butIndex == i) {
                try {
                    Resources resources = getResources();
                    Drawable drawable = resources.getDrawable(R.drawable.namebutton1);
                    button.setBackground(drawable);
                    button.setTextColor(Color.WHITE);

                    // Clearing the array and the page makes the next pull in this category start a
                    // fresh merge from its first page instead of the previous category's items.
                    dataArray = new JSONArray();
                    page = 0;
                    // Shows the category's preloaded news; pulled pages appear only after the next
                    // pull.
                    index_list(dataList.getJSONObject(i).getJSONArray("news"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                button.setBackground(null);
                // Unselected buttons are reset to black text, undoing the white set when selected.
                button.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * 主页新闻列表
     * @param array
     */
    public void index_list(JSONArray array) {
        recyclerView = (RecyclerView) app.findViewById(R.id.recycleIndex);
        // A new manager and adapter are made each call, replacing the previous list state.
        LinearLayoutManager layoutManager = new LinearLayoutManager(app.getContext().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // 布局管理器
        recyclerView.setLayoutManager(layoutManager);

        IndexList indexList = new IndexList(array, getActivity(), 2, 0);
        recyclerView.setAdapter(indexList);

    }
}
