/*
 * Builds the profile screen. onCreateView inflates the layout into root2, then initView binds the
 * views, opens the local database and calls loginStatus. loginStatus reads the stored login rows
 * from the loginToken table and fills in the nickname, avatar and membership expiry. The
 * loginStatus field it sets decides whether the login row gets a click handler and whether the
 * settings entry opens SetDialog or LoginActivity. The avatar is fetched on a worker thread and
 * handed back through the handler created in initView, while userInfo fetches the expiry on the
 * calling thread.
 */
package com.talrenix.qmcm.ui.my;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrenix.qmcm.HistoryActivity;
import com.talrenix.qmcm.HttpRequest;
import com.talrenix.qmcm.LoginActivity;
import com.talrenix.qmcm.MainActivity;
import com.talrenix.qmcm.MyDatabaseHelper;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.VipActivity;
import com.talrenix.qmcm.util.KefuDialog;
import com.talrenix.qmcm.util.SetDialog;
import com.talrenix.qmcm.util.WriteDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MyFragment extends Fragment {
    /**
     * Inflated root, kept so initView and the click handlers can look up views after onCreateView
     * returns.
     */
    public View root2;
    private SQLiteDatabase db;
    private MyDatabaseHelper dbHelper;
    LinearLayout goLogin;
    /**
     * Stays 0 until loginStatus finds at least one stored login row, then becomes 1; it is read at
     * setup and again on each settings click.
     */
    Integer loginStatus = 0;
    public String result;
    TextView nickName;
    TextView login;
    ImageView headImgUrl;
    ImageView changeVip;
    TextView passTime;
    String uid;
    LinearLayout pastTime;
    SetDialog setDialog;
    private Handler handler;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my, container, false);
        // Must be assigned before initView, which resolves every view through root2.
        root2 = root;
        initView();
        return root;
    }

    /**
     * Requests the account record for uid and shows its expiry. past_time arrives in seconds, so
     * "000" is appended to make the milliseconds Date expects, e.g. "1600000000" becomes
     * 1600000000000. Any failure (request, JSON parsing, missing key, bad number) is only printed,
     * and the expiry text stays as it was.
     */
    public void userInfo(String uid){
        String api = "Auth/getUid?uid=" + uid;
        HttpRequest httpRequest =new HttpRequest();
        try {
            String res = httpRequest.doGet(api);
            JSONObject json = new JSONObject(res);
            JSONObject data = json.getJSONObject("data");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            passTime.setText("到期时间：" + simpleDateFormat.format(new Date(Long.parseLong(data.getString("past_time") + "000"))));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public void initView(){
        // The database must be open before loginStatus runs below, because it queries it.
        dbHelper = new MyDatabaseHelper(getActivity());
        db = dbHelper.getReadableDatabase();
        nickName = root2.findViewById(R.id.nickName);
        login = root2.findViewById(R.id.login);
        changeVip = root2.findViewById(R.id.changeVip);
        pastTime = root2.findViewById(R.id.pastTime);
        goLogin = root2.findViewById(R.id.goLogin);
        // Created on the thread running onCreateView, so imageUrl's worker can post the decoded
        // avatar back to that thread.
        handler = new Handler();
        headImgUrl=root2.findViewById(R.id.headImgUrl);
        passTime=root2.findViewById(R.id.passTime);
        // Runs before the goLogin check below because it is what sets loginStatus.
        loginStatus();

        root2.findViewById(R.id.quming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HistoryActivity.class);
                startActivity(intent);
            }
        });
        root2.findViewById(R.id.ceming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HistoryActivity.class);
                startActivity(intent);
            }
        });

        // Evaluated once at setup; when a login row exists, the login row gets no click handler at
        // all.
        if(loginStatus==0){
            goLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
        changeVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), VipActivity.class);
                startActivity(intent);
            }
        });

        root2.findViewById(R.id.quname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hosting activity must be MainActivity, or this cast throws.
                final MainActivity mainActivity = (MainActivity) root2.getContext();
                mainActivity.navigation_index();
            }
        });
        root2.findViewById(R.id.cename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MainActivity mainActivity = (MainActivity) root2.getContext();
                mainActivity.navigation_dashboard();
            }
        });
        root2.findViewById(R.id.wannianli).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MainActivity mainActivity = (MainActivity) root2.getContext();
                mainActivity.navigation_notifications();
            }
        });
        root2.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time, so it follows whatever value loginStatus left.
                if(loginStatus==1){
                    setDialog =new SetDialog();
                    setDialog.nameDialog(getContext());
                }else{
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        root2.findViewById(R.id.pastTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), VipActivity.class);
                startActivity(intent);
            }
        });
        root2.findViewById(R.id.kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KefuDialog kefuDialog =new KefuDialog();
                kefuDialog.DialogShow(getContext());
            }
        });
        root2.findViewById(R.id.write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WriteDialog writeDialog =new WriteDialog();
                writeDialog.DialogShow(getContext(),"确定要退出吗？",1);
            }
        });
    }
    /**
     * Queries every row of loginToken. With no rows it shows the login prompt and the default
     * avatar. Otherwise it sets loginStatus to 1 and switches to the logged-in layout. For each
     * row it then records uid, shows a name, starts an avatar load and fetches the expiry, so with
     * several rows the last row's values stay on screen.
     */
    public void loginStatus(){
        Cursor cursor= db.query("loginToken",null,"",null,null,null,"");
        if(cursor.getCount()==0){
            login.setVisibility(View.VISIBLE);
            login.setText("点击登录");
            nickName.setVisibility(View.GONE);
            headImgUrl.setImageResource(R.drawable.myavater);
        }else{
            loginStatus=1;
            if (cursor.moveToFirst()) {
                do {
                    uid = cursor.getString(cursor.getColumnIndex("uid"));
                    // The phone column holds the literal text "null" when no phone is stored, and
                    // in that case the nickname is shown instead.
                    if(cursor.getString(cursor.getColumnIndex("phone")).equals("null")){
                        nickName.setText(cursor.getString(cursor.getColumnIndex("nickName")));
                    }else{
                        nickName.setText(cursor.getString(cursor.getColumnIndex("phone")));
                    }
                    login.setVisibility(View.GONE);
                    changeVip.setVisibility(View.GONE);
                    pastTime.setVisibility(View.VISIBLE);
                    root2.findViewById(R.id.write).setVisibility(View.VISIBLE);
                    // The avatar is fetched only when a URL is stored; otherwise the image set by
                    // the layout remains.
                    if(cursor.getString(cursor.getColumnIndex("headImgUrl"))!=null) {
                        imageUrl(cursor.getString(cursor.getColumnIndex("headImgUrl")));
                    }
                    userInfo(uid);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }
    /**
     * Downloads and decodes the image on a new thread so the caller is not blocked. Reads time out
     * after 2000 ms, and only a 200 response is decoded. Errors are printed and leave the avatar
     * unchanged.
     */
    private void imageUrl(final String url){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setReadTimeout(2000);
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // Views may only be changed on the thread that owns them, so the bitmap is
                        // posted to handler rather than set here.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                headImgUrl.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
