/*
 * Custom view that draws a circular progress indicator: a track ring, an optional background disc,
 * a centred percentage and a progress arc or pie sector. Attributes are read once in the
 * constructor, so style, startAngle, backColor and textIsDisplayable cannot change afterwards.
 * setProgress clamps and redraws; the colour and size setters only store values, which appear at
 * the next redraw.
 */
package com.mobile.shannon.pax.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.shannon.pax.R;

public class RoundProgressBar extends View {

    public final Paint paint = new Paint();
    public int circleColor;// 圆环的颜色
    public int circleProgressColor;// 圆环进度的颜色
    public int textColor;// 中间进度百分比的字符串的颜色
    public float textSize;// 中间进度百分比的字符串的字体
    public float roundWidth;// 圆环的宽度
    public int max;// 总进度
    public int progress;// 当前进度

    public final boolean textIsDisplayable;// 是否显示中间的进度

    // 0：空心圆弧，1：实心扇形
    public final int style;

    /**
     * Canvas degrees, measured clockwise from the 3 o'clock direction; the default -90 starts the
     * arc at 12 o'clock.
     */
    public final int startAngle;

    /**
     * Zero, the default, means no background disc is drawn.
     */
    public final int backColor;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_round_color, 0xFFFF0000);
        circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_round_progress_color, 0xFF00FF00);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, 0xFF00FF00);
        // These defaults are raw pixels: getDimension returns pixels, and the fallback values 15
        // and 5 are not scaled by density.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_round_width, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_text_is_displayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        startAngle = mTypedArray.getInt(R.styleable.RoundProgressBar_start_angle, -90);
        backColor = mTypedArray.getColor(R.styleable.RoundProgressBar_back_color, 0);

        mTypedArray.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The width alone sets both centre coordinates, so a square view is expected. The radius
        // sits half a stroke inside the edge: width 200 and roundWidth 10 give centre 100, radius
        // 95 and a stroke spanning 90 to 100.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        // The disc uses the ring's centre-line radius, so it paints over the inner half of the
        // track stroke.
        if (backColor != 0) {
            paint.setAntiAlias(true);
            paint.setColor(backColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centre, centre, radius, paint);
        }

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

        // Float division, e.g. progress 30 of max 120 gives 25. With max 0, progress is also
        // clamped to 0, 0/0 is NaN and the int cast yields 0, so no label is drawn.
        int percent = (int) (((float) progress / (float) max) * 100);  // 中间的进度百分比
        float textWidth = paint.measureText(percent + "%");

        // The label is drawn only in arc style and never at 0%; adding half the text size to the
        // baseline roughly centres it vertically.
        if (textIsDisplayable && percent != 0 && style == 0) {
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
        }

        /*
         * 描边进度
         */
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(circleProgressColor);  // 设置进度的颜色

        RectF oval = new RectF(centre - radius, centre - radius,
                centre + radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // Integer sweep: progress 1 of max 3 gives 360*1/3 = 120 degrees.
                canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, false, paint);  // 根据进度画圆弧
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    // useCenter true joins the arc ends to the centre, forming a sector; the draw
                    // is skipped at zero progress.
                    canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, true, paint);  // 根据进度画圆弧
                }
                break;
        }
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        // Zero is accepted; the current progress is neither re-clamped nor redrawn here.
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Clamps into 0..max, e.g. with max 100, -5 becomes 0 and 150 becomes 100. postInvalidate lets
     * this be called from any thread, and synchronized shares the lock with getMax and setMax.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if(progress > max) {
            progress = max;
        }
        if(progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }
}
