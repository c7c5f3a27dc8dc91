/*
 * Shows a detailed name and birth-chart analysis on two swipeable tabs, built from two JSON
 * strings passed in the launching intent. onCreate reads the birth time, name and sex from the
 * intent, fetches the membership price list and ad status, sets up the tabs, then parses the
 * payloads into public fields. The parse runs request first and detailName second, and request
 * needs the date fields already read because it passes them to LunarTwo. The name and exp helpers
 * turn a JSON array of character entries into views added to a caller-supplied LinearLayout.
 */
package com.talrenix.qmcm;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrenix.qmcm.unbind.unbindA;
import com.talrenix.qmcm.unbind.unbindB;
import com.talrenix.qmcm.util.Ads;
import com.talrenix.qmcm.util.LunarTwo;
import com.talrenix.qmcm.util.NameDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnbindActivity extends AppCompatActivity {

    /**
     * Page count reported by MyAdapter; it has to match the two fragments added in onCreate and
     * the two titles in strings.
     */
    static final int NUM_ITEMS = 2;
    private List<Fragment> fragmentList=new ArrayList<>();
    /**
     * Tab titles, indexed by pager position in getPageTitle.
     */
    private String[] strings={"基本资料","运势分析"};
    /**
     * Parsed analysis results, filled by request and detailName and left null if parsing fails
     * before they are reached.
     */
    public JSONArray xing;
    public JSONArray ming;
    public String xmdf;
    public JSONObject sancai;
    public JSONObject tiange;
    public JSONObject renge;
    public JSONObject dige;
    public JSONObject waige;
    public JSONObject zongge;
    public String sx;
    public String bzdate;
    public String nongdate;
    public JSONArray shishen;
    public JSONArray canggang;
    public JSONArray nayin;
    public JSONArray tg;
    public JSONArray dz;
    public JSONArray kongwang;
    public JSONObject wuxing;
    public String sjrs;
    public String qtbj;
    public JSONObject sxgx;
    public JSONObject rglm;
    /**
     * Birth time parts from the intent; request passes them to LunarTwo.lunarData.
     */
    private String year;
    private String month;
    private String day;
    private String hour;
    private String minute;
    private String lunarCalendar;
    public String nameText;
    public String sex;
    private MyDatabaseHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * Set from the Ads helper using the database opened in onCreate, so db must be opened first.
     */
    public Boolean adsStatus = false;
    public JSONArray payList;
    public Boolean showOppo = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);


        setupActionBar();


        //部分顶部滑动的Fragment添加
        Fragment fragmentA_detail = new unbindA();
        Fragment fragmentB_detail = new unbindB();
        fragmentList.add(fragmentA_detail);
        fragmentList.add(fragmentB_detail);




        // All inputs arrive as string extras.
        Intent intent = this.getIntent();


            sex = intent.getStringExtra("sex");

            //获取会员收费列表
            this.pay_list();
            showOppo = HttpRequest.showOppoControl();
            dbHelper = new MyDatabaseHelper(this);
            // Opened before the ad status lookup, which reads from it.
            db = dbHelper.getReadableDatabase();




        //获取广告状态
        adsStatus = new Ads().adsStatus(db);
        //数字处理
        if(sex.equals("男")||sex.equals("1")){
            // Normalises sex: "男" or "1" become "1", any other value becomes "0"; the "sex" extra
            // has to be present, as equals is called on it.
            sex = "1";
        }else{
            sex = "0";
        }

            // Read before request runs, which needs them for the chart calculation.
            year = intent.getStringExtra("y");
            month = intent.getStringExtra("m");
            day = intent.getStringExtra("d");
            hour = intent.getStringExtra("h");
            minute = intent.getStringExtra("i");
            lunarCalendar = intent.getStringExtra("nl");
            nameText = intent.getStringExtra("name");



        String qmfxRes = intent.getStringExtra("qmfxRes");
        String nameRes = intent.getStringExtra("nameRes");

       //先初始化UI
        initView();
        //方法执行
        try {
            // detailName runs after request and overwrites xing, ming and xmdf with the values
            // from nameRes; if request throws, detailName is skipped, and the exception is only
            // printed so the screen still opens.
            request(qmfxRes);
            detailName(nameRes);
        }catch (Exception e){
            e.printStackTrace();
        }

        ImageView returnImage=(ImageView)findViewById(R.id.returnImage);
        returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(v.getContext(),MainActivity.class);
                // CLEAR_TOP makes an existing MainActivity come to the front, finishing the
                // activities above it instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }

    /**
     * Parses nameRes and keeps only its xing, ming and xmdf values; it returns the input
     * unchanged.
     */
    public String detailName(String result) throws Exception{
        //取名详细，数据处理
        JSONObject jsonObject=new JSONObject(result);
        this.xing=jsonObject.getJSONArray("xing");
        this.ming=jsonObject.getJSONArray("ming");
        this.xmdf=jsonObject.getString("xmdf");
        return result;
    }

    /**
     * Blocking GET on the calling thread; on any failure payList stays null.
     */
    public void pay_list() {
        HttpRequest httpRequest=new HttpRequest();
        String  url="Pay/payList";
        try{
            String result =httpRequest.doGet(url);
            //数据处理
            JSONObject jsonObject=new JSONObject(result);
            JSONObject items=jsonObject.getJSONObject("data");
            this.payList=items.getJSONArray("items");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //用户信息获取
    public boolean userInfo(String uid) {
        // Returns false and shows a toast only when the membership expiry has passed; any network
        // or parse error falls through to true.
        HttpRequest httpRequest=new HttpRequest();
        String  url="Auth/getUid?uid="+uid;
        try{
            String result =httpRequest.doGet(url);
            //数据处理
            JSONObject jsonObject=new JSONObject(result);
            JSONObject data=jsonObject.getJSONObject("data");
            // past_time is compared in seconds, so the current time is divided by 1000; e.g.
            // past_time 1700000000 against now 1700000500 gives false.
            long pastTime=Long.parseLong(data.getString("past_time")) ;
            long time = System.currentTimeMillis()/1000;
            if(pastTime<time){
                Toast toast=Toast.makeText(this, "VIP会员已到期", Toast.LENGTH_SHORT);
                toast.show();
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public void request(String result) throws Exception{
        //普通算命，数据处理
        JSONObject jsonObject=new JSONObject(result);
        this.xing=jsonObject.getJSONArray("xing");
        this.ming=jsonObject.getJSONArray("ming");
        this.xmdf=jsonObject.getString("xmdf");
        this.sancai=jsonObject.getJSONObject("sancai");
        // These keys carry an extra "e" in the payload and are read exactly as spelled.
        this.tiange=jsonObject.getJSONObject("tiangee");
        this.renge=jsonObject.getJSONObject("rengee");
        this.dige=jsonObject.getJSONObject("digee");
        this.waige=jsonObject.getJSONObject("waigee");
        this.zongge=jsonObject.getJSONObject("zonggee");

        LunarTwo LunarTwo =new LunarTwo();
        // The pillar data comes from a local calculation on the birth time, not from the payload.
        JSONObject jsonA =LunarTwo.lunarData(year,month,day,hour,minute);
        // sx, the dates, wuxing and the rest come from the payload again, while shishen through
        // kongwang come from jsonA.
        this.sx=jsonObject.getString("sx");
        this.bzdate=jsonObject.getString("bzdate");
        this.nongdate=jsonObject.getString("nongdate");
        this.shishen=jsonA.getJSONArray("shishen");
        this.canggang=jsonA.getJSONArray("canggang");
        this.nayin=jsonA.getJSONArray("nayin");
        this.tg=jsonA.getJSONArray("tg");
        this.dz=jsonA.getJSONArray("dz");
        this.kongwang=jsonA.getJSONArray("kongwang");
        this.wuxing=jsonObject.getJSONObject("wuxing");
        this.sjrs=jsonObject.getString("sjrs");
        this.qtbj=jsonObject.getString("qtbj");
        this.sxgx=jsonObject.getJSONObject("sxgx");
        this.rglm=jsonObject.getJSONObject("rglm");

    }

    //控制器
    private void initView() {
        //获取Tablayout和ViewPager
        TabLayout tabLayout= (TabLayout)findViewById(R.id.tab_layout);
        // The adapter is set before request fills the fields.
        ViewPager viewPager=(ViewPager) findViewById(R.id.viewPager);

        //设置适配器
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

        //绑定
        tabLayout.setupWithViewPager(viewPager);

    }

    //逻辑处理
    public void name(JSONArray js,LinearLayout linearLayout){
        // Builds one vertical column per array entry and adds it to linearLayout, giving a row of
        // character columns.
        for (int i = 0; i <= js.length()-1; i++) {
            LinearLayout pxLayout = new LinearLayout(this.getApplicationContext());
            pxLayout.setOrientation(LinearLayout.VERTICAL);
            // Three lines per column: j 0 is the "py" text, j 1 the "jt" character in a 150 by 150
            // boxed cell, j 2 the "hzwh" text in red.
            for (int j = 0; j <= 2; j++) {
                try{
                    TextView pxText = new TextView(this.getApplicationContext());
                    // The entry is fetched again on each j; a bad index or key throws here or in
                    // getString.
                    JSONObject jsonObject = js.getJSONObject(i);
                    //设置
                    if (j == 0) {
                        pxText.setTextColor(Color.BLACK);
                        pxText.setText(jsonObject.getString("py"));
                        pxText.setPadding(10, 25, 0, 0);
                        pxText.setGravity(Gravity.CENTER);
                    } else if (j == 1) {
                        pxText.setText(jsonObject.getString("jt"));
                        pxText.setGravity(Gravity.CENTER);
                        pxText.setTextColor(Color.BLACK);
                        Drawable drawable = this.getBaseContext().getResources().getDrawable(R.drawable.textgrid);
                        pxText.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
                        pxText.setBackground(drawable);
                        pxText.setTextSize(20);
                        pxText.getPaint().setFakeBoldText(true);
                    } else {
                        pxText.setGravity(Gravity.CENTER);
                        pxText.setTextColor(Color.rgb(255, 77, 77));
                        pxText.setText(jsonObject.getString("hzwh"));
                    }
                    pxLayout.addView(pxText);
                }catch (JSONException e){
                    e.printStackTrace();
                    // A missing key stops this column early, but the column is still added with
                    // the lines built so far.
                    break;
                }
            }
            linearLayout.addView(pxLayout);
        }
    }

    /**
     * For each entry, adds a row with the character and its bracketed "py", then a vertical block
     * with a label and the "exp" text.
     */
    public void exp(JSONArray js,LinearLayout linearLayout){
        for(int i = 0; i<=js.length()-1; i++) {
            try{
               //获取js里面的对象
                JSONObject jsonObject=js.getJSONObject(i);

               //创建装字和拼音的layout
                LinearLayout exLayout=new LinearLayout(this.getApplicationContext());

                //字
                TextView tiangeText=new TextView(this.getApplicationContext());
                // All getString calls come before anything is added to linearLayout, so an entry
                // with a missing key adds nothing.
                tiangeText.setText(jsonObject.getString("jt"));
                tiangeText.setTextColor(Color.WHITE);
                tiangeText.setBackgroundColor(Color.rgb(111,128,158));

                TextView pinText=new TextView(this.getApplicationContext());
                pinText.setText("（"+ jsonObject.getString("py")+"）");
                pinText.setTextColor(Color.BLACK);

                //字层
                exLayout.addView(tiangeText);
                exLayout.addView(pinText);

                //创建说明布局
                LinearLayout jxLayout=new LinearLayout(this.getApplicationContext());
                jxLayout.setOrientation(LinearLayout.VERTICAL);

                //说明
                TextView pdText=new TextView(this.getApplicationContext());
                pdText.setText("释义：");
                pdText.setTextColor(Color.BLACK);
                TextView jxText=new TextView(this.getApplicationContext());
                jxText.setText(jsonObject.getString("exp"));
                jxText.setTextColor(Color.BLACK);

                jxLayout.addView(pdText);
                jxLayout.addView(jxText);

                jxLayout.setPadding(20, 20, 0, 20);
                exLayout.setPadding(20, 20, 0, 20);

                //添加
                linearLayout.addView(exLayout);
                linearLayout.addView(jxLayout);

            }catch (JSONException e){
                // A bad entry is skipped and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves the prebuilt fragments from fragmentList; FragmentPagerAdapter keeps created pages in
     * the FragmentManager.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }

        @Override
        public int getCount() {
            // Fixed at NUM_ITEMS rather than fragmentList.size(), so both must stay at 2.
            return NUM_ITEMS;
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button enabled in setupActionBar closes this screen rather than navigating to a
        // parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
