/*
 * Shows a full-screen detail dialog built from the res_dialog layout and filled from a map of
 * values keyed by short codes. showConfirmDialog stores the activity and the map in static fields
 * and extracts the "yi" and "ji" lists. It then calls initData, which fills each section container
 * by adding, for every value, a coloured TextView with the value and a second TextView with its
 * explanation from the matching tools table. Each show inflates a fresh view, so added views do
 * not pile up across shows.
 */
package com.talrenix.qmcm.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrenix.qmcm.MainActivity;
import com.talrenix.qmcm.R;

import java.util.List;
import java.util.Map;

public class WritDialog {
    /**
     * Set by showConfirmDialog and read by every section builder; ads() casts it, so it must be a
     * MainActivity.
     */
    private static AppCompatActivity app;
    /**
     * Raw lists from mesMap; their elements serve both as display text and as keys into
     * tools.yjArray().
     */
    public static List yiList;
    public static List jiList;
    private static String exportText = "";
    /**
     * The map from the last showConfirmDialog. The "wx", "xx", "jc", "ts", "cs" and "zs" values go
     * through toString(), so each must be present and non-null. The "bj", "xs" and "js" values
     * must be Lists.
     */
    public static Map mesMap;

    public static OnDialogButtonClickListener mOnDialogButtonClickListener;

    private static View view_custom;

    public static Dialog alert;

    public static AlertDialog.Builder builder;

    public static WritDialog getInstance() {
        return new WritDialog();
    }


