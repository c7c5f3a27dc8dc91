/*
 * Fills the detail layout with birth-chart values read from fields of the hosting DetailActivity:
 * gender label and icon, zodiac and dates, several table rows filled from JSON arrays, five
 * progress bars scaled from a JSON object, and an ad container. All the work happens in
 * onCreateView. bazi writes a flat array into a row, and wuxing turns a raw count into a
 * percentage. The fields linearLayout, linearLayout1, tableRow and textView are scratch references
 * reused at each step, so they only hold the last cell touched. An exception inside the try block
 * is printed, and the partly filled view is still returned.
 */
package com.talrenix.qmcm.detailTab;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrenix.qmcm.DetailActivity;
import com.talrenix.qmcm.HttpRequest;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.util.Ads;
import com.talrenix.qmcm.util.RoundedRectProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailData extends Fragment {
    private LinearLayout linearLayout, linearLayout1;
    private String sex;
    private TableRow tableRow;
    private TextView textView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_data, container, false);
        // The cast requires the host to be a DetailActivity. It runs before the try block, so a
        // failure here is not caught below.
        DetailActivity detailActivity = (DetailActivity)getActivity();
        ImageView imageview = view.findViewById(R.id.imageButton);
        Resources resources = getContext().getResources();
        LinearLayout wuxingNum = view.findViewById(R.id.wuxingNum);
        //五行内容显示与否
        if (detailActivity.showOppo)wuxingNum.setVisibility(LinearLayout.GONE);
        // Only the exact string "1" selects the male label and icon; any other value, including an
        // empty one, falls to the female branch.
        if (detailActivity.sex.equals("1")){
            sex = "男";
            imageview.setBackground(resources.getDrawable(R.drawable.manfalse));
        }else {
            sex = "女";
            imageview.setBackground(resources.getDrawable(R.drawable.womenfalse));
        }
        try {
            TextView infoText = view.findViewById(R.id.sex);
            infoText.setText("性别："+this.sex);
            infoText = view.findViewById(R.id.sx);
            infoText.setText("生肖："+detailActivity.sx);
            infoText = view.findViewById(R.id.newDay);
            infoText.setText("公立生日："+detailActivity.bzdate);
            infoText = view.findViewById(R.id.nongDate);
            infoText.setText("农历生日："+detailActivity.nongdate);
            //十神
            tableRow = view.findViewById(R.id.shishen);
            JSONArray jsonArray = detailActivity.shishen;
            bazi(jsonArray,tableRow);
            //生辰八字
            HttpRequest httpRequest = new HttpRequest();
            if (httpRequest.scbz){
                TextView textView = view.findViewById(R.id.birthdayBz);
                textView.setText("生辰");
            }
            //藏干
            jsonArray = detailActivity.canggang;
            tableRow = view.findViewById(R.id.cg);
            // Pillar i goes into column i+1, because column 0 holds the row header. With an empty
            // array, length()-1 is -1, so the loop does nothing.
            for (int i = 0;i <= jsonArray.length()-1;i++){
                int n = i + 1;
                linearLayout = (LinearLayout) tableRow.getChildAt(n);
                JSONArray pillar = jsonArray.getJSONArray(i);
                for (int j = 0;j <= pillar.length()-1;j++){
                    JSONArray row = pillar.getJSONArray(j);
                    // Row 0 of a pillar fills the first TextView of each sub-layout. Every later
                    // row fills the second TextView, so if there are several later rows, the last
                    // one wins.
                    if (j == 0){
                        for (int k = 0;k <= row.length()-1;k++){
                            // A one-element row is put in the middle sub-layout (index 1), not
                            // index 0. A row of length 3 writes k = 0, 1 and 2 into sub-layouts 0,
                            // 1 and 2.
                            if (row.length() == 1){
                                linearLayout1 = (LinearLayout) linearLayout.getChildAt(1);
                                textView = (TextView) linearLayout1.getChildAt(0);
                                textView.setText(row.getString(0));
                            }else {
                                linearLayout1 = (LinearLayout) linearLayout.getChildAt(k);
                                textView = (TextView) linearLayout1.getChildAt(0);
                                textView.setText(row.getString(k));
                            }
                        }
                    }else{
                        for (int k = 0;k <= row.length()-1;k++){
                            if (row.length() == 1){
                                linearLayout1 = (LinearLayout) linearLayout.getChildAt(1);
                                textView = (TextView) linearLayout1.getChildAt(1);
                                textView.setText(row.getString(0));
                            }else {
                                linearLayout1 = (LinearLayout) linearLayout.getChildAt(k);
                                textView = (TextView) linearLayout1.getChildAt(1);
                                textView.setText(row.getString(k));
                            }
                        }
                    }
                }
            }
            //纳音
            jsonArray = detailActivity.nayin;
            tableRow = view.findViewById(R.id.nayin);
            bazi(jsonArray,tableRow);
            //天干
            jsonArray = detailActivity.tg;
            tableRow = view.findViewById(R.id.tg);
            bazi(jsonArray,tableRow);
            //地支
            jsonArray = detailActivity.dz;
            tableRow = view.findViewById(R.id.dizhi);
            bazi(jsonArray,tableRow);
            //空亡
            jsonArray = detailActivity.kongwang;
            tableRow = view.findViewById(R.id.kw);
            bazi(jsonArray,tableRow);
            //五行
            JSONObject jsonObject = detailActivity.wuxing;
            // Each bar gets a percentage from wuxing and its own colour. The same number is shown
            // as text in the matching label.
            RoundedRectProgressBar bar = view.findViewById(R.id.gold);
            bar.progress = wuxing(jsonObject,"jin");
            bar.barColor = Color.rgb(239, 244, 165);
            textView = view.findViewById(R.id.goldId);
            textView.setText(bar.progress+"%");
            bar = view.findViewById(R.id.timber);
            bar.progress = wuxing(jsonObject,"mu");
            bar.barColor = Color.rgb(174, 250, 201);
            textView = view.findViewById(R.id.timberId);
            textView.setText(bar.progress+"%");
            bar = view.findViewById(R.id.water);
            bar.progress = wuxing(jsonObject,"shui");
            bar.barColor = Color.rgb(148, 203, 250);
            textView = view.findViewById(R.id.waterId);
            textView.setText(bar.progress+"%");
            bar = view.findViewById(R.id.fire);
            bar.progress = wuxing(jsonObject,"huo");
            bar.barColor = Color.rgb(255, 104, 104);
                textView = view.findViewById(R.id.fireId);
            textView.setText(bar.progress+"%");
            bar = view.findViewById(R.id.soil);
            bar.progress = wuxing(jsonObject,"tu");
            bar.barColor = Color.rgb(246, 188, 101);
            textView = view.findViewById(R.id.soilId);
            textView.setText(bar.progress+"%");
            //喜忌用神
            textView = view.findViewById(R.id.sjrs);
            textView.setText("喜忌用神："+detailActivity.sjrs);
            //穷通宝鉴
            textView = view.findViewById(R.id.qtbj);
            textView.setText("穷通宝鉴："+detailActivity.qtbj);
            //生肖个性
            textView = view.findViewById(R.id.sx);
            textView.setText("生肖："+detailActivity.sxgx.getString("sx"));
            textView = view.findViewById(R.id.sxgx);
            // The sxgx value is parsed as HTML and then joined to the label with string
            // concatenation.
            textView.setText("生肖个性："+Html.fromHtml(detailActivity.sxgx.getString("sxgx")));
            //广告
            Ads ads = new Ads();
            linearLayout = view.findViewById(R.id.messageAds2);
            // The ad view goes into the messageAds2 container, passing the activity's adsStatus.
            ads.init(getContext(),linearLayout,getActivity(),3,detailActivity.adsStatus);
        } catch (Exception e) {
            // Any JSON, parsing or view error ends filling at that point; the fields already set
            // keep their text.
            e.printStackTrace();
        }
        return view;
    }
    //五行
    public int wuxing(JSONObject jsonObject,String wx) throws JSONException {
        // The key's value is read as a string, parsed as a double, divided by 16, scaled to 100
        // and rounded. For example, "4" gives 25, and "3" gives 18.75, which rounds to 19. Values
        // above 16 give results over 100. A missing key throws JSONException, and a non-numeric
        // string throws NumberFormatException; onCreateView's catch handles both.
        String str = jsonObject.getString(wx);
        Double dou = Double.valueOf(str);
        dou = dou / 16 * 100;
        Integer itg = (int)Math.round(dou);
        return itg;
    }
    //八字
    public void bazi(JSONArray jsonArray,TableRow tableRow) throws JSONException {
        // Element i is written into the first TextView of column i+1, skipping the header column.
        // The row needs at least length()+1 children, each a LinearLayout whose first child is a
        // TextView. An empty array leaves the row untouched.
        for (int i = 0;i <= jsonArray.length()-1;i++){
            int n = i + 1;
            linearLayout = (LinearLayout) tableRow.getChildAt(n);
            textView = (TextView) linearLayout.getChildAt(0);
            textView.setText(jsonArray.getString(i));
        }
    }
}
