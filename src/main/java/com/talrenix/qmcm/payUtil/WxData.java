/*
 * Constants for WeChat SDK calls: the app and merchant identifiers, key and secret, plus the state
 * and scope sent with each login request.
 */
package com.talrenix.qmcm.payUtil;

public class WxData {
    /** APPID */
    public static final String WEIXIN_APP_ID="YOUR_WEIXIN_APP_ID";
    /**商户id ***/
    public static final String MCHID="YOUR_MCH_ID";
    /**商户秘钥***/
    public static final String MCHKEY="YOUR_MCH_KEY";
    public static final String APP_SECRET="YOUR_APP_SECRET";
    public static final String STATE = "wechat_sdk_demo_test_neng";
    public static final String SCOPE = "snsapi_userinfo";
}
