// Stand-in for the ad SDK (not served by any registry reachable here): only the members the app
// calls. The SDK initialises successfully and every ad request reports an error, so no ad shows.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public interface InitCallback {
        void success();
        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
