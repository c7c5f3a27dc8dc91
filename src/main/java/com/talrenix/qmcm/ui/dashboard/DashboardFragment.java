/*
 * Collects a name, gender and birth date-time, fetches two name-analysis results and opens
 * UnbindActivity with them. onCreateView builds the gender selector and loads the product list.
 * The calculate button checks the input and the network. It then calls cmData directly when
 * loginStatus reports a valid VIP, or shows a NameDialog whose first item runs an ad and then
 * cmData. The date fields are shared state that only showDateDialog's callback fills, so they stay
 * null until a date is picked.
 */
package com.talrenix.qmcm.ui.dashboard;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.talrenix.qmcm.HttpRequest;
import com.talrenix.qmcm.LoadingDialog;
import com.talrenix.qmcm.MainActivity;
import com.talrenix.qmcm.MyDatabaseHelper;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.UnbindActivity;
import com.talrenix.qmcm.data.ChineseCalendar;
import com.talrenix.qmcm.util.Ads;
import com.talrenix.qmcm.util.NameDialog;
import com.talrenix.qmcm.view.DialogGLC;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 *   名字测算 Fragment
 */
public class DashboardFragment extends Fragment {
    /**
     * Gender sent to the API and saved. It is set to male when the first selector item is built,
     * so it has a value before any tap.
     */
    private String sex;
    private LinearLayout linearLayout;
    private EditText editText,editText1;
    /**
     * Date parts as decimal strings, filled by the picker callback; year stays null until a date
     * is chosen, and the button check relies on that. calendarType holds the picker's type, where
     * 0 selects the Gregorian display.
     */
    private String year,month,day,hour,minute,calendarType;
    /**
     * Loading dialog opened by cmData and closed once its requests finish.
     */
    private Dialog mDialogs;
    private MyDatabaseHelper dbHelper;
    /**
     * Database used for the login-token query, the ad status lookup and the historyData insert.
     */
    private SQLiteDatabase db;
    /**
     * Product list from Pay/payList, passed to NameDialog; it stays null if the request or parsing
     * fails.
     */
    public JSONArray payList;
    /**
     * Date picker, created on the first showDateDialog call and reused afterwards.
     */
    private DialogGLC mDialog;
    private Button button;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        MainActivity activity = (MainActivity) getActivity();
        dbHelper=new MyDatabaseHelper(getActivity());
        db=dbHelper.getReadableDatabase();
        Ads ads=new Ads();         //广告实例
        LinearLayout adsLayout=root.findViewById(R.id.dashboardAds);
        ads.init(getContext(),adsLayout,getActivity(),3,activity.adsStatus);
        // Runs synchronously before the view is returned, so payList is set before any dialog can
        // read it.
        pay_list();    //获取商品
        EditText bbName=root.findViewById(R.id.bbName);
        bbName.setPadding(30,0,0,0);
        editText=root.findViewById(R.id.editText2);
        editText.setPadding(30,0,0,0);

