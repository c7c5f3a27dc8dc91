/*
 * Shows the payment-choice dialog and reports the tapped option's index, 0 for wxPay and 1 for
 * aliPay, to the listener given to setOnItemClick.
 */
package com.talrenix.qmcm.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talrenix.qmcm.R;

/**
 * Choice of payment: 微信支付 (0) or 支付宝 (1). A choice closes the dialog and is reported.
 */
public class ChangePayDialog {
    private OnItemClick onItemClick;

    public void ChangePay(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.change_pay_dialog);
        // The order of this array fixes the indexes reported, so adding or reordering ids changes
        // what callers receive for each choice.
        int[] choices = {R.id.wxPay, R.id.aliPay};
        for (int i = 0; i < choices.length; i++) {
            // A final copy of the loop index, because the click listener captures it and runs
            // after the loop has ended.
            final int position = i;
            dialog.findViewById(choices[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs, so the listener may start a
                    // payment or open another dialog. onItemClick is called without a null check,
                    // so setOnItemClick must be called before any tap.
                    dialog.dismiss();
                    onItemClick.onItemClick(position);
                }
            });
        }
        dialog.show();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
