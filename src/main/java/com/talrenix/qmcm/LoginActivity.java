/*
 * Phone and password sign-in screen: initView wires links to the registration and password
 * screens, a WeChat login button, and a login button that checks the input and calls login. login
 * posts the encoded credentials through HttpRequest and, on code 200, stores the returned token,
 * phone and id through saveLogin in the local loginToken table, then opens MainActivity.
 * WxLogin.initWx runs in onCreate before initView, so it has already run by the time a click
 * reaches WxLogin.longWx.
 */
package com.talrenix.qmcm;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrenix.qmcm.payUtil.WxLogin;

import org.json.JSONObject;

import java.net.URLEncoder;

public class LoginActivity extends AppCompatActivity {
    private SQLiteDatabase db;
    private MyDatabaseHelper dbHelper;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        WxLogin.initWx(this);
        initView();
    }

    public void initView() {
        dbHelper = new MyDatabaseHelper(this);
        // Opened before the listeners are set, so db is ready when saveLogin runs after a
        // successful login.
        db = dbHelper.getReadableDatabase();
        // 点击注册账号 跳转到注册页面
        TextView reg = (TextView) findViewById(R.id.reg);

        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegActivity.class);
                startActivity(intent);
            }
        });

        TextView forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PasswordActivity.class);
                startActivity(intent);
            }
        });

        //登陆
        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView phone = (TextView) findViewById(R.id.phone);
                TextView password = (TextView) findViewById(R.id.password);

                // Appending "" turns the text into a String for the empty check. The checks run in
                // order, so only the first problem is reported: an empty phone, then an empty
                // password, then a password under six characters (for example "12345").
                if ((phone.getText()+"").equals("")) {
                    Toast.makeText(v.getContext(), "手机号禁止为空", Toast.LENGTH_SHORT).show();
                } else if ((password.getText()+"").equals("")) {
                    Toast.makeText(v.getContext(), "密码禁止为空", Toast.LENGTH_SHORT).show();
                } else if (password.getText().length() < 6) {
                    Toast.makeText(v.getContext(), "密码最少六位数", Toast.LENGTH_SHORT).show();
                } else {
                    login(phone.getText().toString(), password.getText().toString());
                }
            }
        });

        ImageView returnImage = (ImageView) findViewById(R.id.returnImage);
        returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView wx = (ImageView) findViewById(R.id.wx);
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxLogin.longWx();
            }
        });

    }

    public void login (String phone, String password) {
        HttpRequest httpRequest = new HttpRequest();
        try {
            // Both values are URL-encoded as UTF-8 so characters such as & or = cannot split the
            // query string.
            String url = "Auth/login?phone=" + URLEncoder.encode(phone, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8");
            String resultData = httpRequest.doPost(url);


            JSONObject responseBody = new JSONObject(resultData);
            Integer code = responseBody.getInt("code");

            // On any code other than 200 the server's msg text is shown and nothing is stored.
            // Network or parse errors are only logged, with no message to the user.
            if (code == 200) {
                JSONObject data = responseBody.getJSONObject("data");
                // No head image URL comes from this response, so null is stored for it.
                saveLogin(data.getString("token"), data.getString("phone"), null, data.getString("id"));
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, responseBody.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void saveLogin(String token, String phone, String headImgURL, String uid) {
        // Empty selection and order strings select every row of loginToken.
        Cursor cursor = db.query("loginToken", null, "", null,null,null,"");
        // A row is inserted only when the table is empty; if one already exists it is kept
        // unchanged, so the new token, phone and uid are not written.
        if (cursor.getCount() == 0) {
            ContentValues values_table2 = new ContentValues();
            values_table2.put("tokenText",token);
            values_table2.put("phone", phone);
            values_table2.put("headImgUrl", headImgURL);
            values_table2.put("uid", uid);
            db.insert("loginToken", null, values_table2);
        }
        // The cursor is closed on both paths, since it is opened before the count check.
        cursor.close();
    }
}