    public static void showConfirmDialog(AppCompatActivity appCts,Map mesMap) {
        app = appCts;
        alert = new Dialog(app, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        view_custom = LayoutInflater.from(app).inflate(R.layout.res_dialog, null, false);
        View returnImage = view_custom.findViewById(R.id.returnImage);
        returnImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Needs a listener registered through an instance's
                // setMonDialogButtonClickListener before the back image is pressed.
                mOnDialogButtonClickListener.onNegativeButtonClick();
                alert.dismiss();
            }
        });
        // Stored before initData because every section method reads this static field instead of
        // taking the map as a parameter.
        WritDialog.mesMap = mesMap;
        yiList = (List) (WritDialog.mesMap.get("yi"));
        jiList = (List) (WritDialog.mesMap.get("ji"));
        // Sections are filled before the view is set as content; findViewById works on the
        // unattached inflated tree.
        initData();
        Window window = alert.getWindow();
        window.setContentView(view_custom);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        alert.show();
    }

    private static void setParams(android.view.WindowManager.LayoutParams params) {
        DisplayMetrics dm = new DisplayMetrics();
        app.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        // 取得window区域
        View view = app.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // 高度与屏幕同高
        int height = dm.heightPixels;
        // 宽度与屏幕同宽
        int width = dm.widthPixels;
        // 应用Dialog高度为屏幕高度
        params.height = height;
        // 应用Dialog宽度为屏幕宽度
        params.width = width;

    }

    public void setMonDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mOnDialogButtonClickListener = listener;
    }


    public interface OnDialogButtonClickListener {
        void onNegativeButtonClick();
    }

    /**
     * Each call writes only to its own container, so this order changes which call runs first, not
     * where any text appears.
     */
    public static void initData() {
        yi();
        ji();
        cs();
        zs();
        js();
        xs();
        ts();
        bj();
        jc();
        xx();
        wx();
        ads();
    }

    //广告
    public static void ads() {
        Ads ads = new Ads();
        MainActivity main = (MainActivity) app;
        LinearLayout detailLayout = view_custom.findViewById(R.id.detailMessage);
        // Passes 3 as the fourth argument, where TimeDialog passes 5, into both ad containers.
        ads.init(app, detailLayout, app, 3, main.adsStatus);
        LinearLayout messageAdsLayout = view_custom.findViewById(R.id.messageAds);
        ads.init(app, messageAdsLayout, app, 3, main.adsStatus);

    }

    /**
     * Single-value section: one highlighted TextView shows the value, and a second shows
     * tools.wx()'s entry for it. A missing key yields null, which + "" turns into the text "null"
     * rather than an exception.
     */
    public static void wx() {
        LinearLayout newview = view_custom.findViewById(R.id.wx);
        TextView textView = new TextView(app);
        textView.setText(mesMap.get("wx").toString());
        textView.setTextColor(Color.rgb(134, 245, 158));
        newview.addView(textView);
        TextView textView2 = new TextView(app);
        textView2.setText(tools.wx().get(mesMap.get("wx").toString()) + "");
        newview.addView(textView2);
    }

    public static void xx() {
        LinearLayout newview = view_custom.findViewById(R.id.xx);
        TextView textView = new TextView(app);
        textView.setText(mesMap.get("xx").toString());
        textView.setTextColor(Color.rgb(134, 245, 158));
        newview.addView(textView);
        TextView textView2 = new TextView(app);
        textView2.setText(tools.xx().get(mesMap.get("xx").toString()) + "");
        newview.addView(textView2);
    }

    public static void jc() {
        LinearLayout newview = view_custom.findViewById(R.id.jc);
        TextView textView = new TextView(app);
        textView.setText(mesMap.get("jc").toString());
        textView.setTextColor(Color.rgb(134, 245, 158));
        newview.addView(textView);
        TextView textView2 = new TextView(app);
        textView2.setText(tools.jc().get(mesMap.get("jc").toString()) + "");
        newview.addView(textView2);
    }


    /**
     * List-valued section: a list ["a","b"] adds four views in the order a, explanation of a, b,
     * explanation of b, and an empty list adds nothing. The lookup uses the raw element, not its
     * string form.
     */
    public static void bj() {

        LinearLayout newview = view_custom.findViewById(R.id.bj);
        List list = (List) (mesMap.get("bj"));
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(app);
            textView.setText(list.get(i) + "");
            textView.setTextColor(Color.rgb(134, 245, 158));
            newview.addView(textView);
            TextView textView2 = new TextView(app);
            textView2.setText(tools.bj().get(list.get(i)) + "");
            // The 10-pixel top and bottom padding separates each explanation from the next entry's
            // heading.
            textView2.setPadding(0, 10, 0, 10);
            newview.addView(textView2);
        }

    }

    public static void ts() {
        LinearLayout newview = view_custom.findViewById(R.id.ts);
        TextView textView = new TextView(app);
        textView.setText(mesMap.get("ts").toString());
        textView.setTextColor(Color.rgb(134, 245, 158));
        newview.addView(textView);
        TextView textView2 = new TextView(app);
        textView2.setText(tools.ts().get(mesMap.get("ts").toString()) + "");
        newview.addView(textView2);
    }


    public static void xs() {

        LinearLayout newview = view_custom.findViewById(R.id.xs);
        List list = (List) (mesMap.get("xs"));
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(app);
            textView.setText(list.get(i) + "");
            textView.setTextColor(Color.rgb(134, 245, 158));
            newview.addView(textView);
            TextView textView2 = new TextView(app);
            textView2.setText(tools.xs().get(list.get(i)) + "");
            textView2.setPadding(0, 10, 0, 10);
            newview.addView(textView2);
        }

    }


    public static void js() {

        LinearLayout newview = view_custom.findViewById(R.id.js);
        List list = (List) (mesMap.get("js"));
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(app);
            textView.setText(list.get(i) + "");
            textView.setTextColor(Color.rgb(134, 245, 158));
            newview.addView(textView);
            TextView textView2 = new TextView(app);
            textView2.setText(tools.js().get(list.get(i)) + "");
            textView2.setPadding(0, 10, 0, 10);
            newview.addView(textView2);
        }

    }

    /**
     * Shares the yjArray explanation table with ji(); only the heading colour differs between the
     * two.
     */
    public static void yi() {

        LinearLayout newview = view_custom.findViewById(R.id.yi);
        for (int i = 0; i < yiList.size(); i++) {
            TextView textView = new TextView(app);
            textView.setText(yiList.get(i) + "");
            textView.setTextColor(Color.rgb(134, 245, 158));
            newview.addView(textView);
            TextView textView2 = new TextView(app);
            textView2.setText(tools.yjArray().get(yiList.get(i)) + "");
            textView2.setPadding(0, 10, 0, 10);
            newview.addView(textView2);
        }

    }

    public static void ji() {

        LinearLayout newview = view_custom.findViewById(R.id.ji);
        for (int i = 0; i < jiList.size(); i++) {
            TextView textView = new TextView(app);
            textView.setText(jiList.get(i) + "");
            // Red headings here set ji entries apart from the green yi entries.
            textView.setTextColor(Color.rgb(253, 96, 96));
            newview.addView(textView);
            TextView textView2 = new TextView(app);
            textView2.setText(tools.yjArray().get(jiList.get(i)) + "");
            textView2.setPadding(0, 10, 0, 10);
            newview.addView(textView2);
        }


    }


    /**
     * Same pattern as the other single-value sections, except that the explanation gets the
     * padding used by the list sections.
     */
    public static void cs() {
        LinearLayout newview = view_custom.findViewById(R.id.cs);
        TextView textView = new TextView(app);
        textView.setText(mesMap.get("cs").toString());
        textView.setTextColor(Color.rgb(134, 245, 158));
        newview.addView(textView);
        TextView textView2 = new TextView(app);
        textView2.setText(tools.cs().get(mesMap.get("cs").toString()) + "");
        textView2.setPadding(0, 10, 0, 10);
        newview.addView(textView2);
    }

    public static void zs() {
        LinearLayout newview = view_custom.findViewById(R.id.zs);
        TextView textView = new TextView(app);
        textView.setText(mesMap.get("zs").toString());
        textView.setTextColor(Color.rgb(134, 245, 158));
        newview.addView(textView);
        TextView textView2 = new TextView(app);
        textView2.setText(tools.zs().get(mesMap.get("zs").toString()) + "");
        newview.addView(textView2);
    }


}
