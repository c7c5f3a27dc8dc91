/*
 * A button for SMS-code requests. start() saves the current label, disables the button, and shows
 * the remaining seconds once a second for 60 seconds. It then restores the label and enables the
 * button again.
 */
package com.talrenix.qmcm.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The "get code" button: start() disables it and counts 60 seconds down on its text.
 */
public class TimingButton extends AppCompatButton {
    private CharSequence label;

    public TimingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Read again on every start, so whatever text the button has at that moment comes back at
        // the end.
        label = getText();
        setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,980 ms left shows "60秒后重发" and 1,000 ms shows "1秒后重发".
                setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                setText(label);
                setEnabled(true);
            }
        }.start();
    }
}
