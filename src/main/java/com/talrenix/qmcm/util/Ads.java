/*
 * Loads and shows ads through TTAdSdk into a caller's LinearLayout or activity, gated by a server
 * switch and a local table. A caller first runs adsStatus, which reads uid from the loginToken
 * table and asks the server whether ads are on, then passes that result to init with a type code.
 * init starts the SDK only when the flag is true and the dialog table has rows, and its success
 * callback picks one loader. Each loader builds an AdSlot, loads, binds a listener that adds the
 * rendered view to the layout, and calls render; dislike callbacks clear the layout.
 */
package com.talrenix.qmcm.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.talrenix.qmcm.HttpRequest;
import com.talrenix.qmcm.MyDatabaseHelper;
import com.talrenix.qmcm.payUtil.UIUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * None of the methods shown use this object as a Context; they work on the Context, Activity,
 * database and layout passed in, plus the fields below.
 */
public class Ads extends AppCompatActivity {

    /**
     * App identity handed to TTAdConfig in init.
     */
    private String appId = "YOUR_APP_ID";
    private String appName = "起名测名宝典";

    /**
     * Code IDs passed to setCodeId, one per loader: bannerCode for bannerAds, screenCode for
     * screenAds, messageCode for messageAds, showIndexCode for the splash in showAds, hlBannerCode
     * for hlBanner and listMessageCode for messageListAds.
     */
    private String bannerCode = "YOUR_BANNER_CODE_ID";
    private String screenCode = "YOUR_SCREEN_CODE_ID";
    private String messageCode = "YOUR_MESSAGE_CODE_ID";
    private String showIndexCode = "YOUR_SPLASH_CODE_ID";
    private String hlBannerCode = "YOUR_HL_BANNER_CODE_ID";
    private String listMessageCode = "YOUR_LIST_MESSAGE_CODE_ID";
    /**
     * Channel value sent as the ch parameter in adsStatus.
     */
    private String ch = "hw";
    /**
     * Set by userInfo and null until then; a null uid is concatenated into the query as the text
     * null.
     */
    String uid;
    /**
     * The msg string from the last parsed server reply in adsStatus; left unchanged if the request
     * or parsing fails.
     */
    public String adsControl;

