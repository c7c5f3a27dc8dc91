/*
 * Confirmation dialog whose submit button performs one of two actions chosen by type. DialogShow
 * opens the local database and keeps db for the handlers. Type 1 runs writeData, which clears the
 * loginToken table and returns to MainActivity after one second. Type 2 runs zhuxiaoData, which
 * reads each stored uid and passes it to requestWrite; that sends a server request and clears the
 * table when the response code is 200. Any other type only dismisses the dialog.
 */
package com.talrenix.qmcm.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrenix.qmcm.HttpRequest;
import com.talrenix.qmcm.MainActivity;
import com.talrenix.qmcm.MyDatabaseHelper;
import com.talrenix.qmcm.R;

import org.json.JSONObject;

public class WriteDialog {

    Dialog dialog;
    public View app;
    /**
     * Opened in DialogShow and used later by the click handlers, so DialogShow must run before
     * writeData or zhuxiaoData.
     */
    private SQLiteDatabase db;
    private MyDatabaseHelper dbHelper;

    public void DialogShow(Context context, String day, int type) {
        dbHelper = new MyDatabaseHelper(context);
        db = dbHelper.getReadableDatabase(); //读
        dialog = new Dialog(context);
        app = LayoutInflater.from(context).inflate(R.layout.write_dialog, null, false);
        dialog.setContentView(app);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView success = app.findViewById(R.id.success);
        // The day argument is shown as-is as the dialog's message text.
        success.setText(day);
        ImageView cancel = app.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button submit = app.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is captured from DialogShow's argument when the listener is created.
                if (type == 1) {
                    writeData();
                } else if (type == 2) {
                    zhuxiaoData();
                }
                // Runs after the chosen action; for type 2 that means after every request has
                // returned.
                dialog.dismiss();
            }
        });
    }

    public void writeData() {
        // A null where-clause deletes every row in the table.
        db.delete("loginToken", null, null);
        Toast.makeText(app.getContext(), "退出成功", Toast.LENGTH_SHORT).show();
        // The no-argument Handler binds to the calling thread's Looper, here the click handler's
        // thread. The 1000 ms delay lets the toast appear before navigation.
        Handler mainThread = new Handler();
        mainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                //需要延时运行的代码
                Intent intent = new Intent(app.getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                app.getContext().startActivity(intent);
            }
        }, 1000);

    }

    public void zhuxiaoData() {
        //查询table所有信息
        Cursor c = db.query("loginToken", null, "", null, null, null, "");
        if (c.moveToFirst()) {
            do {
                String uid = c.getString(c.getColumnIndex("uid"));
                requestWrite(uid);
            } while (c.moveToNext());
        }
        c.close();
    }

    public void requestWrite(String uid) {
        HttpRequest httpUtil = new HttpRequest();
        // For example, uid 42 gives the path "Auth/write?id=42".
        String url = "Auth/write?id=" + uid + "";
        String requestData = "";
        try {
            requestData = httpUtil.doGet(url);
            JSONObject jsonObject = new JSONObject(requestData);
            // getInt throws if "code" is missing or not numeric; the catch below prints the trace
            // and shows no toast.
            Integer status = jsonObject.getInt("code");
            if (status == 200) { //有结果时执行相关操作
                db.delete("loginToken", null, null);
                Toast.makeText(app.getContext(), "注销成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(app.getContext(), MainActivity.class);
                // Unlike writeData, this starts MainActivity immediately and without
                // FLAG_ACTIVITY_CLEAR_TOP.
                app.getContext().startActivity(intent);
            } else {
                Toast.makeText(app.getContext(), "注销失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
