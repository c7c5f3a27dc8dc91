/*
 * Builds a home screen that collects a surname, a gender and a birth date and time, sends them to
 * a server, and shows a row of category tabs above a news list. On creation it fetches a payment
 * list, then reads the local "dialog" table to choose between the consent dialog and the ad views,
 * and wires every listener. The gender taps and the date picker callback fill the shared fields
 * sex, year, month, day, hour, minute and calendarType. The submit button reads these fields, and
 * after a one-second Timer qmData sends two GET requests, stores a history row and opens
 * DetailActivity with both responses. The tabs share butIndex with butData, which restyles the
 * buttons and rebuilds the RecyclerView from dataList.
 */
package com.talrenix.qmcm.ui.index;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrenix.qmcm.DetailActivity;
import com.talrenix.qmcm.HttpRequest;
import com.talrenix.qmcm.LoadingDialog;
import com.talrenix.qmcm.MainActivity;
import com.talrenix.qmcm.MyDatabaseHelper;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.WebActivity;
import com.talrenix.qmcm.data.ChineseCalendar;
import com.talrenix.qmcm.util.Ads;
import com.talrenix.qmcm.util.CustomDialog;
import com.talrenix.qmcm.util.IndexList;
import com.talrenix.qmcm.util.NameDialog;
import com.talrenix.qmcm.util.tools;
import com.talrenix.qmcm.view.DialogGLC;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页信息
 */
public class IndexFragment extends Fragment {

    private Button button;
    private EditText editText;
    public LinearLayout linearLayout;
    public LinearLayout bannerLine;
    private SQLiteDatabase db;
    private MyDatabaseHelper dbHelper;
    private DialogGLC mDialog;
    private String sex;
    /**
     * Set to 0 before each opening of the picker; the picker callback writes the date fields only
     * when it is 0.
     */
    private int timeIndex;
    /**
     * Null until a date is picked, which is how the submit button detects a missing date; month,
     * day, hour, minute and calendarType are always set in the same callback as year.
     */
    private String year;
    private String month;
    private String day;
    private String hour;
    private String minute;
    /**
     * Picker type as a string, "0" for the solar calendar; it is stored in history as nl and
     * passed to DetailActivity as nl.
     */
    private String calendarType;
    MainActivity mainActivity;
    public Dialog mDialogs;
    public List indexData = new ArrayList();
    public String result;
    public String zxResult;
    public View root2;
    public JSONArray dataList = new JSONArray();
    /**
     * Position of the selected tab; it starts at 0, matching the tab that catBut highlights first,
     * and a tab click copies the tab's view id, which equals its position.
     */
    public int butIndex;
    static RecyclerView recyclerView;
    /**
     * Filled by pay_list from the items array of the Pay/payList response; it stays null if that
     * request or its parsing fails, and is handed to NameDialog.
     */
    JSONArray payList;

    /**
     * Built and configured on the first firstDialog call, then reused by later calls.
     */
    CustomDialog.Builder builder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View root = inflater.inflate(R.layout.fragment_index, container, false);
        root2 = root;
        dbHelper = new MyDatabaseHelper(getActivity());
        db = dbHelper.getReadableDatabase();
        //检查是否同意用户协议和隐私政策
        Cursor status = db.query("dialog", null, "", null, null, null, "");
        mainActivity = (MainActivity) getActivity();

        // Blocks until the request returns or fails; a failure leaves payList null and creation
        // carries on.
        pay_list();//获取支付列表

        // The consent dialog shows only when the table has no rows and dialogStatus is true; in
        // every other case ads show only if tools.showOpen is true.
        if (status.getCount() == 0 && mainActivity.dialogStatus){
            firstDialog();
        } else {
            if (tools.showOpen == true){
                showOpenAd();
            }
        }
        status.close();
        authority(R.id.userXy,"https://www.namingapp.example/index.php/About/detail/id/8");
        authority(R.id.userYs, "https://www.namingapp.example/index.php/About/detail/id/9");
        EditText xing = root.findViewById(R.id.xing);
        xing.setPadding(30,0,0,0);
        editText = root.findViewById(R.id.editText2);
        editText.setPadding(30,0,0,0);
        button = root.findViewById(R.id.button1);
        button.setPadding(0,0, 0, 15);

        // Runs before any submit can happen, and sets sex to the male default that the submit map
        // reads.
        qmRadio();
        qmButton(xing);//测算按钮事件

