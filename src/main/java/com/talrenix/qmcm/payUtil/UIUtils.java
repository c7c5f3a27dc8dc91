/*
 * Keeps one shared Context that initContext must set before runOnUIToast can show a short toast.
 * It also converts the screen's pixel size to dp by dividing by the display density.
 */
package com.talrenix.qmcm.payUtil;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

public class UIUtils {
    private static Context mContext;

    public static void initContext(Context context) {
        mContext = context;
    }

    public static void runOnUIToast(String msg){
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    // 屏幕宽度（dp）
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density, e.g. 1080 px at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    // 屏幕高度（dp）
    public static float getHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}
