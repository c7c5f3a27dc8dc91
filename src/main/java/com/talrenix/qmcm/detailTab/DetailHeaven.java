/*
 * Shows a list of generated name cards from DetailActivity.nameLists, under two tabs that switch
 * between single and double given names and reload the list. initView builds one card per entry,
 * with a score, a detail button and an optional 三财五格 button, and it wires the filter radio groups
 * and the reload and more buttons. Each load runs detailActivity.nameList on a background thread
 * and posts to handler (a fresh list from page 0) or moreHandler (the next page); both then read
 * the activity's code and nameLists and rebuild every card through initView. The more and detail
 * buttons first go through loginDialog. page, size, geshu and the wuxing filters are shared by
 * listeners, threads and handlers.
 */
package com.talrenix.qmcm.detailTab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrenix.qmcm.DetailActivity;
import com.talrenix.qmcm.MyDatabaseHelper;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.util.Ads;
import com.talrenix.qmcm.util.Loading;
import com.talrenix.qmcm.util.NameDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailHeaven extends Fragment {
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles; index 0 and 1 match the fragmentList pages and the positions handled in
     * onPageSelected.
     */
    private String[] strings = {"单名","双名"}; // 装载标签的数组
    private String tabText = "单名";
    DetailActivity detailActivity;
    static final int NUM_ITEMS = 2; // 一共有多少个标签
    /**
     * Page index passed to detailActivity.nameList; reset to 0 for a fresh list and advanced by
     * moreHandler after each more-load.
     */
    public int page = 0;
    private View root2;
    private MyDatabaseHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * First argument to nameList: 2 while tab 0 is shown, 3 on tab 1, set in onPageSelected.
     */
    private int geshu = 2;
    /**
     * Filters passed to nameList; "不限" matches the unlimited radio buttons. They are only read
     * when the next load starts.
     */
    private String wuxing1 = "不限";
    private String wuxing2 = "不限";
    /**
     * One loading dialog shared by both load paths; each new load overwrites it, and the handlers
     * close whatever it holds.
     */
    public Dialog mDialogs;
    private int adsNum = 1;
    public LinearLayout line1;
    /**
     * Together with positionIndex, this decides whether a page change reloads the list; it starts
     * true, so the first selection always reloads.
     */
    public Boolean changeStatus = true;
    public int positionIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.detail_heaven,container,false);

        // The cast needs the fragment to be hosted in DetailActivity; any other host throws
        // ClassCastException here.
        detailActivity = (DetailActivity) getActivity();
        root2 = view;
        // Index 0 and 1 line up with the tab titles in strings; the names show in namesList, so
        // the pages are empty.
        fragmentList.add(new Fragment());
        fragmentList.add(new Fragment());
        LinearLayout mLinearLayout = view.findViewById(R.id.twoWx);
        // The second filter row is hidden because tab 0, single names, is the page shown first.
        mLinearLayout.setVisibility(View.GONE);
        wuxing2 = "不限";
        wuxing1 = "不限";

        // initView needs root2, set above; changeName then binds the tabs after the first cards
        // exist.
        initView(detailActivity);


        changeName();

        return view;
    }


    /**
     * Rebuilds the card list from detailActivity.nameLists and re-registers every listener; the
     * handlers call it again after each load, after clearing namesList, so cards are not
     * duplicated. Each call also opens a new readable database through MyDatabaseHelper for
     * loginDialog.
     */
    public void initView(final DetailActivity detailActivity){
        try {
            dbHelper = new MyDatabaseHelper(getActivity());
            db = dbHelper.getReadableDatabase();
            final EditText likeName = root2.findViewById(R.id.likeName);
            likeName.setPadding(19,0,0,0);
            JSONArray nameLists = detailActivity.nameLists;
            System.out.println(nameLists);
            LinearLayout nameLayout = root2.findViewById(R.id.namesList);
            for (int i = 0; i < nameLists.length(); i++){
                LinearLayout mLinearLayout = new LinearLayout(getContext());
                LinearLayout buttonRow = new LinearLayout(getContext());
                LinearLayout card = new LinearLayout(getContext());
                // Each entry's "fx" object holds all the data one card reads: xing, ming, xmdf and
                // the sancai and *gee blocks used by lookTable.
                final JSONObject finalNameObject = nameLists.getJSONObject(i).getJSONObject("fx");


                Resources resources = getContext().getResources();

                Drawable  drawable= resources.getDrawable(R.drawable.framebackground);
                card.setBackground(drawable);

                // The card size is fixed in pixels (1080 by 550), not in dp.
                card.setLayoutParams(new LinearLayout.LayoutParams(1080,550));

                LinearLayout xL = new LinearLayout(getContext());
                xL.removeAllViews();
                detailActivity.nameShow(finalNameObject.getJSONArray("xing"),xL,1);
                mLinearLayout.addView(xL);

                LinearLayout mL = new LinearLayout(getContext());
                mL.removeAllViews();
                detailActivity.nameShow(finalNameObject.getJSONArray("ming"),mL,2);
                mLinearLayout.addView(mL);

                TextView scoreText = new TextView(getContext());
                // The score string is rounded to two decimals: "95.456" gives 9545.6, which rounds
                // to 9546, and dividing by 100 as a double shows 95.46.
                scoreText.setText(Html.fromHtml("得分：<font color=red><big>" + (double)Math.round(Double.valueOf(finalNameObject.getString("xmdf"))*100)/100 + "</big></font> (总分:120)"));
                scoreText.setGravity(Gravity.CENTER);
                scoreText.setTextSize(15);

                Button button = new Button(getContext());
                button.setText("名字解析");
                Drawable  buttonDrawable= resources.getDrawable(R.drawable.namebutton1);
                button.setBackground(buttonDrawable);
                button.setTextSize(15);
                button.setPadding(0,-5,0,0);
                // This one LayoutParams object sizes both buttons at 240 by 100 pixels.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        240, 100);

                button.setLayoutParams(llp);
                String name = "";
                // Joins the "exp" text of each ming entry with no separator; an empty ming array
                // leaves the dialog message empty.
                for (int k = 0; k< finalNameObject.getJSONArray("ming").length();k++){
                    name = name + finalNameObject.getJSONArray("ming").getJSONObject(k).getString("exp");
                }
                final String finalDetailName = name;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 2 makes typeDetail show this name's text in a dialog once
                        // loginDialog lets it through.
                        loginDialog(detailActivity,2,finalDetailName);
                    }
                });
                button.setTextColor(Color.WHITE);
                buttonRow.addView(button);

                final Button sc = new Button(getContext());
                sc.setText("三财五格");
                sc.setBackground(buttonDrawable);
                sc.setTextColor(Color.WHITE);
                sc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            lookTable(sc, finalNameObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                sc.setPadding(0,-5,0,0);
                sc.setLayoutParams(llp);

                LinearLayout mLL = new LinearLayout(getContext());
                // The 三财五格 button is added only when the activity's showOppo flag is set;
                // otherwise mLL stays as empty padding.
                if (detailActivity.showOppo) {
                    mLL.addView(sc);
                }
                mLL.setPadding(50,0,0,0);
                buttonRow.addView(mLL);

                buttonRow.setPadding(10,0,10,0);
                buttonRow.setGravity(Gravity.CENTER);

                mLinearLayout.setGravity(Gravity.CENTER);
                mLinearLayout.setPadding(0,15,0,0);
                card.setOrientation(LinearLayout.VERTICAL);
                card.addView(mLinearLayout);

                scoreText.setPadding(0,10,0,20);
                card.addView(scoreText);
                card.addView(buttonRow);
                nameLayout.addView(card);
            }
            TextView nameCount = root2.findViewById(R.id.nameCount);
            // Shows the names loaded so far against detailActivity.count.
            nameCount.setText("数量：" + detailActivity.nameLists.length() + "/" + detailActivity.count);

            RadioGroup mRadioGroup = root2.findViewById(R.id.wxRadio);
            // Each tab or radio change only stores the choice; the list changes at the next
            // reload.
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i){
                        case R.id.timber:
                            wuxing1 = "木";
                            break;
                        case R.id.water:
                            wuxing1 = "水";
                            break;
                        case R.id.fire:
                            wuxing1 = "火";
                            break;
                        case R.id.soil:
                            wuxing1 = "土";
                            break;
                        case R.id.gold:
                            wuxing1 = "金";
                            break;
                        case R.id.unlimited:
                            wuxing1 = "不限";
                            break;
                    }
                }
            });

            RadioGroup mRadioGroup2 = root2.findViewById(R.id.wx2Radio);
            mRadioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i){
                        case R.id.timber2:
                            wuxing2 = "木";
                            break;
                        case R.id.water2:
                            wuxing2 = "水";
                            break;
                        case R.id.fire2:
                            wuxing2 = "火";
                            break;
                        case R.id.soil2:
                            wuxing2 = "土";
                            break;
                        case R.id.gold2:
                            wuxing2 = "金";
                            break;
                        case R.id.unlimited2:
                            wuxing2 = "不限";
                            break;
                    }
                }
            });

            final LinearLayout finalNameLayout = nameLayout;
            Button changeName = root2.findViewById(R.id.changeName);
            changeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts over from page 0 with the current filters and the likeName text.
                    selectButtonList(detailActivity, likeName, finalNameLayout);

                }
            });
            Button nextPage = root2.findViewById(R.id.moreButton);
            nextPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 means load more, routed through the login check.
                    loginDialog(detailActivity, 1, "");

                }
            });
        } catch (Exception e){
            // Any JSON or view failure stops the build here, so later cards and the listeners
            // below it are not set for this pass.
            e.printStackTrace();
        }

    }

    /**
     * Reads every row of the loginToken table. With no row it shows tishiDialog; otherwise, for
     * each row, it asks detailActivity.userInfo with that row's uid and goes to typeDetail only
     * when the answer reads as true.
     */
    public void loginDialog(final DetailActivity detailActivity,final int type,final String detailTitle){
        Cursor cursors = db.query("loginToken",null,"",null,null,null,"");//查询并获得游标
        if(cursors.getCount()==0){
            tishiDialog(type, detailActivity, detailTitle);

        }
        else if(cursors.moveToFirst()){
            do {
                // Boolean.valueOf is true only for a true value or the text "true" in any case;
                // anything else, null included, counts as not logged in.
                if (!Boolean.valueOf(detailActivity.userInfo(cursors.getString(cursors.getColumnIndex("uid"))))){
                    tishiDialog(type, detailActivity, detailTitle);
                }
                else {
                    typeDetail(type, detailActivity, detailTitle);
                };
            } while(cursors.moveToNext());
        }
        cursors.close();
    }

    /**
     * Shows the pay or choice list from detailActivity.payList. Only item 0 does anything: it
     * resets adsNum, starts an ad with the activity's adsStatus, then runs the requested action at
     * once.
     */
    public void tishiDialog(final int type, final DetailActivity detailActivity, final String detailTitle){
        final NameDialog nameDialog = new NameDialog();
        nameDialog.nameDialog(getContext(), null, detailActivity.payList);
        nameDialog.setOnItemClick(new NameDialog.OnItemClick() {
            @Override
            public void onItemClick(int postion) {
                switch (postion){
                    case 0:
                        adsNum = 0;
                        new Ads().init(getContext(), null, getActivity(), 2, detailActivity.adsStatus);
                        typeDetail(type, detailActivity, detailTitle);
                        break;
                }
            }
        });
    }

    /**
     * Type 1 opens the loading dialog and fetches the next page through nameLists; any other type
     * shows detailTitle in a plain dialog whose close button only dismisses it.
     */
    public void typeDetail(int type, DetailActivity detailActivity, String detailTitle){
        if (type == 1) {
            adsNum = 0;
            mDialogs = Loading.createLoadingDialog(getContext(), "正在加载中........");
            nameLists(detailActivity);
        } else {
            new AlertDialog.Builder(getContext())
                    .setTitle("名字详情")
                    .setMessage(detailTitle)
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Fresh load: page is reset to 0 inside the thread before nameList runs, and the result goes
     * to handler, which replaces the whole list. On an exception the loading dialog is closed from
     * the worker thread and no message is sent.
     */
    public void selectButtonList(final DetailActivity detailActivity, final EditText likeName, final LinearLayout finalNameLayout) {
        mDialogs = Loading.createLoadingDialog(getContext(), "正在加载中........");
        new Thread(new Runnable() {
            @Override
            public void run() {//重写run方法，里面是正常的处理过程
                try {
                    page = 0;
                    detailActivity.nameList(geshu, detailActivity.nameText, likeName.getText().toString(), wuxing1, wuxing2, page);
                    //调用sendMessage方法，给Handler传递消息
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();//读取错误时提示
                    Loading.closeDialog(mDialogs);
                }
            }
        }).start();
    }

    /**
     * Next-page load, answered by moreHandler. When the last successful load left exactly 8 names,
     * page is forced to 1. For example, after a fresh load of 8, this fetches page 1, and
     * moreHandler then moves page to 2.
     */
    public void nameLists(final DetailActivity detailActivity){

        if (size == 8){
            page = 1;
        }

        final EditText likeName = root2.findViewById(R.id.likeName);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {//重写run方法，里面是正常的处理过程

                try {
                    // likeName is read at run time, so text typed after the last reload is used.
                    detailActivity.nameList(geshu, detailActivity.nameText, likeName.getText().toString(), wuxing1, wuxing2, page);
                    //调用sendMessage方法，给Handler传递消息
                    Message message = new Message();
                    message.what = 1;

                    moreHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();//读取错误时提示
                    Loading.closeDialog(mDialogs);
                }

            }
        });
        thread.start();
    }

    /**
     * A Handler made with no Looper uses the looper of the thread that builds the fragment, so the
     * UI rebuild runs there and not on the worker thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {//处理消息

            if (msg.what == 1) {

                // code is the status the activity keeps from the last nameList call; only "200"
                // counts as success.
                if (detailActivity.code.equals("200")){
                    LinearLayout linearLayout = root2.findViewById(R.id.namesList);
                    linearLayout.removeAllViews();
                    initView(detailActivity);
                    hideProgressDialog();
                    // size records this fresh count so that moreHandler can work out how many
                    // names a later page added.
                    size = detailActivity.nameLists.length();
                    Toast.makeText(getContext(), "成功加载" + detailActivity.nameLists.length() + "个", Toast.LENGTH_SHORT).show();
                    Loading.closeDialog(mDialogs);
                } else {
                    Toast.makeText(getContext(), "服务接口出错", Toast.LENGTH_SHORT).show();
                    Loading.closeDialog(mDialogs);
                }

            }

        }
    };

    /**
     * moreHandler closes the dialog and advances adsNum and page before checking code, so page
     * moves on even when the service reports an error.
     */
    private Handler moreHandler = new Handler() {

        public void handleMessage(Message msg) {//处理消息
            if (msg.what == 1) {

                LinearLayout linearLayout = root2.findViewById(R.id.namesList);

                Loading.closeDialog(mDialogs);
                adsNum += 1;
                page++;
                if (detailActivity.code.equals("200")) {
                    linearLayout.removeAllViews();
                    initView(detailActivity);
                    hideProgressDialog();
                    // Worked example: size 8 and a new length of 16 give added = 8 and the toast
                    // says 8 were loaded.
                    int added = detailActivity.nameLists.length() - size;

                    // No change in length is shown as a network problem, so the user can press
                    // more again.
                    if (detailActivity.nameLists.length() == size) {
                        Toast.makeText(getContext(), "网络不佳，请重新加载......", Toast.LENGTH_SHORT).show();
                        size = detailActivity.nameLists.length();
                        Loading.closeDialog(mDialogs);
                    } else if (added < 0) {
                        Toast.makeText(getContext(), "已全部获取", Toast.LENGTH_SHORT).show();
                        Loading.closeDialog(mDialogs);
                    } else {
                        Toast.makeText(getContext(), "成功加载" + added + "个", Toast.LENGTH_SHORT).show();
                        size = detailActivity.nameLists.length();
                        Loading.closeDialog(mDialogs);
                    }
                } else {
                    Toast.makeText(getContext(), "服务接口出错", Toast.LENGTH_SHORT).show();
                    Loading.closeDialog(mDialogs);
                }
            }
        }
    };

    /**
     * Binds the two-tab pager to the TabLayout and reloads the list when the shown page really
     * changes.
     */
    public void changeName(){
        //初始化界面
        TabLayout tabLayout = (TabLayout) root2.findViewById(R.id.tab_layout);
        //	①绑定TabLayout与ViewPager的关系
        //	②viewPager中的内容可以将其转为List<Fragment>去加载

        //实例化ViewPager,设置内容和标题页
        ViewPager viewPager = root2.findViewById(R.id.viewPager);
        // The pages come from the child fragment manager, so they belong to this fragment and not
        // to the activity.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        //viewPager绑定tab标签
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}
            @Override
            public void onPageSelected(int positionIndex) {
                System.out.println(positionIndex);
                // Sets changeStatus only when the new page differs from the stored one, so a
                // repeat selection of the same page does not reload.
                if (positionIndex == 1){
                    if (DetailHeaven.this.positionIndex != 1) {
                        changeStatus = true;
                    }
                }
                else if (DetailHeaven.this.positionIndex != 0) {
                    changeStatus = true;
                }
                if (changeStatus) {
                    DetailHeaven.this.positionIndex = positionIndex;
                    changeStatus = false;
                    LinearLayout twoWxLayout = root2.findViewById(R.id.twoWx);
                    LinearLayout nameLayout = root2.findViewById(R.id.namesList);
                    final EditText likeName = root2.findViewById(R.id.likeName);
                    // Tab 0 hides the second filter and resets only wuxing2; wuxing1 keeps its
                    // value. Tab 1 shows both filter rows and resets both.
                    if (positionIndex == 0) {
                        twoWxLayout.setVisibility(View.GONE);
                        geshu = 2;
                        page = 0;
                        wuxing2 = "不限";
                        selectButtonList(detailActivity, likeName, nameLayout);
                    } else {
                        geshu = 3;
                        twoWxLayout.setVisibility(View.VISIBLE);
                        page = 0;
                        wuxing1 = "不限";
                        wuxing2 = "不限";
                        selectButtonList(detailActivity, likeName, nameLayout);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        // The tab callbacks are empty; the reload comes only from the pager listener above.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    /**
     * Serves the two empty pages with the titles from strings; the pager only drives the tabs, and
     * the cards live in namesList.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        // 获得要显示的Fragment
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        // 设置ViewPager页面标题
        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }

        // ViewPager的总页数
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
    }

    private ProgressDialog progressDialog;
    /**
     * Name count after the last successful load; it drives the added count in moreHandler and the
     * page 1 rule in nameLists.
     */
    private int size;



    /**
     * Dismisses only when the dialog exists and is showing, so it can be called when none is up.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds one text from the sancai block, including its title, and from the yy and content of
     * the five *gee blocks, then shows it in a dialog. A missing key throws JSONException, which
     * the button listener catches and prints, so no dialog appears.
     */
    public void lookTable(final Button sc, final JSONObject finalNameObject) throws JSONException {
        DetailActivity detailActivity = (DetailActivity) getActivity();


        Ads ads = new Ads();
        final LinearLayout ll = new LinearLayout(getContext());
        // The ad is given a new LinearLayout that is never added to a visible view.
        ads.init(getContext(),ll,getActivity(),2, detailActivity.adsStatus);
        JSONObject sancai = finalNameObject.getJSONObject("sancai");
        // Adding each Html.fromHtml result to a String keeps only its plain text: <br /> tags turn
        // into line breaks and styling is dropped.
        String content = "" + Html.fromHtml("三财：<br />" + sancai.getString("title") + "<br />" + sancai.getString("yy") +
                "<br />" +  sancai.getString("content") + "<br /><br />");
        JSONObject tiangee = finalNameObject.getJSONObject("tiangee");
        content = content + Html.fromHtml("天格：<br />" + tiangee.getString("yy") + "<br />" + tiangee.getString("content") + "<br /><br />");

        JSONObject rengee = finalNameObject.getJSONObject("rengee");
        content = content + Html.fromHtml("人格：<br />" + rengee.getString("yy") + "<br />" + rengee.getString("content") + "<br /><br />");

        JSONObject digee = finalNameObject.getJSONObject("digee");
        content = content + Html.fromHtml("地格：<br />" + digee.getString("yy") + "<br />" + digee.getString("content") + "<br /><br />");

        JSONObject waigee = finalNameObject.getJSONObject("waigee");
        content = content + Html.fromHtml("外格：<br />" + waigee.getString("yy") + "<br />" + waigee.getString("content") + "<br /><br />");

        JSONObject zonggee = finalNameObject.getJSONObject("zonggee");
        content = content + Html.fromHtml("总格：<br />" + zonggee.getString("yy") + "<br />" + zonggee.getString("content") + "<br /><br />");

        new AlertDialog.Builder(getContext())
                .setTitle("三财五格")
                .setMessage(content)
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create().show();
    }
}
