/*
 * Registers a new account with a phone number, password and SMS code. The code button sends a
 * type-1 SMS request and starts the TimingButton countdown. The register button checks the fields,
 * then calls reg. reg posts to the registration endpoint and closes the screen when the reply's
 * code is 200; otherwise it shows the server's msg. Unlike the phone-binding screen, nothing is
 * written to the local login table.
 */
package com.talrenix.qmcm;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrenix.qmcm.util.TimingButton;

import org.json.JSONObject;

public class RegActivity extends AppCompatActivity {
    private TimingButton login_getnumber;
    private MyDatabaseHelper dbHelper;
    private SQLiteDatabase db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        initView();
    }

    public void initView(){
        dbHelper = new MyDatabaseHelper(this);
        db = dbHelper.getReadableDatabase();
        ImageView returnImage = findViewById(R.id.returnImage);
        // The back arrow only finishes this activity, returning to whichever screen opened it.
        returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView phone = (TextView)  findViewById(R.id.phone);
        login_getnumber = (TimingButton) findViewById(R.id.login_getnumber);
        login_getnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "" + getText() makes a String, so only an exactly empty field is rejected;
                // spaces pass.
                if(("" + phone.getText()).equals("")){
                    Toast.makeText(view.getContext(), "手机号禁止为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendSms(phone.getText().toString(), 1);
                // The countdown starts whether or not the SMS request succeeded, since sendSms
                // gives no result back.
                login_getnumber.start();


            }
        });
        Button reg = (Button) findViewById(R.id.reg);
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText password = (EditText)  findViewById(R.id.password);
                EditText code = (EditText)  findViewById(R.id.code);
                // Checks run in order: phone, empty password, length below 6 (so "12345" fails and
                // "123456" passes), then code; the first failure shows a toast and ends the click.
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
                reg(phone.getText().toString(),password.getText().toString(),code.getText().toString());

            }
        });

    }
    public void reg(String phone,String password,String code){
        // Uri.encode keeps reserved characters in the values from breaking the query; a password
        // "p+q" is sent as "p%2Bq".
        String url = "Auth/add_reg?phone=" + Uri.encode(phone) + "&password=" + Uri.encode(password) + "&code=" + Uri.encode(code);
        HttpRequest httpRequest = new HttpRequest();
        try {
            String res = httpRequest.doPost(url);
            JSONObject json = new JSONObject(res);
            // A reply without a numeric "code" throws, and the catch prints it without any toast.
            Integer code1  = json.getInt("code");
            if(code1 == 200){
                finish();
                Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();

            }
        } catch(Exception e){
            e.printStackTrace() ;
        }
    }
    /**
     * Shows the server's msg whatever the result; a reply that is not JSON or lacks "msg" is only
     * printed.
     */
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
}
