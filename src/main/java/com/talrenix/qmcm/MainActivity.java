/*
 * Hosts the app's bottom-navigation shell and loads an index list from the server at start-up.
 * onCreate links the BottomNavigationView to the navigation host and reads an ad flag from the
 * local database. When a network is available, it runs jkRequest on a worker thread. jkRequest
 * fills dataList and indexData, then posts message 1 to mainHandler, which sets dialogStatus and
 * selects the index tab on the main thread. The navigation_* methods let other screens switch tabs
 * in code.
 */
package com.talrenix.qmcm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrenix.qmcm.util.Ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Holds only the "name" of each entry from the index reply, in the same order as dataList;
     * both are written from the worker thread before the handler message is sent.
     */
    public List indexData = new ArrayList<>();
    public JSONArray dataList = new JSONArray();
    public Boolean adsStatus = false;
    public Boolean showOppo = false;
    public Boolean dialogStatus = false;
    public BottomNavigationView navigationView;
    private MyDatabaseHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, the main thread
     * here, so handleMessage may touch views.
     */
    private  Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is sent only by jkRequest, after the list has been parsed without error.
            if(msg.what == 1){
                dialogStatus = true;
                navigationView = (BottomNavigationView) findViewById(R.id.nav_view);
                navigationView.setSelectedItemId(R.id.navigation_index);
            }
        }
    };

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
         navigationView = findViewById(R.id.nav_view);
         // A null tint list leaves the menu icons in their own colours instead of tinting them.
         navigationView.setItemIconTintList(null);

        dbHelper = new MyDatabaseHelper(this);
        db = dbHelper.getReadableDatabase();
        adsStatus = new Ads().adsStatus(db);
        showOppo  = HttpRequest.showOppoControl();
        // With no active network the request is skipped entirely, so indexData stays empty and the
        // handler is never triggered.
        if(isNetworkConnected(this)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    jkRequest();
                }
            }).start();
        }else{
            Toast.makeText(this,"请开启数据网络",Toast.LENGTH_SHORT).show();
        }
        // The nav host is looked up in the inflated layout, so this must follow setContentView.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        NavigationUI.setupWithNavController(navigationView, navController);

    }
    public void changeFoot (){
        navigationView.setSelectedItemId(R.id.navigation_home);
    }

    public void navigation_index (){
        navigationView.setSelectedItemId(R.id.navigation_index);
    }
    public void navigation_dashboard (){
        navigationView.setSelectedItemId(R.id.navigation_dashboard);
    }
    public void navigation_notifications (){
        navigationView.setSelectedItemId(R.id.navigation_notifications);
    }
    public void navigation_my (){
        navigationView.setSelectedItemId(R.id.navigation_my);
    }
//判断网络是否连接
    public static boolean isNetworkConnected(Context context) {
        // Returns true only when the context is non-null, an active network exists and it reports
        // itself available; every other case gives false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

     /**
      * Expects a JSON object whose "data" array holds objects with a "name", e.g.
      * [{"name":"A"},{"name":"B"}] gives indexData ["A","B"]. Any exception is printed and
      * swallowed, so names added before a failure stay in the list and no message is sent.
      */
     public void jkRequest(){
        HttpRequest httpRequest = new HttpRequest();
        try {
            String url = "News/getIndexList";
            String res = httpRequest.doGet(url);
            JSONObject json = new JSONObject(res);
            JSONArray data = json.getJSONArray("data");
            this.dataList = data;
            for(int i=0 ; i< data.length(); i++){
                JSONObject object = data.getJSONObject(i);
                this.indexData.add(object.getString("name"));
            }
            Message msg=new Message();
            msg.what= 1;
            mainHandler.sendMessage(msg);
        } catch(Exception e){
            e.printStackTrace() ;
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the activity and the whole process; other keys return false without reaching
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            System.exit(0);
        }
        return false;
    }

}
