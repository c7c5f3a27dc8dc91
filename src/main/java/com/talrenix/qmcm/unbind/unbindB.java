/*
 * Shows the name-analysis page for the hosting UnbindActivity and keeps its longer texts locked
 * until an unlock step. onCreateView renders the surname and given-name characters, the score and
 * the per-character meanings, then hideLock cuts each analysis text to two ellipsized lines and
 * routes every detail button and lock icon to loginDialog. loginDialog reads the local loginToken
 * table and the activity's userInfo result: a true result goes straight to showLock, anything else
 * opens the dialog from tishiDialog, whose first item shows an ad and then calls showLock.
 * showLock removes the lock overlays, lifts the line caps and lets the clipped containers wrap
 * their content again.
 */
package com.talrenix.qmcm.unbind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talrenix.qmcm.HttpRequest;
import com.talrenix.qmcm.MyDatabaseHelper;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.UnbindActivity;
import com.talrenix.qmcm.util.Ads;
import com.talrenix.qmcm.util.NameDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class unbindB extends Fragment {

    //定义Fragment列表
    private List<Fragment> fragmentList = new ArrayList<>();
    //页数
    static final int NUM_ITEMS = 2;
    //ViewPager页标题
    private String[] strings = {"单名","双名"};
    /**
     * Lock icon over the analysis texts; clicking it starts the same check as the detail button.
     */
    private ImageView lock;
    /**
     * Becomes true once showLock has run.
     */
    private Boolean lockStatus = false;
    private Button button;
    private TextView tgTextView;
    private TextView rgTextView;
    private TextView dgTextView;
    private TextView wgTextView;
    private TextView zgTextView;
    private TextView sxgx;
    private ImageView scLock;
    private TextView scTextView;
    /**
     * Kept so that hideLock and showLock, which run after onCreateView and from click handlers,
     * can look up views in the page.
     */
    private View root2;
    /**
     * Reused for several layouts: the ad container, the meanings list, then the overlay and height
     * containers in showLock.
     */
    private LinearLayout linearLayout;
    private TextView textView;
    private TextView textView1;
    private TextView textView2;
    private JSONArray nameArray;
    /**
     * The database opened here is kept in db for loginDialog's loginToken query.
     */
    private MyDatabaseHelper dbHelper;
    private int id;
    private SQLiteDatabase db;
    /**
     * All meanings joined for the details dialog, rebuilt on each expName call.
     */
    private String detailName;
    private LinearLayout xingLine;
    private LinearLayout mingLine;
    private JSONArray names;
    private LinearLayout exp;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //这里配置的是外面的根1页面
        View root2 = inflater.inflate(R.layout.unbind_font, container, false);
        UnbindActivity unbindActivity = (UnbindActivity)getActivity();

        // Must be stored before hideLock runs, since it finds every view through this field.
        this.root2 = root2;
        //数据库操作
        dbHelper = new MyDatabaseHelper(getActivity());
        db = dbHelper.getReadableDatabase();
        //广告
        Ads ads = new Ads();
        this.linearLayout = root2.findViewById(R.id.fontMessageAds);
        ads.init(getContext(), this.linearLayout, getActivity(), 3, unbindActivity.adsStatus);
        //运势隐藏
        RelativeLayout reaYunShi =root2.findViewById(R.id.reaYunShi);
        // The fortune section is hidden when showOppo is true, the reverse of the element-count
        // check in unbindA.
        if(unbindActivity.showOppo) {
            reaYunShi.setVisibility(View.GONE);
        }

        //三才五格根据开关隐藏
        RelativeLayout wuge =root2.findViewById(R.id.scwg);
        // The three-talents/five-grids section is hidden whenever the static switch returns false.
        if(!HttpRequest.showOppoControl()) {
            wuge.setVisibility(View.GONE);
        }
        //姓名
        try {
            xingLine = (LinearLayout)root2.findViewById(R.id.linearLayout);
            // The activity's name method renders the given array into the target layout, once for
            // the surname and once for the given name.
            unbindActivity.name(unbindActivity.xing, xingLine);
            mingLine = (LinearLayout)root2.findViewById(R.id.linearLayout2);
            JSONArray ming = unbindActivity.ming;
            unbindActivity.name(ming, mingLine);
            //设置名字得分
            TextView score = root2.findViewById(R.id.textView7);
            score.setText("综合得分："+unbindActivity.xmdf);
            //详细名字含义
            linearLayout = (LinearLayout)root2.findViewById(R.id.expName);
            // Must run before hideLock: a JSONException here skips hideLock, so the lock buttons
            // get no click handlers.
            expName(linearLayout, ming);
            //加载锁
            hideLock(unbindActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回
        return root2;
    }

    //点击登录判断用户是否登录以及用户uid是否付费
    public void loginDialog(UnbindActivity unbindActivity) {
        // Empty selection and order arguments read every row of loginToken with no filter or
        // sorting.
        Cursor cursor = db.query("loginToken", null, "", null, null, null, "");
        // No stored login row means no uid to check, so the unlock prompt is shown directly.
        if(cursor.getCount()==0) {
            tishiDialog(unbindActivity);
        } else {
            // The body runs once per stored row, so several rows can open several prompts or
            // unlock repeatedly.
            if (cursor.moveToFirst()) {
                do {
                    //查询用户是否付费
                    if(!Boolean.valueOf(unbindActivity.userInfo(cursor.getString(cursor.getColumnIndex("uid"))))) {
                        tishiDialog(unbindActivity);
                    } else {
                        try {
                            showLock(unbindActivity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }
    //信息提示框
    public void tishiDialog(UnbindActivity unbindActivity) {
        System.out.println("payList-----"+unbindActivity.payList);
        // Builds the prompt from the activity's payList; the listener below decides what a choice
        // does.
        NameDialog nameDialog = new NameDialog();
        nameDialog.nameDialog(getContext(),null, unbindActivity.payList);
        nameDialog.setOnItemClick(new NameDialog.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // Only the first item unlocks: it starts an ad in mode 2 and then calls showLock;
                // every other position does nothing here.
                if(position==0) {
                    Ads ads = new Ads();
                    ads.init(getContext(), null, getActivity(), 2, unbindActivity.adsStatus);
                    try {
                        showLock(unbindActivity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    //加载锁，内容只显示2行
    public void hideLock(UnbindActivity unbindActivity) throws JSONException {
        //只显示2行
        textView  = (TextView)root2.findViewById(R.id.textView3);
        // setLines fixes both the minimum and maximum at two lines, and ellipsize END marks the
        // cut with an ellipsis.
        textView.setLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(Html.fromHtml(unbindActivity.rglm.getString("cyfx")));
        textView1  = (TextView)root2.findViewById(R.id.textView4);
        textView1.setText(Html.fromHtml(unbindActivity.rglm.getString("syfx")));
        textView1.setLines(2);
        textView1.setEllipsize(TextUtils.TruncateAt.END);
        textView2  = (TextView)root2.findViewById(R.id.textView5);
        textView2.setText(Html.fromHtml(unbindActivity.rglm.getString("aqfx")));
        textView2.setLines(2);
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        //点击查看更多
        button = (Button)root2.findViewById(R.id.detail);
        // The detail button, the lock icon and the two matching controls in the three-talents
        // section all start the same login check.
        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                loginDialog(unbindActivity);
            }
        });

        //加载锁
        lock = (ImageView)root2.findViewById(R.id.lock);
        lock.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                loginDialog(unbindActivity);
            }
        });
        //天格
        tgTextView = (TextView) root2.findViewById(R.id.tgtextView);
        // Each grid text is the "yy" and "as" values joined directly, then a line break and
        // "content", parsed as HTML; a missing key throws and stops hideLock at that point.
        tgTextView.setText(Html.fromHtml(unbindActivity.tiange.getString("yy")+unbindActivity.tiange.getString("as")+"<br/>"+unbindActivity.tiange.getString("content")));
        tgTextView.setLines(2);
        tgTextView.setEllipsize(TextUtils.TruncateAt.END);
        rgTextView = (TextView) root2.findViewById(R.id.rgtextView);
        rgTextView.setText(Html.fromHtml(unbindActivity.renge.getString("yy")+unbindActivity.renge.getString("as")+"<br/>"+unbindActivity.renge.getString("content")));
        rgTextView.setLines(2);
        rgTextView.setEllipsize(TextUtils.TruncateAt.END);
        dgTextView = (TextView) root2.findViewById(R.id.dgtextView);
        dgTextView.setText(Html.fromHtml(unbindActivity.dige.getString("yy")+unbindActivity.dige.getString("as")+"<br/>"+unbindActivity.dige.getString("content")));
        dgTextView.setLines(2);
        dgTextView.setEllipsize(TextUtils.TruncateAt.END);
        wgTextView = (TextView) root2.findViewById(R.id.wgtextView);
        wgTextView.setText(Html.fromHtml(unbindActivity.waige.getString("yy")+unbindActivity.waige.getString("as")+"<br/>"+unbindActivity.waige.getString("content")));
        wgTextView.setLines(2);
        wgTextView.setEllipsize(TextUtils.TruncateAt.END);
        zgTextView = (TextView) root2.findViewById(R.id.zgtextView);
        zgTextView.setText(Html.fromHtml(unbindActivity.zongge.getString("yy")+unbindActivity.zongge.getString("as")+"<br/>"+unbindActivity.zongge.getString("content")));
        zgTextView.setLines(2);
        zgTextView.setEllipsize(TextUtils.TruncateAt.END);
        //三才五格
        scTextView = (TextView) root2.findViewById(R.id.sctextView);
        scTextView.setText(Html.fromHtml(unbindActivity.sancai.getString("content")));
        scTextView.setLines(2);
        scTextView.setEllipsize(TextUtils.TruncateAt.END);
        button = (Button)root2.findViewById(R.id.sancaiButton);
        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                loginDialog(unbindActivity);
            }
        });
        scLock = (ImageView)root2.findViewById(R.id.scLock);
        scLock.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                loginDialog(unbindActivity);
            }
        });
    }
    //去掉锁，显示全部内容
    public void showLock(UnbindActivity unbindActivity) throws JSONException {
        //添加广告
        Ads ads = new Ads();
        // Uses whatever layout this.linearLayout last referenced; right after onCreateView that is
        // the meanings list from expName.
        ads.init(getContext(), this.linearLayout, getActivity(), 2, unbindActivity.adsStatus);
        //显示改为true
        lockStatus = true;
        //去掉锁图标区域
        linearLayout = (LinearLayout)root2.findViewById(R.id.shadeHide);
        // Removing the overlay's children takes the lock icon and detail button off the page, so
        // they cannot be clicked again.
        linearLayout.removeAllViews();
        //取消行数限制
        textView  = (TextView)root2.findViewById(R.id.textView3);
        // setMaxLines lifts the two-line cap set by setLines, while the two-line minimum stays in
        // place.
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setEllipsize(null);
        textView.setText(Html.fromHtml(unbindActivity.rglm.getString("cyfx")));
        textView1  = (TextView)root2.findViewById(R.id.textView4);
        textView1.setText(Html.fromHtml(unbindActivity.rglm.getString("syfx")));
        textView1.setMaxLines(Integer.MAX_VALUE);
        textView1.setEllipsize(null);
        textView2  = (TextView)root2.findViewById(R.id.textView5);
        textView2.setText(Html.fromHtml(unbindActivity.rglm.getString("aqfx")));
        textView2.setMaxLines(Integer.MAX_VALUE);
        textView2.setEllipsize(null);
        //恢复高度
        linearLayout = (LinearLayout)root2.findViewById(R.id.updateHeight);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // Sets the clipped container back to WRAP_CONTENT; passing the params back through
        // setLayoutParams makes the view lay itself out again with the new height.
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        linearLayout.setLayoutParams(layoutParams);
        //天格
        tgTextView = (TextView) root2.findViewById(R.id.tgtextView);
        tgTextView.setText(Html.fromHtml(unbindActivity.tiange.getString("yy")+unbindActivity.tiange.getString("as")+"<br/>"+unbindActivity.tiange.getString("content")));
        tgTextView.setMaxLines(Integer.MAX_VALUE);
        tgTextView.setEllipsize(null);
        dgTextView = (TextView) root2.findViewById(R.id.dgtextView);
        dgTextView.setText(Html.fromHtml(unbindActivity.dige.getString("yy")+unbindActivity.dige.getString("as")+"<br/>"+unbindActivity.dige.getString("content")));
        dgTextView.setMaxLines(Integer.MAX_VALUE);
        dgTextView.setEllipsize(null);
        rgTextView = (TextView) root2.findViewById(R.id.rgtextView);
        rgTextView.setText(Html.fromHtml(unbindActivity.renge.getString("yy")+unbindActivity.renge.getString("as")+"<br/>"+unbindActivity.renge.getString("content")));
        rgTextView.setMaxLines(Integer.MAX_VALUE);
        rgTextView.setEllipsize(null);
        wgTextView = (TextView) root2.findViewById(R.id.wgtextView);
        wgTextView.setText(Html.fromHtml(unbindActivity.waige.getString("yy")+unbindActivity.waige.getString("as")+"<br/>"+unbindActivity.waige.getString("content")));
        wgTextView.setMaxLines(Integer.MAX_VALUE);
        wgTextView.setEllipsize(null);
        zgTextView = (TextView) root2.findViewById(R.id.zgtextView);
        zgTextView.setText(Html.fromHtml(unbindActivity.zongge.getString("yy")+unbindActivity.zongge.getString("as")+"<br/>"+unbindActivity.zongge.getString("content")));
        zgTextView.setMaxLines(Integer.MAX_VALUE);
        zgTextView.setEllipsize(null);
        //三才五格
        scTextView = (TextView) root2.findViewById(R.id.sctextView);
        scTextView.setText(Html.fromHtml(unbindActivity.sancai.getString("content")));
        scTextView.setMaxLines(Integer.MAX_VALUE);
        scTextView.setEllipsize(null);
        linearLayout = (LinearLayout)root2.findViewById(R.id.sancaiDetail);
        // Clears the lock controls of the three-talents section, as the overlay was cleared above.
        linearLayout.removeAllViews();
        //恢复高度
        linearLayout = (LinearLayout)root2.findViewById(R.id.sancaiLine);
        // Same height reset as above, for the three-talents container.
        ViewGroup.LayoutParams layoutParams1 = linearLayout.getLayoutParams();
        layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        linearLayout.setLayoutParams(layoutParams1);
    }
    //展示详细名字含义
    public void expName(LinearLayout exp, JSONArray name) throws JSONException {
        // Clearing first lets the method be called again without duplicating rows.
        exp.removeAllViews();
        exp.setOrientation(LinearLayout.VERTICAL);
        detailName = "";
        for(int i=0;i<name.length();i++) {
            TextView textView = new TextView(getContext());
            JSONObject obj = name.getJSONObject(i);
            textView.setTextColor(Color.BLACK);
            textView.setLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Each row reads "jt：exp" and is cut to two lines, while detailName gets only the exp
            // values joined with no separator: entries {jt:A, exp:x} and {jt:B, exp:y} give rows
            // "A：x" and "B：y" and a dialog text of "xy".
            textView.setText(obj.getString("jt")+"："+obj.getString("exp"));
            detailName = detailName + obj.getString("exp");
            exp.addView(textView);
        }
        // The click handler reads detailName when it runs, so it shows the text from the latest
        // expName call.
        exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext())
                        .setTitle("名字详情")
                        .setMessage(detailName)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).create().show();
            }
        });
    }
    //创建ViewPager适配器
    public class MyAdapter extends FragmentPagerAdapter {
        /**
         * Serves pages from fragmentList, titled from strings.
         */
        public  MyAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }
        @Override
        public Fragment getItem(int i) {
            // Returns the fragment at the page index; fragmentList must already hold that many
            // entries when the pager asks for it.
            return  fragmentList.get(i);
        }
        @Override
        public CharSequence getPageTitle(int position){
            return  strings[position];
        }
        @Override
        public int getCount() {
            // The count is the constant 2, not the list size, and it also matches the two titles
            // in strings.
            return  NUM_ITEMS;
        }
    }
}
