package com.talrenix.qmcm.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Starts spinning as soon as it is built, turning 5 degrees every 50 ms, which is 100 degrees a
 * second. At 6000 degrees, after 60 seconds, the thread joins itself and blocks until interrupted,
 * so the rotation stops. Leaving the window interrupts the thread, which ends it.
 */
public class RotateView extends AppCompatImageView implements Runnable{
    private float mCurDegree = 0;
    public Thread thread;

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thread = new Thread(this);
        thread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        thread.interrupt();
    }

    //获取控件的中心点
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setPivotX(getMeasuredWidth()/2);
        setPivotY(getMeasuredHeight()/2);
    }

    /**
     * 让控件旋转起来
     **/
    @Override
    public void run() {
        while (!thread.isInterrupted()) {
            setRotation(mCurDegree);
            mCurDegree += 5;
            postInvalidate();
            SystemClock.sleep(50);
            if (mCurDegree >= 6000) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
