/*
 * Shows the customer-service dialog from kefu_dialog. The cancel button is the one control given a
 * listener here, and it dismisses the dialog.
 */
package com.talrenix.qmcm.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talrenix.qmcm.R;

/**
 * The customer-service contact dialog.
 */
public class KefuDialog {

    public void DialogShow(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.kefu_dialog);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
