package com.talrenix.qmcm.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.talrenix.qmcm.HttpRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Alipay: asks the server for an order of the chosen plan, pays it through PayTask off the main
 * thread and tells the handler what 1 when paid, else 0.
 */
public class AlipayData {

    public void orderInfo(final Context context, final Handler handler, String uid, int payId) {
        final String orderInfo;
        try {
            orderInfo = new JSONObject(new HttpRequest().doGet("Pay/aliPay?uid=" + uid + "&id=" + payId))
                    .getJSONObject("data").getString("orderInfo");
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask((Activity) context).payV2(orderInfo, true);
                handler.sendMessage(handler.obtainMessage("9000".equals(result.get("resultStatus")) ? 1 : 0, result));
            }
        }).start();
    }
}
