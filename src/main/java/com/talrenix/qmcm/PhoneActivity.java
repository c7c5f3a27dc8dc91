/*
 * Binds a phone number to an account reached through an earlier step. The account is identified by
 * the unionId, nickName, headImgUrl and uid extras of the starting Intent. The user requests a
 * type-1 SMS code, then submits phone, password and code. updatePhone sends these with the
 * unionId. On code 200 it stores a local login row, closes this screen and brings MainActivity
 * forward. The field checks and reply handling follow the same order as the password and
 * registration screens.
 */
package com.talrenix.qmcm;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrenix.qmcm.util.TimingButton;

import org.json.JSONObject;

public class PhoneActivity extends AppCompatActivity {
    private TimingButton login_getnumber;
   private MyDatabaseHelper dbHelper;
   private SQLiteDatabase db;
   /**
    * These three fields come from Intent extras and are null when an extra is absent; saveLogin
    * writes them as they are.
    */
   String headImgUrl;
   String nickName;
   String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        initView();
    }

    public void initView(){
        dbHelper = new MyDatabaseHelper(this);
        db = dbHelper.getReadableDatabase();
        Intent intent=getIntent();
        // unionId is kept local and captured by the register listener rather than stored in a
        // field.
        String unionId=intent.getStringExtra("unionId");
        nickName = intent.getStringExtra("nickName");
        headImgUrl = intent.getStringExtra("headImgUrl");
        uid = intent.getStringExtra("uid");
        TextView phone = (TextView)  findViewById(R.id.phone);
        login_getnumber = (TimingButton) findViewById(R.id.login_getnumber);
        login_getnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(("" + phone.getText()).equals("")){
                    Toast.makeText(view.getContext(), "手机号禁止为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendSms(phone.getText().toString(), 1);
                login_getnumber.start();


            }
        });
        Button reg = (Button) findViewById(R.id.reg);
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText password = (EditText)  findViewById(R.id.password);
                EditText code = (EditText)  findViewById(R.id.code);
                // Checks run in order: phone, empty password, password length under 6, then code;
                // the first failure shows a toast and stops the submit.
                if(("" + phone.getText()).equals("")){
                    Toast.makeText(view.getContext(), "手机号禁止为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(("" +password.getText()).equals("")){
                    Toast.makeText(view.getContext(), "密码禁止为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(password.getText().length() < 6){
                    Toast.makeText(view.getContext(), "密码最少六位数", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(("" + code.getText()).equals("")){
                    Toast.makeText(view.getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                updatePhone(phone.getText().toString(),password.getText().toString(),code.getText().toString(), unionId);

            }
        });

    }
    public void updatePhone(String phone,String password,String code, String unionId){
        // All four values are percent-encoded; the query key is the lower-case "unionid".
        String url = "Auth/updatePhone?phone=" + Uri.encode(phone) + "&password=" + Uri.encode(password) + "&code=" + Uri.encode(code) + "&unionid=" +Uri.encode(unionId);
        HttpRequest httpRequest = new HttpRequest();
        try {
            String res = httpRequest.doPost(url);
            JSONObject json = new JSONObject(res);
            // A missing or non-numeric "code" throws and lands in the catch, so nothing is saved
            // and no toast appears.
            Integer code1  = json.getInt("code");
            if(code1 == 200){
                // The token is stored as an empty string. saveLogin inserts only into an empty
                // table, so an existing row is left as it was.
                saveLogin("", phone, headImgUrl, nickName);
                finish();
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(PhoneActivity.this, MainActivity.class);
                // CLEAR_TOP closes any activities above an existing MainActivity in the task
                // instead of stacking a second copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else{
                Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();

            }
        } catch(Exception e){
            e.printStackTrace() ;
        }
    }
    public void sendSms(String phone, Integer type){
        String url = "Sms/sendSms?phone=" + Uri.encode(phone)+ "&type=" + type;
        HttpRequest httpRequest = new HttpRequest();
        try {
            String res = httpRequest.doGet(url);
            JSONObject json = new JSONObject(res);
            Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
        } catch(Exception e){
            e.printStackTrace() ;
        }
    }

    /**
     * Queries every row of loginToken (the empty selection and order add no filter or sort) and
     * inserts one row only when the count is 0. For example, a second successful binding while a
     * row exists changes nothing. tokenText, phone, headImgUrl and nickName come from the
     * arguments, but uid comes from the field.
     */
    public void saveLogin(String tokenText, String phone, String headImgUrl, String nickName ){
        Cursor cursor = db.query("loginToken",null,"",null,null,null,"");
        int totalCount = cursor.getCount();
        if(totalCount == 0){
            ContentValues values = new ContentValues();
            values.put("tokenText",tokenText);
            values.put("phone",phone);
            values.put("nickName",nickName);
            values.put("headImgUrl",headImgUrl);
            // uid is a String from the Intent; the int column's affinity lets SQLite store numeric
            // text as an integer.
            values.put("uid", uid);
            db.insert("loginToken",null,values);
        }
        // The cursor is closed on both paths, whether or not a row was inserted.
        cursor.close();
    }
}
