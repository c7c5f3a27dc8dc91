/*
 * Fills a birth-data page from values already held by the hosting UnbindActivity: gender, zodiac
 * and both birthdays as labelled text, several bazi table rows, the nested canggang cells,
 * five-element percentage bars and two text summaries. onCreateView does all of it in one pass,
 * using bazi to spread a flat JSON array across table cells and wuxing to turn a raw element value
 * into a percentage. Everything after the gender check sits in one try block, so the first failing
 * lookup leaves the remaining views at their layout defaults while the page is still returned.
 */
package com.talrenix.qmcm.unbind;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrenix.qmcm.HttpRequest;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.UnbindActivity;
import com.talrenix.qmcm.util.Ads;
import com.talrenix.qmcm.util.RoundedRectProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class unbindA extends Fragment {
    /**
     * Display text for the gender, chosen from the activity's sex code.
     */
    private String sex;
    private LinearLayout linearLayout1;
    /**
     * First holds the ad container, then is overwritten with the current cell each time bazi runs.
     */
    private LinearLayout linearLayout;
    /**
     * Reused for every label: each assignment replaces the previous view reference.
     */
    private TextView textView;
    /**
     * Reused for each table row the page fills; bazi and the canggang loop read whichever row was
     * assigned last.
     */
    private TableRow tableRow;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //这里配置的是最外面的根页面
        View root1 = inflater.inflate(R.layout.unbind_data, container, false);
        // The fragment must be attached to an UnbindActivity: another host throws
        // ClassCastException, and a detached fragment gives null and fails at the showOppo check.
        UnbindActivity unbindActivity = (UnbindActivity)getActivity();
        //根据showOppo判断是否显示五行个数
        LinearLayout wuxingNum = root1.findViewById(R.id.wuxingNum);
        // When showOppo is false the element-count block is hidden; the bars below are still
        // filled.
        if(!unbindActivity.showOppo) {
            wuxingNum.setVisibility(View.GONE);
        }
        Ads ads = new Ads();
        this.linearLayout = root1.findViewById(R.id.dataMessageAds);
        ads.init(getContext(), this.linearLayout, getActivity(), 3, unbindActivity.adsStatus);
        ImageView personImg = root1.findViewById(R.id.imageButton);

        Resources resources = getContext().getResources();
        // This check is outside the try, so a null sex throws out of onCreateView; only "1" picks
        // the male image, and any other value, including an empty string, picks the female one.
        if (unbindActivity.sex.equals("1")) {
            sex="男";
            Drawable drawable_man = resources.getDrawable(R.drawable.manfalse);
            personImg.setBackground(drawable_man);
        } else {
            sex="女";
            Drawable drawable_women = resources.getDrawable(R.drawable.womenfalse);
            personImg.setBackground(drawable_women);
        }
        try {
            textView = (TextView) root1.findViewById(R.id.textView5);
            textView.setText("性别："+sex);
            textView = (TextView) root1.findViewById(R.id.textView1);
            textView.setText("生肖："+unbindActivity.sx);
            textView = (TextView) root1.findViewById(R.id.textView2);
            textView.setText("公立生日："+unbindActivity.bzdate);
            textView = (TextView) root1.findViewById(R.id.textView3);
            textView.setText("农历生日："+unbindActivity.nongdate);

            //设置八字
            JSONArray baziShi = unbindActivity.shishen;
            tableRow = (TableRow) root1.findViewById(R.id.tableRow1);
            bazi(baziShi, tableRow);

            //设置生辰信息
            if(new HttpRequest().scbz) {
                TextView textView = root1.findViewById(R.id.birthdayBz);
                textView.setText("生辰");
            }

            //设置藏杆
            JSONArray canggang = unbindActivity.canggang;
            tableRow = (TableRow) root1.findViewById(R.id.tableRow3);
            // Each entry of canggang is one column of nested rows: column i goes into cell i+1 of
            // the row, so cell 0 is never written.
            for(int i=0;i<=canggang.length()-1;i++) {
                LinearLayout layout = (LinearLayout)tableRow.getChildAt(i+1);
                JSONArray node=canggang.getJSONArray(i);
                for (int m=0;m<=node.length()-1;m++) {
                    JSONArray n = node.getJSONArray(m);
                    // Row 0 fills the upper TextView (index 0) of each sub-layout and every later
                    // row fills the lower one (index 1); a later row writes over an earlier one in
                    // the same slot.
                    if (m==0) {//第一行在字上
                        for (int k = 0; k <= n.length() - 1; k++) {
                            // A single value goes into the middle sub-layout: ["a"] sets
                            // sub-layout 1, while ["a","b","c"] sets sub-layouts 0, 1 and 2 in
                            // order.
                            if(n.length()==1) {
                                LinearLayout linearLayout = (LinearLayout)layout.getChildAt(1);
                                TextView text = (TextView)linearLayout.getChildAt(0);
                                text.setText(n.getString(0));
                            } else {
                                LinearLayout linearLayout = (LinearLayout)layout.getChildAt(k);
                                TextView text = (TextView)linearLayout.getChildAt(0);
                                text.setText(n.getString(k));
                            }
                        }
                    } else {//第二行在字下
                        for (int k = 0; k <= n.length() - 1; k++) {
                            if(n.length()==1) {
                                LinearLayout linearLayout = (LinearLayout)layout.getChildAt(1);
                                TextView text = (TextView)linearLayout.getChildAt(1);
                                text.setText(n.getString(0));
                            } else {
                                LinearLayout linearLayout = (LinearLayout)layout.getChildAt(k);
                                TextView text = (TextView)linearLayout.getChildAt(1);
                                text.setText(n.getString(k));
                            }
                        }
                    }

                }
            }

            //设置纳音
            JSONArray nayin = unbindActivity.nayin;
            tableRow = (TableRow) root1.findViewById(R.id.tableRow4);
            bazi(nayin, tableRow);

            //设置天干
            JSONArray tg = unbindActivity.tg;
            tableRow = (TableRow) root1.findViewById(R.id.tableRow5);
            bazi(tg, tableRow);

            //设置地支
            JSONArray dz = unbindActivity.dz;
            tableRow = (TableRow) root1.findViewById(R.id.tableRow6);
            bazi(dz, tableRow);

            //设置空亡
            JSONArray kongwang = unbindActivity.kongwang;
            tableRow = (TableRow) root1.findViewById(R.id.tableRow7);
            bazi(kongwang, tableRow);

            //设置五行
            JSONObject wuxing = unbindActivity.wuxing;
            RoundedRectProgressBar gold=(RoundedRectProgressBar) root1.findViewById(R.id.gold);
            // wuxing scales the raw value to a percentage, e.g. a "jin" value of "8" gives 50,
            // which the label below shows as "50%".
            gold.progress = wuxing(wuxing, "jin");
            gold.barColor = Color.rgb(239,244,165);
            textView = (TextView) root1.findViewById(R.id.goldId);
            textView.setText(gold.progress+"%");

            RoundedRectProgressBar timber=(RoundedRectProgressBar) root1.findViewById(R.id.timber);
            timber.progress = wuxing(wuxing, "mu");
            timber.barColor = Color.rgb(174,250,201);
            textView = (TextView) root1.findViewById(R.id.timberId);
            textView.setText(timber.progress+"%");

            RoundedRectProgressBar water=(RoundedRectProgressBar) root1.findViewById(R.id.water);
            water.progress = wuxing(wuxing, "shui");
            water.barColor = Color.rgb(148,203,250);
            textView = (TextView) root1.findViewById(R.id.waterId);
            textView.setText(water.progress+"%");

            RoundedRectProgressBar fire=(RoundedRectProgressBar) root1.findViewById(R.id.fire);
            fire.progress = wuxing(wuxing, "huo");
            fire.barColor = Color.rgb(255,104,104);
            textView = (TextView) root1.findViewById(R.id.fireId);
            textView.setText(fire.progress+"%");

            RoundedRectProgressBar soil=(RoundedRectProgressBar) root1.findViewById(R.id.soil);
            soil.progress = wuxing(wuxing, "tu");
            soil.barColor = Color.rgb(246,188,101);
            textView = (TextView) root1.findViewById(R.id.soilId);
            textView.setText(soil.progress+"%");

            //设置喜忌用神
            textView = (TextView) root1.findViewById(R.id.textView13);
            textView.setText("喜忌用神："+unbindActivity.sjrs);
            //设置调候
            textView = (TextView) root1.findViewById(R.id.textView14);
            textView.setText("穷通宝鉴："+unbindActivity.qtbj);
            //设置生肖个性
            ((TextView) root1.findViewById(R.id.sx)).setText("生肖："+unbindActivity.sxgx.getString("sx"));
            ((TextView) root1.findViewById(R.id.sxgx)).setText("生肖个性："+ Html.fromHtml(unbindActivity.sxgx.getString("sxgx")));
        } catch (Exception e) {
            // Any failure is only printed; the partly filled page is still returned below.
            e.printStackTrace();
        }
        return root1;
    }
    //五行表达式
    public int wuxing(JSONObject wuxing, String wx) throws JSONException {
        // Divides the parsed value by 16, multiplies by 100 and rounds: "4" gives 25, "3" gives
        // 18.75 and rounds to 19. A non-numeric string throws NumberFormatException, and a missing
        // key throws JSONException.
        return (int) Math.round(Double.parseDouble(wuxing.getString(wx))/16 * 100);
    }
    public void bazi(JSONArray bazi, TableRow bazirow) throws JSONException {
        // Entry i goes into the first child of cell i+1, so the row needs one more child than the
        // array has entries; an empty array changes nothing.
        for(int i=0;i<=bazi.length()-1;i++) {
            linearLayout = (LinearLayout)bazirow.getChildAt(i+1);
            textView = (TextView)linearLayout.getChildAt(0);
            textView.setText(bazi.getString(i));
        }
    }
}
