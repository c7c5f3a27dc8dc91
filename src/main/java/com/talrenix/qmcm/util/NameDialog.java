/*
 * Shows a centered dialog where the user picks one pay option from a JSON array, then either runs
 * a free name calculation or starts a paid order. nameDialog builds the view, fills the horizontal
 * option list through index_list and reads the stored user id. The list callback keeps payId,
 * index and payDay current, and the submit button reads them. An option whose day is "0" goes to
 * detailDialog, which after a one second Timer delay calls qmData on the Timer thread to fetch two
 * results, save them through addDatabase and open DetailActivity. Other options need a stored
 * login and hand off to WeChat Pay or to Alipay, whose outcome comes back through mHandler.
 */
package com.talrenix.qmcm.util;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrenix.qmcm.DetailActivity;
import com.talrenix.qmcm.HttpRequest;
import com.talrenix.qmcm.LoadingDialog;
import com.talrenix.qmcm.LoginActivity;
import com.talrenix.qmcm.MyDatabaseHelper;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.alipay.AlipayData;
import com.talrenix.qmcm.ui.index.IndexFragment;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class NameDialog {
    public View app;
    public Dialog mDialogs;
    Integer index;
    /**
     * WeChat API handle, created in nameDialog and passed to Pay.prepayId when the first payment
     * method is chosen.
     */
    IWXAPI api;
    /**
     * Day string of the selected pay option; only the list callback sets it, so it stays null
     * until PayDialog reports a selection.
     */
    String payDay;
    private MyDatabaseHelper dbHelper;
    private SQLiteDatabase db;
    int payId;
    JSONArray payList;
    String uid;
    public void nameDialog(final Context context, final Map map, JSONArray payList) {
        Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.name_dialog, null, false);
        // app must be set before index_list, which looks up the list inside it; mHandler later
        // takes its context from it as well.
        app = view;
        this.payList = payList;
        index_list(payList);
        dialog.setContentView( view);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dbHelper = new MyDatabaseHelper(context);
        db = this.dbHelper.getReadableDatabase();
        api = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID", false);
        ImageView submit = view.findViewById(R.id.submit);
        // The cursor stays open because the submit listener checks its row count later; zero rows
        // sends the user to LoginActivity.
        Cursor cursor = db.query("loginToken", null, "", null, null, null, "");
        // When several loginToken rows exist, the loop leaves uid holding the last row's value;
        // with none, uid stays null.
        if (cursor.moveToFirst()) {
            do {
                // 遍历Cursor对象，取出数据
                uid = cursor.getString(cursor.getColumnIndex("uid"));//用户id
            } while (cursor.moveToNext());
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePayDialog changePayDialog = new ChangePayDialog();
                // A day of "0" is the option that needs no payment; payDay is whatever PayDialog
                // last reported, by default item 0's day.
                if (payDay.equals("0")){
                    // With no form data the caller is told through onItemClick, which here always
                    // receives 0 because payDay is "0"; setOnItemClick must have been called for
                    // this path.
                    if (map==null){
                        onItemClick.onItemClick(Integer.parseInt(payDay));
                        dialog.dismiss();
                    }else {
                        // loginStatus 0 reaches DetailActivity as the string "0".
                        detailDialog(context,map,0);
                    }
                }else {
                    if (cursor.getCount() == 0) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {

                        // ChangePayDialog reports the chosen method: position 0 starts WeChat Pay,
                        // any other position starts Alipay, both with the selected payId and the
                        // stored uid.
                        changePayDialog.ChangePay(context);
                        changePayDialog.setOnItemClick(new ChangePayDialog.OnItemClick() {
                            @Override
                            public void onItemClick(int position) {
                                if (position == 0) {
                                    Pay pay = new Pay();
                                    pay.prepayId(api,context, payId,uid);
                                } else {
                                    AlipayData alipayData = new AlipayData();
                                    alipayData.orderInfo(context,mHandler,uid,payId);
                                }
                            }
                        });
                    }
                }
                }
        });
    }
    private OnItemClick onItemClick;
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick{
        void onItemClick(int id);
    }

    static RecyclerView recyclerView;
    /**
     * recyclerView is static, so each call replaces the list shared by all NameDialog instances.
     */
    public void index_list(JSONArray payList){
        recyclerView = app.findViewById(R.id.recycleIndex);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(app.getContext(), LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);//水平滚动
        PayDialog adapter = new PayDialog(payList);
        recyclerView.setAdapter(adapter);
        // Setting the listener right after setAdapter is in time, because PayDialog first calls it
        // while binding rows at layout, after the dialog is shown; that first call selects item 0.
        adapter.setOnItemClick(new PayDialog.OnItemClick() {
            @Override
            public void onItemClick(int position, int id, String day) {
                payId = id;
                index = position;
                payDay = day;
            }
        });
    }

    public void detailDialog(final Context context,final Map map, final Integer loginStatus) {
        // The Timer runs the task once, 1000 ms later, on its own thread, so the blocking requests
        // in qmData stay off the UI thread; the loading dialog closes only after qmData returns,
        // and cancel ends the Timer's thread.
        mDialogs = LoadingDialog.createLoadingDialog(context,"正在努力测算中........");
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                qmData(context, map,loginStatus);
                timer.cancel();
                LoadingDialog.closeDialog(mDialogs);
            }
        }, 1000);
    }

    public void qmData(Context context,Map map,Integer loginStatus){
        // Map values are joined into the query unencoded; the map needs keys xing, sex, y, m, d, h
        // and i here, plus rl further down.
        String bbqm = "Index/bbqm?name=" + map.get("xing") + "&gender=" + map.get("sex") + "&y=" + map.get("y") + "&m=" + map.get("m") + "&d=" + map.get("d") + "&h=" + map.get("h") + "&i=" + map.get("i") + "&nl=0";
        HttpRequest httpRequest = new HttpRequest();
        // Results start as null, so a request that throws leaves null.
        String bbqmResult= null;
        try {
            bbqmResult = httpRequest.doGet(bbqm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The second request uses only xing and sex from the map, with geshu 2, both wuxing
        // filters set to 不限 and page 0.
        String qm = "Index/goodName?geshu=2"+"&xing="+map.get("xing") + "&sex=" + map.get("sex") + "&likeName=&wuxing1="+"不限"+"&wuxing2="+"不限"+"&page=0";
        String zxResult = null;
        try {
            zxResult = httpRequest.doGet(qm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only both results being null stops here. One null result still saves history and opens
        // the detail screen.
        if (bbqmResult==null && zxResult==null){
            // qmData runs on a Timer thread; the toast goes through mHandler, on the dialog's thread.
            mHandler.post(() -> Toast.makeText(context, "接口出错", Toast.LENGTH_SHORT).show());
        }else {
            // History is written before DetailActivity starts. The toString calls here and in
            // addDatabase throw on the Timer thread if a key is missing, whereas the string
            // concatenation used for name and sex turns a missing value into "null".
            addDatabase(map,bbqmResult,zxResult);
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("name",""+map.get("xing"));
            intent.putExtra("sex",""+map.get("sex"));
            intent.putExtra("y",map.get("y").toString());
            intent.putExtra("m",map.get("m").toString());
            intent.putExtra("d",map.get("d").toString());
            intent.putExtra("h",map.get("h").toString());
            intent.putExtra("i",map.get("i").toString());
            // The nl extra comes from the map's rl key, as does the nl column in addDatabase.
            intent.putExtra("nl",map.get("rl").toString());
            intent.putExtra("bbqmResult",bbqmResult);
            intent.putExtra("zxResult",zxResult);
            intent.putExtra("loginStatus",""+loginStatus);
            context.startActivity(intent);
        }
    }

    /**
     * Inserts one historyData row through the db opened in nameDialog, so nameDialog must run
     * first; a null result is stored as SQL NULL, historyType is fixed at "1" and createdTime is
     * the current epoch milliseconds as text.
     */
    public void addDatabase(Map map,String bbqmResult,String zxResult){
        ContentValues values = new ContentValues();
        values.put("sex",map.get("sex").toString());
        values.put("nl",map.get("rl").toString());
        values.put("name", map.get("xing").toString());
        values.put("y", map.get("y").toString());
        values.put("m",map.get("m").toString());
        values.put("d", map.get("d").toString());
        values.put("h",map.get("h").toString());
        values.put("i", map.get("i").toString());
        values.put("bbqmResult", bbqmResult);
        values.put("zxResult", zxResult);
        values.put("id", IndexFragment.generateUID());
        values.put("historyType","1");
        values.put("createdTime",""+System.currentTimeMillis());
        db.insert("historyData", null, values);
    }
    /**
     * The no-argument Handler binds to the looper of the thread that constructs NameDialog. A what
     * of 1 prints the payload and shows SuccessDialog for the chosen payDay; any other what shows
     * the order-closed toast.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                System.out.println(msg.obj);
                SuccessDialog successDialog = new SuccessDialog();
                successDialog.DialogShow(app.getContext(),payDay);
            } else {
                Toast.makeText(app.getContext(), "订单关闭", Toast.LENGTH_LONG).show();
            }
        }
    };
}
