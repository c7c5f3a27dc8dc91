/*
 * Registers the app with the WeChat SDK and starts an authorization login. initWx must run first,
 * because it sets the shared api and Context that longWx uses, and it gives UIUtils the same
 * Context.
 */
package com.talrenix.qmcm.payUtil;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxLogin {
    public static IWXAPI api;
    public static Context mContext;
    public static void  initWx(Context context){
        UIUtils.initContext(context);
        mContext=context;
        api = WXAPIFactory.createWXAPI(context,WxData.WEIXIN_APP_ID,true);
        api.registerApp(WxData.WEIXIN_APP_ID);
    }
    public static void longWx(){
        // If the WeChat client is missing, a toast says so and no request is sent.
        if(!api.isWXAppInstalled()){
            Toast.makeText(mContext,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req re=new SendAuth.Req();
        re.scope=WxData.SCOPE;
        re.state=WxData.STATE;
        api.sendReq(re);
    }
}
