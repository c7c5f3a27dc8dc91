/*
 * Draws a horizontal progress bar: a rounded background filling the view, then a rounded bar whose
 * width is progress percent of the view width, then a text label placed at the bar's end. Colors
 * come from the RoundedRectProgressBar styleable attributes, and progress is a public field read
 * only in onDraw.
 */
package com.talrenix.qmcm.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talrenix.qmcm.R;

public class RoundedRectProgressBar extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int barColor;
    public int backColor;
    private int textColor;
    /**
     * Expected in 0 to 100; width 300 and progress 40 give a bar 120 px wide. Assigning it does
     * not redraw by itself; the new value shows on the next draw.
     */
    public int progress;
    private float radius;

    public RoundedRectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRectProgressBar(Context context) {
        this(context, null);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedRectProgressBar, defStyleAttr, 0);
        int indexCount = array.getIndexCount();

        // Only attributes actually set are visited, so a color left out of the XML stays 0, which
        // draws fully transparent, rather than taking the getColor default.
        for(int i=0; i<indexCount;i++){
            int attr = array.getIndex(i);
            switch (attr){
                case R.styleable.RoundedRectProgressBar_backColor:
                    backColor = array.getColor(attr,Color.GRAY);
                    break;
                case R.styleable.RoundedRectProgressBar_barColor:
                    barColor = array.getColor(attr, Color.GREEN);
                    break;
                case R.styleable.RoundedRectProgressBar_textColor:
                    textColor = array.getColor(attr, Color.WHITE);
                    break;

            }
        }
        // The TypedArray is returned to the pool once all colors are read.
        array.recycle();


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Corner radius is a fifth of the height, divided as integers before widening: height 48
        // gives 9, not 9.6.
        radius = getMeasuredHeight()/5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画底部
        mPaint.setColor(backColor);
        mPaint.setStyle(Paint.Style.FILL);
        RectF rectBack = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rectBack, radius, radius, mPaint);
        //画进度
        mPaint.setColor(barColor);
        mPaint.setStyle(Paint.Style.FILL);
        // Float division keeps fractional widths; progress 0 gives a zero-width rect, so only the
        // background shows.
        RectF rectBar = new RectF(0, 0, getMeasuredWidth() * progress /100f, getMeasuredHeight());
        canvas.drawRoundRect(rectBar, radius, radius, mPaint);
        //画文字
        mPaint.setColor(textColor);
        // Text size follows the view height: height 24 gives size 20.
        mPaint.setTextSize(getMeasuredHeight() / 1.2f);
        String text = "";
        // The label's right edge sits 10 px before the bar's end, computed with integer division
        // here; subtracting half of ascent plus descent from the middle centers the glyphs
        // vertically, since ascent is negative.
        canvas.drawText(text, getMeasuredWidth() * progress/100 - mPaint.measureText(text)-10, getMeasuredHeight()/2f - mPaint.getFontMetrics().ascent/2 - mPaint.getFontMetrics().descent/2, mPaint);

    }

}
