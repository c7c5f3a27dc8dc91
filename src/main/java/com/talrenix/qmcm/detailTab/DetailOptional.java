/*
 * Lists candidate names from the activity's goodNameList as cards under two tabs, and fetches more
 * on request. onCreateView adds two empty pages, builds the cards with initView and wires the tabs
 * in changeName. A tab switch clears goodNameList and calls the activity's namesList on a worker
 * thread; the Handler then rebuilds the cards on message 1. The "more" button and each card's
 * parse button go through loginDialog and tishiDialog to typeDetail. Type 1 loads the next page
 * through nameList, and type 2 shows the name detail. page, size and geshu are shared by these
 * paths and reset on each tab change.
 */
package com.talrenix.qmcm.detailTab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrenix.qmcm.DetailActivity;
import com.talrenix.qmcm.MyDatabaseHelper;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.util.Ads;
import com.talrenix.qmcm.util.Loading;
import com.talrenix.qmcm.util.NameDialog;
import com.talrenix.qmcm.util.nameList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailOptional extends Fragment {
    /**
     * Must match the lengths of strings and fragmentList, since getItem and getPageTitle index
     * them with positions below this count.
     */
    static final int NUM_ITEMS=2;
    private View root2;
    private SQLiteDatabase db;
    private MyDatabaseHelper dbHelper;
    private List<Fragment> fragmentList=new ArrayList<Fragment>();
    public Dialog mDialogs;
    private String[] strings={"单名", "双名"};
    private String tabText="单名";
    RecyclerView recyclerView;
    /**
     * Load-more increments this before fetching, so the first request after a tab change, which
     * fetches with page 0 and resets this to 1, asks for page 2.
     */
    public int page= 1;
    /**
     * Name count before the last load-more, used to work out how many new names arrived.
     */
    private int size=8;
    /**
     * Passed to namesList: 2 on tab 0 and 3 on tab 1.
     */
    private int geshu=2;
    private int adsNum=1;
    /**
     * Together with positionIndex, this makes a page selection reload only when it differs from
     * the last loaded tab.
     */
    public Boolean changeStatus=true;
    public int positionIndex=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.detail_optional,container,false);
        final DetailActivity detailActivity=(DetailActivity)getActivity();
        root2=root;
        // Index 0 and 1 line up with the tab titles in strings; the names show in namesList, so
        // the pages are empty.
        fragmentList.add(new Fragment());
        fragmentList.add(new Fragment());
        // initView runs before changeName, so the first cards come from whatever goodNameList the
        // activity already holds.
        this.initView(detailActivity);
        this.changeName(detailActivity);
        return root;
    }

    /**
     * Binds the given array to the recycleIndex RecyclerView through a vertical
     * LinearLayoutManager and a nameList adapter with mode 1.
     */
    public void name_list(JSONArray nameList) {
        recyclerView = (RecyclerView) root2.findViewById(R.id.recycleIndex);
        //创建默认的线性LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(root2.getContext().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        nameList mAdapter = new nameList(nameList,getActivity(),1);
        //设置Adapter
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Rebuilds every card in namesList from goodNameList. Each entry's "fx" object supplies
     * "xing", "ming" and "xmdf". Any exception, such as a missing key, is printed, and cards added
     * before it stay shown.
     */
    public void initView(final DetailActivity detailActivity){
        try{
            dbHelper = new MyDatabaseHelper(getActivity());
            db = dbHelper.getReadableDatabase();
            final JSONArray nameLists = detailActivity.goodNameList;
            System.out.println("nameLists--------"+ nameLists);
            // A null list leaves the cards, the count and the more button untouched.
            if (nameLists!=null){
                final LinearLayout namesLayout = (LinearLayout)root2.findViewById(R.id.namesList);
                // Cleared first so repeated calls from the Handler and nameList don't stack
                // duplicate cards.
                namesLayout.removeAllViews();
                for (int i=0;i<nameLists.length();i++){
                    LinearLayout nameRow = new LinearLayout(getContext());
                    LinearLayout buttonRow = new LinearLayout(getContext());
                    LinearLayout card = new LinearLayout(getContext());
                    JSONObject nameObj=nameLists.getJSONObject(i).getJSONObject("fx");
                    Resources resources= getContext().getResources();
                    Drawable drawable = resources.getDrawable(R.drawable.framebackground);
                    card.setBackground(drawable);
                    // Each card spans the default display's width and has a fixed height of 550
                    // pixels.
                    int screenWidth=getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, 550);
                    card.setLayoutParams(layoutParams);

                    LinearLayout xingLayout = new LinearLayout(getContext());
                    xingLayout.removeAllViews();
                    detailActivity.nameShow(nameObj.getJSONArray("xing"),xingLayout,1);
                    nameRow.addView(xingLayout);
                    LinearLayout mingLayout = new LinearLayout(getContext());
                    mingLayout.removeAllViews();
                    detailActivity.nameShow(nameObj.getJSONArray("ming"),mingLayout,2);
                    nameRow.addView(mingLayout);
                    TextView indexText = new TextView(getContext());
                    // Rounds to two decimals: "95.4567" gives 9545.67, which rounds to 9546, and
                    // 9546 / 100.0 is 95.46.
                    double score=Math.round(Double.valueOf(nameObj.getString("xmdf"))*100)/100.0;
                    indexText.setText(Html.fromHtml("得分："+"<font color=red><big>"+score+"</big></font>"+" (总分:120)"));
                    indexText.setGravity(Gravity.CENTER);
                    indexText.setTextSize(15);
                    Button nameParse = new Button(getContext());
                    nameParse.setText("名字解析");
                    Drawable buttonDrawable = resources.getDrawable(R.drawable.namebutton1);
                    nameParse.setBackground(buttonDrawable);
                    nameParse.setTextSize(15);
                    nameParse.setPadding(0,-5,0,0);
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(240, 100);
                    nameParse.setLayoutParams(buttonParams);
                    // A one-element array so the click lambda can capture the text; it is filled
                    // completely before the listener is set.
                    final String[] finalDetailName = {""};
                    System.out.println("nameObj-----------"+nameObj);
                    // Joins every "exp" of the "ming" entries with no separator; an empty "ming"
                    // array leaves the detail text empty.
                    for(int j=0;j<nameObj.getJSONArray("ming").length();j++){
                        finalDetailName[0] = finalDetailName[0] +nameObj.getJSONArray("ming").getJSONObject(j).getString("exp");
                    }
                    nameParse.setOnClickListener(v -> {
                        // Type 2 ends in typeDetail's AlertDialog showing this text.
                        loginDialog(detailActivity,2, finalDetailName[0]);
                    });
                    nameParse.setTextColor(Color.WHITE);
                    buttonRow.addView(nameParse);
                    LinearLayout spacer = new LinearLayout(getContext());
                    spacer.setPadding(50,0,0,0);
                    buttonRow.addView(spacer);
                    buttonRow.setGravity(Gravity.CENTER);
                    nameRow.setGravity(Gravity.CENTER);
                    nameRow.setPadding(0,15,0,0);
                    card.setOrientation(LinearLayout.VERTICAL);
                    card.addView(nameRow);

                    indexText.setPadding(0,10,0,20);
                    card.addView(indexText);

                    card.addView(buttonRow);
                    namesLayout.addView(card);
                }
                TextView textView = (TextView)root2.findViewById(R.id.nameCount);
                // Shows the loaded count against the activity's goodNameCount total.
                textView.setText("数量："+detailActivity.goodNameList.length()+"/"+detailActivity.goodNameCount);
                Button moreButton =(Button)root2.findViewById(R.id.moreButton) ;
                // Type 1 makes typeDetail fetch the next page.
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginDialog(detailActivity,1,"");
                    }
                });
            }else{
                System.out.println("数据为空");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same check as in DetailLucky, carrying type and detailName through to typeDetail. Runs once
     * per loginToken row, and goes straight to the payList dialog when the table is empty.
     */
    public void loginDialog(DetailActivity detailActivity,int type,String detailName){
        Cursor cursor = db.query("loginToken",null,"",null,null ,null,"");
        if(cursor.getCount()==0){
            tishiDialog(type,detailActivity,detailName);
        }else{
            if(cursor.moveToFirst()){
                do{
                    Boolean usernameStatus = detailActivity.userInfo(cursor.getString(cursor.getColumnIndex("uid")));
                    if(!usernameStatus){
                        this.tishiDialog(type, detailActivity,detailName);
                    }else{
                        typeDetail(type, detailActivity,detailName);
                    }
                }while(cursor.moveToNext());
            }
        }
        cursor.close();
    }

    /**
     * Only position 0 proceeds: it resets adsNum, calls Ads.init with mode 2, then runs typeDetail
     * at once in the same callback.
     */
    public void tishiDialog(final int type, DetailActivity detailActivity, String detailTitle){
        final DetailActivity finalDetailActivity=detailActivity;
        NameDialog dialog = new NameDialog ();
        dialog.nameDialog(getContext(), null, detailActivity.payList);
        dialog.setOnItemClick(new NameDialog.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                if(position==0){
                    adsNum=0;
                    new Ads().init(getContext(), null, getActivity(),2, finalDetailActivity.adsStatus);
                    typeDetail(type, finalDetailActivity,detailTitle);
                }
            }
        });
    }

    /**
     * Type 1 opens the loading dialog before nameList so that nameList's posted Runnable can close
     * it. Any other type shows detailTitle in a dialog.
     */
    public void typeDetail(int type, DetailActivity detailActivity,String detailTitle){
        if(type==1){
            adsNum=0;
            mDialogs= Loading.createLoadingDialog(getContext(), "正在加载中........");
            this.nameList(detailActivity);
        }else{
            // The close button's empty listener is enough, because an AlertDialog button dismisses
            // the dialog itself.
            AlertDialog.Builder builder=new AlertDialog.Builder(getContext())
                    .setTitle("名字详情")
                    .setMessage(detailTitle)
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
            AlertDialog ad = builder.create();
            ad.show();
        }

    }

    /**
     * Fetches the next page off the main thread, then rebuilds the cards and reports through a
     * Toast how many names arrived. The loading dialog must already be in mDialogs.
     */
    public void nameList(DetailActivity detailActivity){
        final LinearLayout linearLayout = (LinearLayout)root2.findViewById(R.id.namesList);
        final DetailActivity activity=detailActivity;
        // This block runs on the main thread once the fetch thread has finished. It reads
        // activity.code and goodNameList as that fetch left them.
        Runnable loaded = new Runnable(){
            public void run() {
                try{
                    Loading.closeDialog(mDialogs);
                    adsNum+=1;
                    if(activity.code.equals("200")){
                        linearLayout.removeAllViews();
                        initView(detailActivity);
                        // Example: size 8 and 16 names now gives sub 8, a toast "成功加载8个" and size
                        // becomes 16. A later fetch that leaves 16 gives sub 0, and the length
                        // isn't 8, so it toasts "已全部获取".
                        int sub = activity.goodNameList.length()-size;
                        if(sub<=0){
                            if(activity.goodNameList.length()==8) {
                                Toast.makeText(getContext(), "成功加载8个", Toast.LENGTH_SHORT).show();
                                Loading.closeDialog(mDialogs);
                            }else{
                                Toast.makeText(getContext(), "已全部获取", Toast.LENGTH_SHORT).show();
                                Loading.closeDialog(mDialogs);
                            }

                        }else{
                            Toast toast = Toast.makeText(getContext(), "成功加载" + sub + "个", Toast.LENGTH_SHORT);
                            // size only moves forward when new names arrived, so the next
                            // comparison counts from this total.
                            size=activity.goodNameList.length();
                            toast.show();
                            Loading.closeDialog(mDialogs);
                        }
                    }else{
                        Toast.makeText(getContext(), "服务接口出错", Toast.LENGTH_SHORT).show();
                        Loading.closeDialog(mDialogs);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };
        Thread nameListThread = new Thread(new Runnable() {
            @Override public void run() {
                try {
                    // page is raised on the worker thread before the call, so the request uses the
                    // new value.
                    page++;
                    detailActivity.namesList(detailActivity.nameText,geshu,page);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Posted even when namesList throws, so the loading dialog still closes and the
                // code check decides the toast.
                handler.post(loaded);
            }
        });
        nameListThread.start();
    }

    /**
     * Serves the two empty pages and their titles; the pager is used for its tabs, and the cards
     * live outside it.
     */
    public class MyAdapter extends FragmentPagerAdapter{
        public MyAdapter(FragmentManager fm){
            super(fm);
        }
        @Override
        public Fragment getItem(int i) {
            System.out.println(i);
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }
    }
    public void changeName(final DetailActivity detailActivity){
        ViewPager viewPager =(ViewPager)root2.findViewById(R.id.viewPager1);
        final TabLayout tabLayout = (TabLayout)root2.findViewById(R.id.tab_layout1);
        // The child fragment manager keeps the pager's pages owned by this fragment.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting a page other than positionIndex re-arms changeStatus; the first
                // selection also passes, since changeStatus starts true.
                if(i==1){
                    if(positionIndex!=1){
                        changeStatus=true;
                    }
                }else{
                    if(positionIndex!=0){
                        changeStatus=true;
                    }
                }
                if(changeStatus){
                    positionIndex=i;
                    changeStatus=false;
                    // page restarts at 1 and size at 8, so load-more counting begins fresh for the
                    // new tab.
                    page=1;
                    mDialogs= Loading.createLoadingDialog(getContext(), "正在加载中........");
                    if(i==0){
                        geshu=2;
                        size=8;
                    }else if(i==1){
                        geshu=3;
                        size=8;
                    }else{
                        return;
                    }
                    Thread getNames = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Cleared before the fetch so the rebuilt cards hold only the new
                                // tab's names.
                                detailActivity.goodNameList=new JSONArray();
                                // This fetch passes page 0, unlike load-more, which passes the
                                // raised page.
                                detailActivity.namesList(detailActivity.nameText, geshu, 0);
                                Message message = new Message();
                                message.what = 1;
                                // Message 1 makes the Handler rebuild the cards and close the
                                // loading dialog on its thread.
                                handler.sendMessage(message);
                            }catch (Exception e){
                                e.printStackTrace();
                                // On failure no message is sent, so the dialog is closed here
                                // instead and the old cards stay.
                                Loading.closeDialog(mDialogs);
                            }
                        }
                    });
                    getNames.start();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                System.out.println("state----------"+i);
            }
        });

    }
    /**
     * Handles only message 1, which the tab-change thread sends after its fetch. The activity is
     * looked up again here, not captured.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.what==1){
                final DetailActivity detailActivity=(DetailActivity)getActivity();
                initView(detailActivity);
                Loading.closeDialog(mDialogs);
            }
        }
    };
}
