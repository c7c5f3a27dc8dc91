/*
 * Shows a centred, full-width dialog built from the pay_success layout. DialogShow creates a new
 * Dialog on each call and keeps it in dialog so that both click handlers can dismiss it. The
 * cancel icon only closes the dialog. The submit icon closes it and starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing MainActivity in the task.
 */
package com.talrenix.qmcm.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrenix.qmcm.MainActivity;
import com.talrenix.qmcm.R;

public class SuccessDialog {

    Dialog dialog;
    public View app;

    //支付成功弹框
    public void DialogShow(Context context, String day) {
        dialog = new Dialog(context);
        app = LayoutInflater.from(context).inflate(R.layout.pay_success, null, false);
        dialog.setContentView(app);
        // The window is configured after show(); the MATCH_PARENT width set below replaces the
        // dialog's default wrap size.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView cancel = app.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView payDesc = app.findViewById(R.id.payDesc);
        // day is compared as text. "0" leaves the description empty, while any other value, such
        // as "30", is inserted into the VIP-days message. A null day throws here.
        if (day.equals("0")) {
            payDesc.setText("");
        } else {
            payDesc.setText("恭喜您获得" + day + "天VIP特权");
        }
        ImageView submit = app.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }


}
