/*
 * Starts a WeChat payment. It checks that WeChat is installed, fetches the order for payId and uid
 * from the server's Pay/wxPay, copies its fields into a PayReq, and sends the request through the
 * IWXAPI. Failures show a toast instead of throwing.
 */
package com.talrenix.qmcm.util;

import android.content.Context;
import android.widget.Toast;

import com.talrenix.qmcm.HttpRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;

/**
 * WeChat Pay: asks the server for an order of the chosen plan and hands it to WeChat.
 */
public class Pay {

    public void prepayId(IWXAPI api, Context context, int payId, String uid) {
        // Checked before any network call, so a phone without WeChat never creates a server order.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // doGet blocks the calling thread until the server answers. A missing "data" object,
            // or any missing field below, throws into the catch and shows the failure toast.
            JSONObject order = new JSONObject(new HttpRequest().doGet("Pay/wxPay?uid=" + uid + "&id=" + payId)).getJSONObject("data");
            PayReq req = new PayReq();
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
            // The app id comes from the server's order, so registration uses the id the order was
            // signed for, and it happens before sendReq.
            api.registerApp(req.appId);
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "订单创建失败", Toast.LENGTH_SHORT).show();
        }
    }
}
