/*
 * Shows a full-screen dialog that lists the hour periods of today through ShiChenList and fills
 * two ad slots. All state is held in static fields. showConfirmDialog stores the activity and
 * inflates view_custom, then calls group_list and ads, which read those fields and so only work
 * after that assignment. The back image calls the listener set through
 * setMonDialogButtonClickListener and then dismisses the dialog.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.talrenix.qmcm.MainActivity;
import com.talrenix.qmcm.R;

import java.util.Date;
import java.util.List;

public class TimeDialog {

    /**
     * Cast to MainActivity in ads(), so the activity passed in must be a MainActivity at runtime.
     */
    private static AppCompatActivity app;

    public static OnDialogButtonClickListener mOnDialogButtonClickListener;

    private static View view_custom;

    public static Dialog alert;

    public static AlertDialog.Builder builder;

    static RecyclerView recyclerView;

    /**
     * Each call returns a new object, but every field is static, so all instances share one
     * listener and one dialog.
     */
    public static TimeDialog getInstance() {
        return new TimeDialog();
    }

    public static void showConfirmDialog(AppCompatActivity appCts) {
        app = appCts;
        alert = new Dialog(app, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        view_custom = LayoutInflater.from(app).inflate(R.layout.time_dialog, null, false);
        View returnImage = view_custom.findViewById(R.id.returnImage);
        returnImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A listener must be registered before this button is pressed. It runs before the
                // dismiss.
                mOnDialogButtonClickListener.onNegativeButtonClick();
                alert.dismiss();
            }
        });
        // Builds the list from the hour periods the lunar library derives for the current date and
        // time.
        group_list(Lunar.fromDate(new Date()).getTimes());
        ads();
        Window window = alert.getWindow();
        window.setContentView(view_custom);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        alert.show();
    }

    public static void ads() {
        Ads ads = new Ads();
        MainActivity main = (MainActivity) app;
        LinearLayout scMessageAdsLayout = view_custom.findViewById(R.id.scMessageAds);
        // Both slots use one Ads object with the same arguments, differing only in the container
        // they fill.
        ads.init(app, scMessageAdsLayout, app, 5, main.adsStatus);
        LinearLayout messageAdsLayout = view_custom.findViewById(R.id.messageAds);
        ads.init(app, messageAdsLayout, app, 5, main.adsStatus);
    }

    public static void group_list(List<LunarTime> items) {
        recyclerView = view_custom.findViewById(R.id.recycleView);
        // The layout manager gets the application context rather than the activity context.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view_custom.getContext().getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        ShiChenList recyclerViewAdapter = new ShiChenList(items);
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Copies the display's pixel size into params; for example, a 1080 by 2340 display gives width
     * 1080 and height 2340.
     */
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

    /**
     * Although this is an instance method, it writes the static listener, so the last registration
     * wins for every instance.
     */
    public void setMonDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mOnDialogButtonClickListener = listener;
    }


    public interface OnDialogButtonClickListener {
        void onNegativeButtonClick();
    }
}
