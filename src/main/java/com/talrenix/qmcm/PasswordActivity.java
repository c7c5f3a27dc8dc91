/*
 * Password-reset screen. The user first requests an SMS code for a phone number, then submits the
 * phone number, new password and code to the server. The code button sends a type-3 SMS request
 * and starts the TimingButton countdown. The submit button checks the fields before calling
 * password. Both server calls parse a JSON reply and show its msg; only a reset reply with code
 * 200 closes the screen.
 */
package com.talrenix.qmcm;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrenix.qmcm.util.TimingButton;

import org.json.JSONObject;

public class PasswordActivity extends AppCompatActivity {
    private TimingButton login_getnumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        initView();
    }

    public void initView(){
        ImageView returnImage = findViewById(R.id.returnImage);
        returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        EditText phone = (EditText)  findViewById(R.id.phone);
        login_getnumber = (TimingButton) findViewById(R.id.login_getnumber);
        login_getnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefixing "" turns the Editable into a String; only truly empty input is
                // rejected, so spaces pass.
                if(("" + phone.getText()).equals("")){
                    Toast.makeText(view.getContext(), "手机号禁止为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendSms(phone.getText().toString(), 3);
                // The countdown starts right after the request whatever its outcome, because
                // sendSms reports nothing back.
                login_getnumber.start();


            }
        });


        Button updatePassword = (Button) findViewById(R.id.updatePassword);
        updatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText code = (EditText)  findViewById(R.id.code);
                EditText password = (EditText)  findViewById(R.id.password);
                // Checks run in order: phone, empty password, password length, then code; the
                // first failure shows a toast and stops. For example, a 5-character password with
                // an empty code reports only the length.
                if(("" + phone.getText()).equals("")){
                    Toast.makeText(view.getContext(), "手机号禁止为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(("" +password.getText()).equals("")){
                    Toast.makeText(view.getContext(), "密码禁止为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Counts characters: "abc12" (5) is rejected, "abc123" passes.
                if(password.getText().length() < 6){
                    Toast.makeText(view.getContext(), "密码最少六位数", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(("" + code.getText()).equals("")){
                    Toast.makeText(view.getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                password(phone.getText().toString(), password.getText().toString(), code.getText().toString());


            }
        });

    }
    public void password(String phone, String password, String code){
        // Each value goes through Uri.encode so characters such as & or + cannot split or alter
        // the query; "a&b" becomes "a%26b".
        String url = "Auth/password?phone=" + Uri.encode(phone) + "&password=" + Uri.encode(password) + "&code=" + Uri.encode(code);
        HttpRequest httpRequest = new HttpRequest();
        try {
            String res = httpRequest.doPost(url);
            System.out.println(res);
            JSONObject json = new JSONObject(res);
            // getInt throws when "code" is missing or not numeric; the catch then prints it and no
            // toast appears.
            Integer code1  = json.getInt("code");
            if(code1 == 200){
                finish();
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();

            }else{
                // Any other code shows the server's msg and keeps the screen open for another try.
                Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();

            }
        } catch(Exception e){
            e.printStackTrace() ;
        }
    }
    /**
     * The type tells the server the purpose of the code: this screen sends 3, while registration
     * and phone binding send 1.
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