    /**
     * Reads every row of loginToken with no filter or ordering and keeps the uid of the last row
     * visited; with no rows, uid keeps its previous value.
     */
    public void userInfo(SQLiteDatabase db) {

        Cursor cursor = db.query("loginToken", null, "", null, null, null, "");
        if (cursor.moveToFirst()) {
            do {
                uid = cursor.getString(cursor.getColumnIndex("uid"));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public Boolean adsStatus(SQLiteDatabase db) {

        userInfo(db);

        // Relative path handed to HttpRequest.doGet; uid 42 gives Index/showAds?ch=hw&uid=42.
        String param = "Index/showAds?ch=" + ch + "&uid=" + uid;
        HttpRequest httpRequest = new HttpRequest();
        try {
            String result = httpRequest.doGet(param);

            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException if msg is absent, which lands in the catch below.
            adsControl = jsonObject.getString("msg");
            // Only the exact text true enables ads; any other msg, such as TRUE or false, returns
            // false.
            if (adsControl.equals("true")) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception (failed request, a reply that is not a JSON object, or
        // no msg), so errors leave ads enabled.
        return true;

    }


    /**
     * type picks the loader once the SDK is ready: 1 bannerAds, 2 screenAds, 3 messageAds, 4 the
     * splash via showAds, 5 hlBanner, 6 messageListAds; any other value initializes the SDK and
     * loads nothing. status is normally the result of adsStatus, and a null status throws
     * NullPointerException when unboxed.
     */
    public void init(Context context, LinearLayout linearLayout, Activity activity, int type, Boolean status) {

        //初始化穿山甲
        MyDatabaseHelper helper = new MyDatabaseHelper(activity);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Ads also require this table to hold at least one row; its columns are never read.
        Cursor cursor = db.query("dialog", null, "", null, null, null, "");
        if (status && cursor.getCount() > 0) {
            // The loaders are called only from success, so no ad request is made unless
            // initialization reports success.
            TTAdSdk.init(context,
                    new TTAdConfig.Builder()
                            .appId(appId)
                            .useTextureView(true)
                            .appName(appName)
                            .titleBarTheme(1)
                            .allowShowNotify(true)
                            .debug(true)
                            .directDownloadNetworkType(4)
                            .asyncInit(true)
                            .supportMultiProcess(false)
                            .build(), new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            if (type == 1) {
                                bannerAds(context, linearLayout, activity);
                            } else if (type == 2) {
                                screenAds(context, activity);
                            } else if (type == 3) {
                                messageAds(context, linearLayout, activity);
                            } else if (type == 4) {
                                tools.showOpen = false;
                                showAds(context, linearLayout, activity);

                            } else if (type == 5) {
                                hlBanner(context, linearLayout, activity);

                            } else if (type == 6) {

                                messageListAds(context, linearLayout, activity);

                            }
                        }

                        @Override
                        public void fail(int i, String s) {
                            // On failure only a short toast with the SDK's message appears; no
                            // loader runs.
                            Toast.makeText(context, "广告调用失败" + s, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            System.out.println("ads---false");
        }
    }

    /**
     * Loads a splash ad sized to the screen width in dp and the height from UIUtils.getHeight, and
     * shows it in linearLayout, replacing whatever the layout held. Errors and timeouts leave the
     * layout unchanged.
     */
    public void showAds(Context context, LinearLayout linearLayout, Activity activity) {

        float width = UIUtils.getScreenWidthDp(context);
        float height = UIUtils.getHeight(activity);

        // Each loader creates its own TTAdNative from context, which relies on init having started
        // the SDK.
        TTAdNative ad = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(showIndexCode)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        ad.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                View view = ttSplashAd.getSplashView();
                // A null splash view adds nothing, but the interaction listener is still attached.
                if (view != null) {
                    linearLayout.removeAllViews();
                    linearLayout.addView(view);
                }
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {

                    }

                    @Override
                    public void onAdShow(View view, int i) {

                    }

                    @Override
                    public void onAdSkip() {
                        // Skipping or the countdown ending empties the layout, removing the splash
                        // view.
                        linearLayout.removeAllViews();

                    }

                    @Override
                    public void onAdTimeOver() {
                        linearLayout.removeAllViews();
                    }
                });

            }
        });
    }

    /**
     * Asks for up to three native express ads at an accepted width of 500 and height of 0, then
     * shows only one.
     */
    public void messageListAds(Context context, LinearLayout linearLayout, Activity activity) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(listMessageCode)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(500, 0)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String s) {
                System.out.println("请求失败：code:" + i + "message:" + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // list.get(0) assumes at least one ad was delivered; any others in the list are
                // dropped.
                TTNativeExpressAd ad = list.get(0);
                bindMessageListener(ad, linearLayout, activity);
                ad.render();
            }
        });
    }

    /**
     * Same flow as bannerAds, but with hlBannerCode and a 600 by 150 accepted size instead of 600
     * by 90.
     */
    public void hlBanner(Context context, LinearLayout linearLayout, Activity activity) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(hlBannerCode)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(600, 150).setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                System.out.println("请求失败：code:" + i + "message:" + s);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                TTNativeExpressAd ad = list.get(0);
                // 30 * 1000 gives a slide interval of 30000 ms.
                ad.setSlideIntervalTime(30 * 1000);
                bindBannerListener(ad, linearLayout, activity);
                ad.render();
            }
        });
    }


    /**
     * Loads banner ads for bannerCode at a 600 by 90 accepted size; the first ad gets
     * bindBannerListener, which appends it to linearLayout once rendered.
     */
    public void bannerAds(Context context, LinearLayout linearLayout, Activity activity) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerCode)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(600, 90).setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                System.out.println("请求失败：code:" + i + "message:" + s);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                TTNativeExpressAd ad = list.get(0);
                ad.setSlideIntervalTime(30 * 1000);
                bindBannerListener(ad, linearLayout, activity);
                ad.render();
            }
        });
    }

    /**
     * Loads a full-screen video ad and shows it on activity; no layout is involved, so there is no
     * LinearLayout parameter.
     */
    public void screenAds(Context context, Activity activity) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(screenCode)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(2)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                System.out.println("请求失败：code:" + i + "message:" + s);

            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Shown straight from the load callback, without waiting for either cached
                // callback, with the GAME_GIFT_BONUS scene and null as the third argument.
                ttFullScreenVideoAd.showFullScreenVideoAd(activity,
                        TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }
        });
    }

    /**
     * Same flow as messageListAds, but requests a single ad with messageCode.
     */
    public void messageAds(Context context, LinearLayout linearLayout, Activity activity) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(messageCode)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 0)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String s) {
                System.out.println("请求失败：code:" + i + "message:" + s);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                TTNativeExpressAd ad = list.get(0);

                bindMessageListener(ad, linearLayout, activity);
                ad.render();
            }
        });
    }

    /**
     * Static, so it needs no Ads instance. A successful render appends the view without clearing
     * first, so repeated loads into the same layout stack views, and a dislike selection empties
     * the whole layout.
     */
    public static void bindMessageListener(TTNativeExpressAd ttNativeExpressAd, LinearLayout linearLayout, Activity activity) {
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // addView appends; earlier children of the layout remain.
                linearLayout.addView(view);
            }
        });
        ttNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Removes every child of the layout, not only this ad's view.
                linearLayout.removeAllViews();


            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });

    }

    //    banner广告回调
    private static void bindBannerListener(TTNativeExpressAd ttNativeExpressAd, LinearLayout linearLayout, Activity activity) {
        // Banner events are only logged; a successful render appends the view to linearLayout, as
        // in bindMessageListener.
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("Banner被点击", "点击");

            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("广告Banner展示成功", "successful");

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("广告Banner渲染失败", "Fail");

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("广告Banner渲染成功", "successful");
                linearLayout.addView(view);

            }
        });
//        dislike设置
        ttNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            // Both onSelected and onCancel empty the layout, so the banner is removed either way;
            // enforce only adds a console line.
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                linearLayout.removeAllViews();
                if (enforce) {
                    System.out.println("强制关闭");
                }
            }

            @Override
            public void onCancel() {
                System.out.println("点击了取消");
                linearLayout.removeAllViews();
            }
        });



    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {

    }

}
