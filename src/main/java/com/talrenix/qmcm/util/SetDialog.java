/*
 * Shows a centered settings dialog with two exclusive choices, changing the password and closing
 * the account, tracked in index as 0 and 1. Tapping a choice swaps the two check images. The
 * submit button opens PasswordActivity for 0 or a WriteDialog confirmation for 1, then dismisses
 * this dialog.
 */
package com.talrenix.qmcm.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talrenix.qmcm.MyDatabaseHelper;
import com.talrenix.qmcm.PasswordActivity;
import com.talrenix.qmcm.R;

public class SetDialog {
    public View app;
    Dialog dialog;
    private MyDatabaseHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * 0 selects the password choice by default, so submitting without a tap opens
     * PasswordActivity.
     */
    Integer index = 0;
    public void nameDialog(final Context context) {
        // Kept in a field so the listeners can dismiss it.
        dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.set_dialog, null, false);
        app = view;
        dialog.setContentView( view);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dbHelper = new MyDatabaseHelper(context);
        db = this.dbHelper.getReadableDatabase();
        final ImageView updatePassword = view.findViewById(R.id.updatePassword);
        final ImageView layoutLogin = view.findViewById(R.id.layoutLogin);
        updatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener sets index and swaps both images together, keeping the check mark
                // in step with what submit will do.
                index = 0;
                layoutLogin.setImageResource(R.drawable.paycheckback);
                updatePassword.setImageResource(R.drawable.paydialogcheck);
            }
        });
        layoutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 1;
                layoutLogin.setImageResource(R.drawable.paydialogcheck);
                updatePassword.setImageResource(R.drawable.paycheckback);
            }
        });
        ImageView submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == 0) {
                    Intent intent = new Intent(context, PasswordActivity.class);
                    context.startActivity(intent);
                }else {
                    WriteDialog writeDialog = new WriteDialog();
                    // WriteDialog gets the confirmation text and the value 2, shown on the dialog
                    // view's context.
                    writeDialog.DialogShow(app.getContext(),"确定要注销账号吗？\n注销后不可恢复数据",2);
                }
                // Dismissal follows either branch, so this dialog closes as the next screen or
                // confirmation opens.
                dialog.dismiss();
            }
        });
    }
}
