/*
 * Builds a two-button dialog from custom_dialog. The Builder collects the title, the message and
 * each button's text and listener, then create inflates the layout, fills the views and wires both
 * buttons. The dialog is not cancelable, so back or an outside tap leaves it open. The buttons
 * never dismiss it themselves, so each listener decides whether it closes.
 */
package com.talrenix.qmcm.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrenix.qmcm.R;

/**
 * A dialog with a title, a message and two buttons; it can't be dismissed without a choice.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * All four texts start as null until their setter runs, and setText(null) shows an empty
         * view.
         */
        private String title, message, positiveText, negativeText;
        /**
         * Called on click with the dialog and DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE,
         * the same arguments AlertDialog passes its listeners.
         */
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * create does not show the dialog; the caller calls show() on the result. Each call builds
         * a new dialog from the Builder's current values.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setContentView(R.layout.custom_dialog);
            // Set before returning so a back press can't bypass both buttons.
            dialog.setCancelable(false);
            ((TextView) dialog.findViewById(R.id.dialogTitle)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialogMessage)).setText(message);
            bind((Button) dialog.findViewById(R.id.dialogPositive), positiveText, positiveListener, dialog, DialogInterface.BUTTON_POSITIVE);
            bind((Button) dialog.findViewById(R.id.dialogNegative), negativeText, negativeListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * Gives the button its text and routes its click to the listener as
         * listener.onClick(dialog, which). A button whose listener was never set has a null
         * listener here.
         */
        private static void bind(Button button, String text, final DialogInterface.OnClickListener listener, final Dialog dialog, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