        Button button=root.findViewById(R.id.cm);
        button.setPadding(0,0,0,15);
        linearLayout=root.findViewById(R.id.Radio);
        linearLayout.setGravity(Gravity.CENTER);
        // Builds two selector items, index 0 male and index 1 female. Each item's view id equals
        // its index, and the click handler uses that id both to find the tapped child and to
        // choose a branch.
        for(int i=0;i<=1;i++){
            LinearLayout genderItem=new LinearLayout(getContext());
            genderItem.setOrientation(LinearLayout.VERTICAL);
            Resources resources=getContext().getResources();
            ImageView imageView=new ImageView(getContext());
            Drawable drawable;
            TextView textView=new TextView(getContext());
            if(i==0){
                // Male starts selected, so it gets the selected drawable and sex defaults to male.
                drawable=resources.getDrawable(R.drawable.mantrue);
                textView.setText("男");
                sex = "男";
            }else{
                drawable=resources.getDrawable(R.drawable.womenfalse);
                textView.setText("女");
            }
            imageView.setBackground(drawable);
            textView.setGravity(Gravity.CENTER);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(150,150));
            genderItem.addView(imageView);
            genderItem.addView(textView);
            genderItem.setPadding(20,0,20,0);
            genderItem.setId(i);
            genderItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout tapped=(LinearLayout) linearLayout.getChildAt(v.getId());
                    ImageView image = (ImageView) tapped.getChildAt(0);
                    Resources res = getContext().getResources();
                    // Selecting one item always resets the other item's image to its unselected
                    // drawable, so only one is shown as chosen.
                    if(v.getId()==0){
                        sex = "男";
                        Drawable draw=res.getDrawable(R.drawable.mantrue);
                        image.setBackground(draw);
                        LinearLayout other = (LinearLayout) linearLayout.getChildAt(1);
                        ImageView otherImage = (ImageView) other.getChildAt(0);
                        Drawable otherDraw=res.getDrawable(R.drawable.womenfalse);
                        otherImage.setBackground(otherDraw);
                    }else{
                        sex = "女";
                        Drawable draw=res.getDrawable(R.drawable.womentrue);
                        image.setBackground(draw);
                        LinearLayout other = (LinearLayout) linearLayout.getChildAt(0);
                        ImageView otherImage = (ImageView) other.getChildAt(0);
                        Drawable otherDraw=res.getDrawable(R.drawable.manfalse);
                        otherImage.setBackground(otherDraw);
                    }
                }
            });
            linearLayout.addView(genderItem);
        }

        // Same cm button looked up again; this listener runs the checks and starts the
        // calculation.
        Button button1 = root.findViewById(R.id.cm);         //按钮
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    EditText bbName=root.findViewById(R.id.bbName);
                    Boolean status= MainActivity.isNetworkConnected(getContext());
                    // The order is name length, then network, then date, then login. A name of
                    // zero or one character is rejected with a toast.
                    if(bbName.getText().length()>1){
                        if(status){
                            if((bbName.getText()+"").equals("")){
                                Toast.makeText(getActivity(),"名字不能为空",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Blocks submission when the date picker has never returned a date.
                            if(year==null){
                                Toast.makeText(getActivity(),"年月日不能为空",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // False means there is no stored token, the VIP has expired or the
                            // check failed. All three cases lead to the purchase or ad dialog
                            // instead of calculating.
                            boolean logStatus=loginStatus();  /*登陆状态检测*/
                            if(logStatus==false){
                                tishiDialog(bbName);
                            }else{
                                cmData(bbName);
                            }
                        }else{
                            Toast.makeText(getActivity(),"无网络连接",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getActivity(),"请输入正确的名字",Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Same view as editText; tapping it opens the date picker.
        editText1=root.findViewById(R.id.editText2);
        editText1.setOnClickListener(new View.OnClickListener() {  /*触发时间选择事件*/
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        return root;
    }
    /**
     * Closes the loading dialog on message 1. cmData's error path posts to this handler so its
     * toast runs on the thread that created the fragment.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                LoadingDialog.closeDialog(mDialogs);
            }
        }
    };
    /**
     * Shows the loading dialog, then on a new thread requests the name analysis and the name data
     * in turn. Both responses must be non-null to save history and open UnbindActivity. Otherwise
     * a toast and the dialog close are posted to mHandler. The request always sends nl=0, while
     * the intent carries calendarType.
     */
    public void cmData(EditText bbName){
        mDialogs = LoadingDialog.createLoadingDialog(getActivity(), "正在努力测算中........");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String qmfx = null, nwData = null;
                try{
                    // A failure in either request only prints the trace and leaves that result
                    // null.
                    String url="Index/api_qmfx?name="+bbName.getText()+"&gender="+sex+"&y="+year+"&m="+month+"&d="+day+"&h="+hour+"&i="+minute+"&nl=0";
                    HttpRequest request=new HttpRequest();
                    qmfx=request.doGet(url);
                }catch(Exception e){
                    e.printStackTrace();
                }

                try{
                    String url1="Index/api_name?name="+bbName.getText();
                    HttpRequest request=new HttpRequest();
                    nwData=request.doGet(url1);
                }catch(Exception e){
                    e.printStackTrace();
                }

                // Both results must arrive, because UnbindActivity receives both strings and
                // history stores both.
                if(qmfx!=null && nwData!=null){
                    addDatabase(bbName.getText()+"",qmfx,nwData);
                    Intent intent=new Intent(getActivity(), UnbindActivity.class);                /*跳转详情页*/
                    intent.putExtra("sex",sex);
                    intent.putExtra("name",bbName.getText()+"");
                    intent.putExtra("y",year);
                    intent.putExtra("m",month);
                    intent.putExtra("d",day);
                    intent.putExtra("h",hour);
                    intent.putExtra("i",minute);
                    intent.putExtra("nl",calendarType);
                    intent.putExtra("qmfxRes", qmfx);  /*数据传递过去*/
                    intent.putExtra("nameRes",nwData);
                    startActivity(intent);
                    LoadingDialog.closeDialog(mDialogs);
                }else{
                    // Toasts must be shown from the main thread
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(),"接口出错",Toast.LENGTH_SHORT).show();
                            LoadingDialog.closeDialog(mDialogs);
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Reads data.items from the response. Any failure leaves payList unchanged and only prints the
     * trace.
     */
    public void pay_list(){                                       /*获取商品*/
        HttpRequest request = new HttpRequest();
        try {
            String payLi = request.doGet("Pay/payList");
            JSONObject liJson = new JSONObject(payLi);
            payList = liJson.getJSONObject("data").getJSONArray("items");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows NameDialog with the product list. Choosing id 0 reads the ad status from the database,
     * calls Ads.init with no container layout, and runs cmData without another login check.
     */
    public void tishiDialog(EditText bbName){
        NameDialog dialog=new NameDialog();
        dialog.nameDialog(getContext(),null,payList);
        dialog.setOnItemClick(new NameDialog.OnItemClick() {
            @Override
            public void onItemClick(int id) {
                if(id==0){
                    Ads ads=new Ads();         //广告实例
                    boolean adsStatus=ads.adsStatus(db);
                    ads.init(getContext(),null,getActivity(),2,adsStatus);
                    cmData(bbName);
                }
            }
        });
    }
    /**
     * Returns false when loginToken has no rows. Otherwise it sends the stored uid to Auth/getUid
     * and compares data.past_time, in seconds, with the current time in seconds. Example:
     * past_time 500 against now 600000 ms, or 600 s, is earlier, so a toast says the VIP has
     * expired and false is returned. Any exception also returns false.
     */
    public Boolean loginStatus(){
        Cursor cursor=db.query("loginToken",null,"",null,null,null,"");
        if(cursor.getCount()==0){
            cursor.close();
            return false;
        }
        String uid=null;
        // Each row overwrites uid, so the last row's uid is used.
        if(cursor.moveToFirst()){
            do{
                uid=cursor.getString(cursor.getColumnIndex("uid"));
            }while(cursor.moveToNext());
        }
        cursor.close();
        String userJs="Auth/getUid?uid="+uid;
        HttpRequest request=new HttpRequest();
        try{
            String json=request.doGet(userJs);
            JSONObject userObj=new JSONObject(json);
            long past_time=Long.parseLong(userObj.getJSONObject("data").getString("past_time"));
            long time=System.currentTimeMillis();
            if(past_time<time/1000){
                Toast.makeText(getContext(),"VIP会员已到期",Toast.LENGTH_SHORT).show();
                return false;
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * A call while the picker is showing dismisses it. Otherwise the picker is made cancelable,
     * shown, and initCalendar runs after show.
     */
    public  void showDateDialog() {
        if(mDialog==null){
            mDialog=new DialogGLC(getActivity(), new DialogGLC.onCilckListener() {
                @Override
                public void onGetDataResult(ChineseCalendar mData, int type) {
                    mDialog.show();
                    if(type==0){
                        String mActualDate = mData.get(Calendar.YEAR) + "年"
                                + (mData.get(Calendar.MONTH) + 1) + "月"
                                + mData.get(Calendar.DATE) + "日"
                                + mData.get(Calendar.HOUR_OF_DAY) + "点"
                                + mData.get(Calendar.MINUTE) + "分";
                        editText1.setText(mActualDate);
                        year = mData.get(Calendar.YEAR)+"";
                        month = (mData.get(Calendar.MONTH) + 1)+"";
                        day = mData.get(Calendar.DATE)+"";
                        hour = mData.get(Calendar.HOUR_OF_DAY)+"";
                        minute = mData.get(Calendar.MINUTE)+"";
                        calendarType=type+"";
                    }else{
                        String date=mData.getChinese(ChineseCalendar.CHINESE_YEAR)+mData.getChinese(ChineseCalendar.CHINESE_MONTH)+mData.getChinese(ChineseCalendar.CHINESE_DATE)+mData.getChinese(ChineseCalendar.CHINESE_HOUR);
                        editText1.setText(date);
                        year = mData.get(Calendar.YEAR)+"";
                        month = (mData.get(Calendar.MONTH) + 1)+"";
                        day = mData.get(Calendar.DATE)+"";
                        hour = mData.get(Calendar.HOUR_OF_DAY)+"";
                        minute = mData.get(Calendar.MINUTE)+"";
                        calendarType=type+"";
                    }
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }

            });
        }

        if (mDialog.isShowing()){
            mDialog.dismiss();
        }else {
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
            mDialog.initCalendar();

        }
    }
    /**
     * Inserts one historyData row with the current form fields, both response strings, a random
     * id, historyType 2 and the creation time in milliseconds as text.
     */
    public void addDatabase(String name,String bbqmResult,String zxResult){
        ContentValues values = new ContentValues();
        values.put("sex",sex);
        values.put("nl",calendarType);
        values.put("name",name);
        values.put("y",year);
        values.put("m",month);
        values.put("d",day);
        values.put("h",hour);
        values.put("i",minute);
        values.put("bbqmResult",bbqmResult);
        values.put("zxResult",zxResult);
        values.put("id",generateUID());
        values.put("historyType","2");
        values.put("createdTime",System.currentTimeMillis()+"");
        db.insert("historyData", null, values);
    }
    /**
     * nextInt(9)+1 yields digits 1 to 9, so the id is always five nonzero digits, e.g. 3, 7, 1, 9,
     * 2 gives 37192. That allows 9^5 = 59049 values, so separate calls can produce the same id.
     */
    public static String generateUID() {
        Random random = new Random();
        String str="";
        for (int i = 0; i < 5; i++) {
            str = str + (random.nextInt(9) + 1);
        }
        return str;
    }
}
