package com.talrenix.qmcm;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Modal loading dialog: a spinning RotateView above its message.
 */
public class LoadingDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null, false);
        TextView message = view.findViewById(R.id.loadingText);
        message.setText(msg);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /** Dialog.dismiss posts itself to the dialog's own thread, so any thread may call this. */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
