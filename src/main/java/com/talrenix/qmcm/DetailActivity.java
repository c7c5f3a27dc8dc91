/*
 * Detail screen for one naming request: it reads the person's sex, birth fields and two JSON
 * payloads from the launching intent, parses them into public fields, and shows them through tab
 * fragments in a ViewPager. request fills the chart fields by merging the passed detail JSON with
 * a chart computed by LunarTwo.lunarData. After a one-second delay a background thread loads a
 * page of selected names into goodNameList, then initView rebuilds the tabs on the main thread.
 * HttpRequest backs the name, payment-list and membership lookups, and the tab count changes from
 * three to four when HttpRequest.showOppoControl allows.
 */
package com.talrenix.qmcm;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrenix.qmcm.detailTab.DetailData;
import com.talrenix.qmcm.detailTab.DetailHeaven;
import com.talrenix.qmcm.detailTab.DetailLucky;
import com.talrenix.qmcm.detailTab.DetailOptional;
import com.talrenix.qmcm.util.Ads;
import com.talrenix.qmcm.util.LunarTwo;
import com.talrenix.qmcm.util.NameDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity {
    ConstraintLayout mSwipeRefreshLayout;
    /**
     * Page count reported by MyAdapter; it must match the sizes of fragmentList and strings, and
     * onCreate raises it to 4 only together with both of them.
     */
    int NUM_ITEMS = 3;
    private SQLiteDatabase db;
    private MyDatabaseHelper dbHelper;
    /**
     * sex holds "1" or "0" for the request code, while gender keeps the Chinese word that goes
     * into the name-list URLs.
     */
    public String sex;
    public String gender;
    public String y;
    public String m;
    public String d;
    public String h;
    public String i;
    public JSONArray names;
    public String nameText;
    public String sx;
    public String bzdate;
    public String nongdate;
    public JSONArray shishen;
    public JSONArray tg;
    public JSONArray dz;
    public JSONArray canggang;
    public JSONArray nayin;
    public JSONArray kongwang;
    public JSONObject wuxing;
    public JSONArray nameLists;
    public String code;
    public String count;
    public String sjrs;
    public String qtbj;
    public JSONObject sxgx;
    public JSONObject rglm;
    public JSONObject detailNames;
    public String nl;
    public JSONArray name;

    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Tab titles by index: position 0 pairs with DetailData, 1 with DetailOptional, 2 with
     * DetailHeaven.
     */
    private String[] strings = {"资料分析", "精选吉名", "自选吉名"};
    public String detailId;
    /**
     * Accumulates names across namesList calls; entries are appended and never cleared here, so a
     * second page adds to the first.
     */
    public JSONArray goodNameList = new JSONArray();
    public String goodNameCount;
    public Boolean showOppo;
    /**
     * Chained assignment sets both adsStatus and showOppo to false; onCreate overwrites both
     * before using them.
     */
    public Boolean adsStatus = showOppo = false;

    public JSONArray payList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setActionBar();

        fragmentList.add(new DetailData());
        fragmentList.add( new DetailOptional());
        fragmentList.add(new DetailHeaven());
        // When this returns true a fourth fragment and title are added together with NUM_ITEMS =
        // 4, keeping the adapter's count, fragments and titles aligned.
        showOppo = HttpRequest.showOppoControl();
        pay_list();
        if (showOppo) {
            fragmentList.add(new DetailLucky());
            NUM_ITEMS = 4;
            strings = new String[]{"资料分析", "精选吉名", "自选吉名", "运势分析"};
        }



        // 数据库 获取广告状态
        dbHelper = new MyDatabaseHelper(this);
        db = dbHelper.getReadableDatabase();
        // Ad status is read from the local database through Ads; the helper's readable database
        // stays open in db for the activity's lifetime.
        adsStatus = new Ads().adsStatus(db);

        Intent intent = getIntent();
        this.sex = intent.getStringExtra("sex");

        // Any value other than "男" is treated as female, giving sex "0" and gender "女".
        if (this.sex.equals("男")) {
            this.sex = "1";
            this.gender = "男";
        } else {
            this.sex = "0";
            this.gender = "女";
        }

        this.y = intent.getStringExtra("y");
        this.m = intent.getStringExtra("m");
        this.d = intent.getStringExtra("d");
        this.h = intent.getStringExtra("h");
        this.i = intent.getStringExtra("i");
        this.nl = intent.getStringExtra("nl");
        this.nameText = intent.getStringExtra("name");

        //获取数据详情
        String bbqmResult = intent.getStringExtra("bbqmResult");
        //获取姓名列表
        String zxResult = intent.getStringExtra("zxResult");

        try {
            // request and the zxResult parse can throw on malformed JSON or missing keys; the
            // catch then skips the delayed name load entirely, though the back button below is
            // still wired.
            request(bbqmResult);

            // First tab build with the intent data only; the delayed task below builds it again
            // once goodNameList has been filled.
            initView();
            // zxResult fills code, nameLists and count, the same fields nameList replaces when a
            // new page is requested.
            JSONObject data = new JSONObject(zxResult);
            JSONArray dataList = data.getJSONArray("data");
            this.code = data.getString("code");
            this.nameLists = dataList;
            this.count = data.getString("count");

            // The Handler posts to the main thread after 1000 ms; the network call itself runs on
            // the new thread so it does not block that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The name text is sent as the surname with a count of 2 and page
                                // 0; a failure is only logged, and initView still runs afterwards.
                                namesList(nameText,2,0);
                            }  catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The tabs are rebuilt on the main thread once the names are in,
                            // so it never waits on the network.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initView();
                                }
                            });
                        }
                    });
                    thread.start();

                }
            },1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView backHome = (ImageView) findViewById(R.id.returnImage);
        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity in this task if
                // there is one, removing the activities above it, instead of stacking a new copy
                // on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }
    //更新数据详情
    public void request(String bbqmResult) throws Exception{

        // 获取数据详情
        JSONObject detail = new JSONObject(bbqmResult);
        // The chart is computed locally from the y, m, d, h and i extras, so these must be set
        // before request runs, as onCreate does.
        LunarTwo lunarTwo = new LunarTwo();
        JSONObject json = lunarTwo.lunarData(this.y,this.m,this.d,this.h,this.i);

        //生肖
        this.sx = detail.getString("sx");
        //八字日期
        this.bzdate = detail.getString("bzdate");
        //农历日期
        this.nongdate = detail.getString("nongdate");
        //十神
        this.shishen = json.getJSONArray("shishen");
        //藏干
        this.canggang = json.getJSONArray("canggang");
        //纳音
        this.nayin = json.getJSONArray("nayin");
        //天干
        this.tg = json.getJSONArray("tg");
        //地支
        this.dz = json.getJSONArray("dz");
        //空亡
        this.kongwang = json.getJSONArray("kongwang");
        //五行
        this.wuxing = detail.getJSONObject("wuxing");
        this.sjrs = detail.getString("sjrs");
        this.qtbj = detail.getString("qtbj");
        //生肖关系
        this.sxgx = detail.getJSONObject("sxgx");

        this.rglm = detail.getJSONObject("rglm");
    }

    // 获取姓名列表
    public void nameList(int number, String xing, String likeName, String wuxing1, String wuxing2,int page) throws Exception {

        // Query values are joined into the URL as given, without encoding; gender must already be
        // set by onCreate.
        String url = "Index/goodName?geshu=" + number + "&xing=" + xing + "&sex=" + this.gender + "&likeName=" + likeName + "&wuxing1=" + wuxing1 + "&wuxing2=" + wuxing2 + "&page=" + page;

        HttpRequest httpRequest = new HttpRequest();
        String resultData =  httpRequest.doGet(url);

        JSONObject data = new JSONObject(resultData);
        JSONArray dataList = data.getJSONArray("data");
        // Replaces code, nameLists and count with this single page, unlike namesList, which
        // appends.
        this.code = data.getString("code");
        this.nameLists = dataList;
        this.count = data.getString("count");
    }


    public void namesList (String likeName, int number,int page) throws Exception{

        // The likeName argument is sent as the surname parameter.
        String url = "Index/douyinchoicenessName?geshu=" + number + "&page=" + page + "&xing=" + likeName + "&sex=" + this.gender;

        HttpRequest httpRequest = new HttpRequest();
        String resultData =  httpRequest.doGet(url);


        // A null response shows a toast; runOnUiThread is needed because onCreate calls this
        // method from a background thread, and a toast must be shown on the main thread.
        if (resultData != null) {
            JSONObject data = new JSONObject(resultData);
            // Each entry of the response's data array is appended to goodNameList, and count
            // replaces goodNameCount.
            for (int i = 0 ; i < data.getJSONArray("data").length();i++) {
                this.goodNameList.put(data.getJSONArray("data").getJSONObject(i));
            }
            this.goodNameCount = data.getString("count");
        } else {
            runOnUiThread(() -> Toast.makeText(this, "数据加载错误", Toast.LENGTH_SHORT).show());
        }


    }



    public JSONArray sortArray(JSONArray array){

        JSONArray nameArray = new JSONArray();
        for (int i = 0;i < array.length();i++) {
            for (int j= 0;j < array.length() - i;j++) {
                try {
                    nameArray.put(i,array.getJSONObject(j));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return nameArray;
    }

    //生成几个tab页
    public void initView() {
        TabLayout mLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // A new adapter is set on each call, so the second call from the delayed task rebuilds the
        // tabs over the same fragment instances.
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Adds one vertical column per name to linearLayout: pinyin on top, the jt characters in a 150
     * by 150 tile, then a third line.
     */
    public void nameShow(JSONArray names,LinearLayout linearLayout,int sign){
        for (int i = 0; i <= names.length()-1; i++){
            LinearLayout lLayout = new LinearLayout(getApplicationContext());
            lLayout.setOrientation(LinearLayout.VERTICAL);
            for (int j = 0;j <= 2;j++) {
                try {
                    TextView textView = new TextView(getApplicationContext());
                    JSONObject nameJson = names.getJSONObject(i);

                    if (j==0) {
                        textView.setTextColor(Color.BLACK);
                        textView.setText(nameJson.getString("py"));
                        textView.setPadding(10,25,0,0);
                        textView.setGravity(Gravity.CENTER);
                    } else if (j==1) {
                        textView.setText(nameJson.getString("jt"));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(Color.BLACK);
                        Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.textgrid);
                        textView.setLayoutParams(new LinearLayout.LayoutParams(150,150));
                        textView.setBackground(drawable);
                        textView.setTextSize(25);
                        textView.getPaint().setFakeBoldText(true);
                    } else {
                        // The third TextView is added for every name, but it gets the red hzwh
                        // text only when sign is 2; otherwise it stays empty.
                        if (sign == 2){
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextColor(Color.rgb(255,77,77));
                            textView.setText(nameJson.getString("hzwh"));
                        }
                    }

                    lLayout.addView(textView);
                    lLayout.setPadding(20,0,20,0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            }
            linearLayout.addView(lLayout);
        }

    }

    public class MyAdapter extends FragmentPagerAdapter{
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the shared fragment instance at the given position, so getItem never builds
            // a new fragment.
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }
    }






    /**
     * Set up the support action bar, if there is one.
     */
    private void setActionBar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false only when past_time, read as seconds, is earlier than the current time in
     * seconds; with past_time 100 and a clock of 200 it shows the expiry toast and returns false.
     * Any request or parse error returns true.
     */
    public boolean userInfo(String uids) {
        String url = "Auth/getUid?uid=" + uids;

        HttpRequest httpRequest = new HttpRequest();

        try {
            String resultData = httpRequest.doGet(url);
            JSONObject data = new JSONObject(resultData);
            JSONObject dataBody = data.getJSONObject("data");

            String past_time = dataBody.getString("past_time");

            if (Long.parseLong(past_time) < System.currentTimeMillis()/1000) {
                Toast.makeText(this, "VIP会员已到期", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //获取支付列表
    public void pay_list () {
        // On any failure payList stays as it was, null if nothing had set it before.
        HttpRequest httpRequest = new HttpRequest();
        try {
            String data = httpRequest.doGet("Pay/payList");

            JSONObject payLists = new JSONObject(data);

            // Keeps only the items array from the data object of the response.
            this.payList = payLists.getJSONObject("data").getJSONArray("items");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
