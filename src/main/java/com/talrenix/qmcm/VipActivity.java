/*
 * Shows the membership purchase screen: the user's login info from the local loginToken table, a
 * list of price options fetched from the server and a pay button. initView wires the views, then
 * runs loginStatus, pay_list and index_list in that order, so the price list is fetched before the
 * list view is built. Tapping an option stores its id and day count in payId and payDay, and the
 * pay button uses payId, uid and loginStatus. The Alipay path reports back through mHandler, which
 * shows a success dialog with payDay.
 */
package com.talrenix.qmcm;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrenix.qmcm.alipay.AlipayData;
import com.talrenix.qmcm.util.ChangePayDialog;
import com.talrenix.qmcm.util.Pay;
import com.talrenix.qmcm.util.PayList;
import com.talrenix.qmcm.util.SuccessDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipActivity extends AppCompatActivity {

    TextView vipName;
    private SQLiteDatabase db;
    private MyDatabaseHelper dbHelper;
    public Activity app ;
    /**
     * Static, so it outlives this activity instance and is replaced each time index_list runs.
     */
    static RecyclerView recyclerView;
    /**
     * Becomes true only when loginToken has at least one row; the pay dialog sends users to
     * LoginActivity otherwise.
     */
    Boolean loginStatus = false;
    JSONArray payList;
    /**
     * Stays 0 and payDay null until a price option is tapped.
     */
    int payId;
    String uid ;
    String payDay ;
    /**
     * Created in initView on the main thread so the avatar download thread can post its bitmap
     * back to the UI.
     */
    private Handler handler;
    ImageView headImgUrl;


    IWXAPI api;   // IWXAPI 是第三方app和微信通信的openapi接口
    String APP_ID = "YOUR_WECHAT_APP_ID";


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_vip);
            // The WeChat API handle is created before initView, since the pay button passes it on.
            api = WXAPIFactory.createWXAPI(this, APP_ID, false);
            initView();
        }

        public void initView() {
            handler = new Handler();
            //头像
           headImgUrl= (ImageView)findViewById(R.id.headImgUrl);

            ImageView returnImage=(ImageView)findViewById(R.id.returnImage);
            returnImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            dbHelper = new MyDatabaseHelper(this);
            db = dbHelper.getReadableDatabase();
            vipName = (TextView)findViewById(R.id.vipName);
            app = this;
            Button payBut = findViewById(R.id.payBut);
            payBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangePayDialog ChangePay = new ChangePayDialog();
                    ChangePay.ChangePay(app);
                    ChangePay.setOnItemClick(new ChangePayDialog.OnItemClick() {
                        @Override
                        public void onItemClick(int type) {
                            // Type 0 from the dialog takes the WeChat path with the API handle;
                            // any other type takes the Alipay path, which reports through
                            // mHandler.
                            if(loginStatus){
                                if(type == 0){
                                    Pay pay = new Pay();
                                    pay.prepayId(api, app,payId,uid);
                                }else{
                                    AlipayData alipayData = new AlipayData();
                                    alipayData.orderInfo(app,mHandler,uid,payId);
                                }
                            }else{
                                Intent intent=new Intent(getBaseContext(),LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            });
            // vipName and db have to be set above before this runs, as it writes to the view and
            // queries the table.
            loginStatus();
            // Blocking fetch; if it fails payList is null when passed to index_list.
            pay_list();
            index_list(payList);
        }

    public void index_list(JSONArray selectPay) {


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        //setLayoutManager 不能省
        recyclerView=(RecyclerView)findViewById(R.id.recycleIndex);
        // RecyclerView lays out nothing without a layout manager.
        recyclerView.setLayoutManager(layoutManager);

        PayList indexRecycle=new PayList(selectPay);
        recyclerView.setAdapter(indexRecycle);

        // The tapped item's cost and day are kept for the next pay button press.
        indexRecycle.setOnItemClick(new PayList.OnItemClick() {
            @Override
            public void onItemClick(int cost,String day) {
                payId = cost;
                payDay = day;

            }
        });


    }

        public void pay_list() {
            HttpRequest httpRequest=new HttpRequest();
            String  url="Pay/payList";
            try{
                String result =httpRequest.doGet(url);
                //数据处理
                JSONObject jsonObject=new JSONObject(result);
                JSONObject items=jsonObject.getJSONObject("data");
                payList=items.getJSONArray("items");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    public void loginStatus() {
        // Reads every row of loginToken; the loop below writes each row's values in turn, so with
        // several rows the last one wins.
        Cursor cursor = db.query("loginToken", null,"",null,null,null,"");
        if(cursor.getCount() != 0){
            loginStatus = true;
            if(cursor.moveToFirst()){
                do{
                    // A phone stored as the text "null" means there is none, so the nickname is
                    // shown instead.
                    if(cursor.getString(cursor.getColumnIndex("phone")).equals("null")){
                        vipName.setText(cursor.getString(cursor.getColumnIndex("nickName")));
                    }else{
                        vipName.setText(cursor.getString(cursor.getColumnIndex("phone")));
                    }
                    uid = cursor.getString(cursor.getColumnIndex("uid"));
                    // Only a non-null avatar URL starts a download.
                    if(cursor.getString(cursor.getColumnIndex("headImgUrl")) != null){
                        imageUrl(cursor.getString(cursor.getColumnIndex("headImgUrl")));
                    }

                }while(cursor.moveToNext());
            }
        }else{
            // The login shortcut is wired only when no login row exists.
            LinearLayout goLogin = findViewById(R.id.goLogingoLogin);
            goLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getBaseContext(),LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
        cursor.close();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 shows the success dialog with the chosen day count; any other value shows an
            // order-closed toast.
            if (msg.what == 1) {
                SuccessDialog VipDialog = new SuccessDialog();
                VipDialog.DialogShow(app, payDay);
            } else {
                Toast toast = Toast.makeText(getBaseContext(), "关闭订单", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    };

    //显示网络图片
    private void imageUrl(String url) {
        // The download runs on its own thread because network calls are not allowed on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    URL imgurl =  new URL(url);   //创建URL对象
                    HttpURLConnection connection = (HttpURLConnection) imgurl.openConnection();
                    connection.setRequestMethod("GET");
                    // Gives up reading after 2000 ms; a timeout lands in the catch block and the
                    // avatar stays unchanged.
                    connection.setReadTimeout(2000);
                    // Any status other than 200 leaves the avatar as it is.
                    if(connection.getResponseCode() == 200){
                        InputStream is = connection.getInputStream();
                        //使用BitmapFactory工厂，把字节输入流中的图片解析出来，封装成Bitmap对象
                        final Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // The bitmap is set through handler because views may only be touched on
                        // the UI thread.
                        handler.post(new Runnable(){
                            @Override
                            public void run(){
                                headImgUrl.setImageBitmap(bitmap);
                            }
                        });

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