        //日期选择事件
        editText = root.findViewById(R.id.editText2);
        editText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Resetting timeIndex to 0 lets the picker callback write the chosen date into the
                // shared fields.
                timeIndex = 0;
                showDateDialog();
            }
        });
        editText = root2.findViewById(R.id.editText2);
        editText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                timeIndex = 0;
                showDateDialog();
            }
        });

        //首页信息
        dataList = mainActivity.dataList;
        // dataList is assigned first because catBut loads tab 0's list from dataList entry 0 right
        // away.
        indexData = mainActivity.indexData;
        catBut(indexData);

        return root;
    }

    /**
     * 展示广告
     */
    public void showOpenAd(){
        //显示广告
        Ads ads = new Ads();
        linearLayout = root2.findViewById(R.id.showAds);
        linearLayout.setVisibility(View.VISIBLE);
        // The showAds container is made visible before init and is passed 4, while the banner
        // container below is passed 6.
        ads.init(getContext(),linearLayout, this.getActivity(), 4, mainActivity.adsStatus);

        //信息栏广告
        Ads ads2 = new Ads();
        bannerLine = root2.findViewById(R.id.indexBanner);
        ads2.init(getContext(), bannerLine, this.getActivity(), 6, mainActivity.adsStatus);
    }

    /**
     * 展示分类按钮信息
     */
    public void butData(){
        // Walks the tabs by position, so child i of buttonList must be the Button built for
        // indexData entry i.
        LinearLayout buttonList = root2.findViewById(R.id.buttonList);
        for (int i = 0; i < indexData.size(); i++){
            Button but = (Button) buttonList.getChildAt(i);
            // Only the selected tab is highlighted and has its list loaded; with butIndex 2 and
            // three tabs, tab 2 turns white on the highlight drawable and loads dataList entry 2's
            // news, and tabs 0 and 1 lose their background and turn black.
            if (butIndex == i){
                try{
                    but.setBackground(getResources().getDrawable(R.drawable.namebutton1));
                    but.setTextColor(Color.WHITE);
                    index_list(dataList.getJSONObject(i).getJSONArray("news"));
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                but.setBackground(null);
                but.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * 信息分类按钮
     */
    public void catBut(List indexData){
        LinearLayout linearLayout = root2.findViewById(R.id.buttonList);
        // With no categories the row is hidden and the loop below adds no buttons.
        if (indexData.size() == 0){
            linearLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < indexData.size(); i++){
            Button button = new Button(getContext());
            // Tab 0 starts highlighted and its news list is loaded at build time, so a list shows
            // before any tap.
            if (i == 0){
                try{
                    button.setBackground(getResources().getDrawable(R.drawable.namebutton1));
                    button.setTextColor(Color.WHITE);
                    index_list(dataList.getJSONObject(i).getJSONArray("news"));
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                button.setBackground(null);
            }
            button.setSingleLine();
            // The view id is the position, which the click handler copies into butIndex.
            button.setId(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every tab spreads the tabs across the row.
            lp.weight = 1;
            button.setLayoutParams(lp);
            // The label comes from toString of each category entry.
            button.setText(indexData.get(i).toString());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    butIndex = button.getId();
                    butData();
                }
            });
            linearLayout.addView(button);
        }
    }

    /**
     * 信息列表
     */
    public void index_list(JSONArray news){
        //设置recyclerView
        recyclerView = (RecyclerView) root2.findViewById(R.id.recycleIndex);
        //创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(root2.getContext().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //设置adapter
        recyclerView.setAdapter(new IndexList(news,getActivity(),1, butIndex));
    }

    /**
     * 程序第一次启动时显示弹窗
     */
    public void firstDialog(){
        // Configuration happens only on the first call; later calls create and show a new dialog
        // from the same builder.
        if (builder == null){
            builder = new CustomDialog.Builder(getContext());
            builder.setTitle("用户协议和隐私政策");
            builder.setMessage("我们在向您提供服务时，可能需要收集使用您的相关信息。我们旨在保护您的个人信息，我们承诺您的个人信息仅会用于我们所声明的目的。详情请查看用户协议与隐私政策");
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                    //存入数据库
                    ContentValues values = new ContentValues();
                    // The ANDROID_ID is stored as numOrder, and any row in the dialog table makes
                    // onCreateView skip this dialog on later launches.
                    String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    values.put("numOrder", androidId);
                    db.insert("dialog", null, values);

                    //上报设备ID
                    String getStr = "Index/androidNum?openId=" + androidId;
                    HttpRequest http = new HttpRequest();
                    try{
                        // A failed request or parse is only printed, so the ads below are still
                        // shown.
                        String res = http.doGet(getStr);
                        JSONObject json = new JSONObject(res);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    //显示广告
                    showOpenAd();
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Finishes the activity and then ends the process, so declining leaves nothing
                    // of the app running.
                    getActivity().finish();
                    System.exit(0);
                }
            });
            builder.create().show();
        } else {
            builder.create().show();
        }
    }

    //选择男女按钮
    public void qmRadio() {
        linearLayout = root2.findViewById(R.id.Radio);
        linearLayout.setGravity(Gravity.CENTER);
        // Builds exactly two entries, index 0 for male and 1 for female; each entry's id is its
        // index, which the click handler uses to find the tapped entry and the other one.
        for (int i = 0; i <= 1; i++) {
            LinearLayout liInfo = new LinearLayout(getContext());
            liInfo.setOrientation(LinearLayout.VERTICAL);
            ImageView gender = new ImageView(getContext());
            // 设置性别图标
            Resources resources = getContext().getResources();
            Drawable drawable;
            TextView textView = new TextView(this.getContext());
            if (i == 0) {
                // Male starts selected and sets sex, so a submit without any tap sends the male
                // value.
                drawable = resources.getDrawable(R.drawable.mantrue);
                textView.setText("男");
                sex = "男";
            } else {
                drawable = resources.getDrawable(R.drawable.womenfalse);
                textView.setText("女");
            }
            gender.setBackground(drawable);
            textView.setGravity(Gravity.CENTER);
            gender.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
            liInfo.addView(gender);
            liInfo.addView(textView);
            liInfo.setPadding(20, 0, 20, 0);
            liInfo.setId(i);
            liInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 性别按钮所在的布局（linearLayout 可能已被广告布局替换）
                    LinearLayout radio = (LinearLayout) v.getParent();
                    // Because ids equal positions, the child at v.getId() is the tapped entry
                    // itself.
                    LinearLayout tappedEntry = (LinearLayout) radio.getChildAt(v.getId());
                    ImageView tappedIcon = (ImageView) tappedEntry.getChildAt(0);
                    Resources resources = getContext().getResources();
                    // A tap swaps the icons: the tapped entry gets its selected drawable and the
                    // other entry its unselected one, and sex follows the tap.
                    if (v.getId() == 0) {
                        sex = "男";
                        tappedIcon.setBackground(resources.getDrawable(R.drawable.mantrue));
                        LinearLayout otherEntry = (LinearLayout) radio.getChildAt(1);
                        ImageView otherIcon = (ImageView) otherEntry.getChildAt(0);
                        otherIcon.setBackground(resources.getDrawable(R.drawable.womenfalse));
                    } else {
                        sex = "女";
                        tappedIcon.setBackground(resources.getDrawable(R.drawable.womentrue));
                        LinearLayout otherEntry = (LinearLayout) radio.getChildAt(0);
                        ImageView otherIcon = (ImageView) otherEntry.getChildAt(0);
                        otherIcon.setBackground(resources.getDrawable(R.drawable.manfalse));
                    }
                }
            });
            linearLayout.addView(liInfo);
        }
    }

    //接口请求数据按钮
    public void qmButton(EditText finalXing) {
        button = root2.findViewById(R.id.button1);
        MainActivity mainActivity = (MainActivity) this.getActivity();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is read on each click.
                Boolean status = MainActivity.isNetworkConnected(getContext());
                try{
                    // The checks run in order (surname, then network, then date), so one click
                    // shows at most one toast.
                    if (("" + finalXing.getText()).equals("")) {
                        Toast.makeText(getActivity(), "名字不能为空", Toast.LENGTH_SHORT).show();

                    } else {
                        //检测是否有无网络连接
                        if (!status){
                            Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT).show();
                        } else if (year == null){
                            Toast.makeText(getActivity(), "年月日不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            //获取token
                            Cursor loginToken = db.query("loginToken", null, "", null, null, null, "");
                            // Hashtable rejects null keys and values; sex and the date fields are
                            // already set at this point by qmRadio and the picker, and any
                            // exception is caught and printed below.
                            final Map map = new Hashtable();
                            map.put("xing", finalXing.getText().toString());//1
                            map.put("sex", sex);//2
                            map.put("y", year);//3
                            map.put("m", month);//4
                            map.put("d", day);//5
                            map.put("h", hour);//6
                            map.put("i", minute);//7
                            map.put("rl",calendarType);
                            mDialogs = LoadingDialog.createLoadingDialog(getActivity(), "正在努力测算中........");
                            // qmData runs on the Timer's background thread after a one-second
                            // delay; the timer is cancelled and the loading dialog closed only
                            // after qmData has returned.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    qmData(map,"0");
                                    timer.cancel();
                                    LoadingDialog.closeDialog(mDialogs);
                                }
                            }, 1000L);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    //是否登陆用户
    public void userLogin(Cursor cursor, Map map){
        // userInfo is called once per row, so each stored phone triggers its own lookup, and an
        // empty cursor does nothing.
        if (cursor.moveToFirst()) {
            do {
                // 遍历Cursor对象，取出数据
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                userInfo(phone, map);
            } while (cursor.moveToNext());
        }
    }

    /**
     * 是否是会员
     */
    public void userInfo(String phone, Map map){
        String getStr = "Auth/getInfo?phone=" + phone;
        HttpRequest http = new HttpRequest();
        try{
            String res = http.doGet(getStr);
            JSONObject json = new JSONObject(res);
            JSONObject data = json.getJSONObject("data");
            //获取会员到期时间
            long past_time = Long.parseLong(data.getString("past_time"));
            if (past_time < (System.currentTimeMillis()/1000)){
                userDialog(map);
            } else {
                mDialogs = LoadingDialog.createLoadingDialog(this.getActivity(), "正在努力测算中........");
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        qmData(map,"0");
                        timer.cancel();
                        LoadingDialog.closeDialog(mDialogs);
                    }
                }, 1000L);
            }
        } catch (Exception e){
            // A failed request, missing data or a non-numeric past_time is only printed, so
            // neither the dialog nor the request runs.
            e.printStackTrace();
        }
    }

    /**
     * 登录账号
     * @param map
     */
    public void userDialog(Map map){
        NameDialog nameDialog = new NameDialog();
        // payList may still be null here if pay_list failed.
        nameDialog.nameDialog(getContext(), map, payList);
    }

    /**
     * 八字测名并跳转到详情页
     * @param map 提交数据
     * @param loginStatus 登录状态
     */
    public void qmData(Map map,String loginStatus){
        // The map values are joined into the query as they are, and nl is always 0 in this
        // request; the picked calendarType is passed to DetailActivity separately as nl.
        String getStr = "Index/bbqm?name=" + map.get("xing") + "&gender=" + map.get("sex") + "&" +
                "y=" + map.get("y") +  "&m=" + map.get("m") + "&d=" + map.get("d") + "&h=" + map.get("h") +
                "&i=" + map.get("i") + "&nl=0";
        HttpRequest http = new HttpRequest();
        try{
            // A failure sets result to null instead of stopping, so the second request still runs.
            result = http.doGet(getStr);
        } catch (Exception e){
            e.printStackTrace();
            result = null;
        }
//获取自选信息
        String getStr2 = "Index/goodName?" + "geshu=2&xing=" + map.get("xing") + "&sex=" + sex + "&likeName=&wuxing1=不限&wuxing2=不限&page=0";
        try{
            // A failure sets zxResult to null.
            zxResult = http.doGet(getStr2);
        } catch (Exception e){
            e.printStackTrace();
            zxResult = null;
        }

        // Either response is enough to continue; if bbqm fails and goodName works, a history row
        // is saved and the detail screen opens with bbqmResult null.
        if (result != null || zxResult != null){
            //存入数据库
            addDatabase(""+map.get("xing"), result, zxResult);
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("name", "" + map.get("xing"));
            intent.putExtra("sex", "" + sex);
            intent.putExtra("y", year);
            intent.putExtra("m", month);
            intent.putExtra("d", day);
            intent.putExtra("h", hour);
            intent.putExtra("i", minute);
            intent.putExtra("nl", calendarType);
            intent.putExtra("bbqmResult", result);
            intent.putExtra("zxResult", zxResult);
            intent.putExtra("loginStatus", "" + loginStatus);
            // This is reached on the Timer thread, so the detail screen is started from there.
            startActivity(intent);
        } else {
            // qmData runs on a Timer thread; the toast is shown from the main thread.
            getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "接口出错", Toast.LENGTH_SHORT).show());
        }
    }


    //跳转到隐私协议或用户协议
    public void authority(int id,String urlDetail){
        // Tapping the given text view opens WebActivity with the URL passed in.
        TextView useId = root2.findViewById(id);
        useId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", urlDetail);
                startActivity(intent);
            }
        });
    }

    //显示日期选择弹窗
    public void showDateDialog() {
        // The dialog and its callback are created once and reused on later calls.
        if (mDialog == null) {
            mDialog = new DialogGLC(getActivity(), new DialogGLC.onCilckListener() {
                @Override
                public void onGetDataResult(ChineseCalendar calendar, int type) {
                    // 日期回调
                    mDialog.show();
                   // type is 0 for the solar calendar and anything else for the lunar one. Both
                   // branches store the same Calendar fields, and only the display text differs.
                   if (type == 0){
                       // Calendar.MONTH is zero-based, so 1 is added: a MONTH value of 0 is shown
                       // and stored as 1; hours and minutes are not zero-padded, so minute 7 shows
                       // as 7分.
                       String showTime = calendar.get(Calendar.YEAR)+"年" +
                               (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日" +
                               calendar.get(Calendar.HOUR_OF_DAY) + "点" + calendar.get(Calendar.MINUTE) + "分";
                       // Because timeIndex is only ever set to 0 in this class, every picked date
                       // updates the field text and the shared values.
                       if (timeIndex == 0){
                           editText.setText(showTime);
                           year = "" + calendar.get(Calendar.YEAR);//年
                           month = "" + (calendar.get(Calendar.MONTH) + 1);//月
                           day = "" + calendar.get(Calendar.DATE);//日
                           hour = "" + calendar.get(Calendar.HOUR_OF_DAY);//时
                           minute = "" + calendar.get(Calendar.MINUTE);//分
                           calendarType = "" + type;//类型 0阳历 1阴历
                       }
                   } else {
                       // The lunar text is built from the year, month, day and hour parts only,
                       // with no minute.
                       String showTime = calendar.getChinese(ChineseCalendar.CHINESE_YEAR) + "" +
                               calendar.getChinese(ChineseCalendar.CHINESE_MONTH) + "" +
                               calendar.getChinese(ChineseCalendar.CHINESE_DATE) + "" +
                               calendar.getChinese(ChineseCalendar.CHINESE_HOUR);
                       if (timeIndex == 0){
                           editText.setText(showTime);
                           year = "" + calendar.get(Calendar.YEAR);//年
                           month = "" + (calendar.get(Calendar.MONTH) + 1);//月
                           day = "" + calendar.get(Calendar.DATE);//日
                           hour = "" + calendar.get(Calendar.HOUR_OF_DAY);//时
                           minute = "" + calendar.get(Calendar.MINUTE);//分
                           calendarType = "" + type;//类型 0阳历 1阴历
                       }
                   }
                    // The callback closes the dialog it reopened above once the values are stored.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
        }

        // This toggles the dialog: an open dialog is closed, otherwise it is made cancellable and
        // shown, and initCalendar runs after show.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mDialog.setCancelable(true);//可用返回键取消
            mDialog.setCanceledOnTouchOutside(true);//点击弹框外部可取消
            mDialog.show();
            mDialog.initCalendar();
        }
    }

    //存入历史记录
    public void addDatabase(String name, String result,String zxResult){
        ContentValues values = new ContentValues();
        values.put("sex", sex);
        values.put("nl", calendarType);
        values.put("name", name);
        values.put("y", year);
        values.put("m", month);
        values.put("d", day);
        values.put("h", hour);
        values.put("i", minute);
        values.put("bbqmResult", result);
        values.put("zxResult", zxResult);
        // The row id comes from generateUID and is not read back in this class.
        values.put("id", generateUID());
        values.put("historyType", "1");
        // Creation time is stored as epoch milliseconds in string form.
        values.put("createdTime",""+System.currentTimeMillis());
        db.insert("historyData", null, values);
    }

    //随机生成
    public static String generateUID() {
        String uid = "";
        Random random = new Random();
        // Each digit is 1 to 9, so zero never appears and results range from 11111 to 99999; draws
        // of 0, 4, 8, 2 and 3 from nextInt(9) give "15934".
        for (int i = 0; i < 5; i++) {
            uid += 1 + random.nextInt(9);
        }
        return uid;
    }

    //获取支付列表
    public void pay_list(){
        String getStr = "Pay/payList";
        HttpRequest http = new HttpRequest();
        try{
            String res = http.doGet(getStr);
            JSONObject json = new JSONObject(res);
            JSONObject data = json.getJSONObject("data");
            // Any failed request, bad JSON or missing key leaves payList as it was.
            payList = data.getJSONArray("items");

        } catch (Exception e){
            e.printStackTrace();
        }
    }


}
