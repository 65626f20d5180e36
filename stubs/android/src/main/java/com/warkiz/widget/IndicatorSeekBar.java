// Replacement for the IndicatorSeekBar library's seek bar: a track from its minimum to its maximum, a thumb to drag, and an indicator bubble above it.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final Indicator indicator;
    private OnSeekChangeListener listener;
    private float max = 100;
    private float progress;
    private int lastReported = -1;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads none of the library's isb_ attributes from XML, such as the maximum, minimum or
     * progress. The maximum starts at 100 and the minimum and progress at 0 until code sets them.
     */
    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        indicator = new Indicator(context);
        TypedArray accent = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        progressPaint.setColor(accent.getColor(0, Color.rgb(0x3F, 0x51, 0xB5)));
        accent.recycle();
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public float getMax() {
        return max;
    }

    /** A max below 0 is taken as 0; the progress is kept within it. */
    public void setMax(float max) {
        this.max = Math.max(0, max);
        setProgress(progress);
    }

    /** The progress rounded to a whole step. */
    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackLength() {
        return Math.max(0, getWidth() - getPaddingRight() - thumbRadius() - trackStart());
    }

    private float thumbX() {
        return trackStart() + (max > min ? (progress - min) / (max - min) : 0) * trackLength();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius() + 8 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float end = trackStart() + trackLength();
        float thumbX = thumbX();
        canvas.drawLine(trackStart(), y, end, y, trackPaint);
        canvas.drawLine(trackStart(), y, thumbX, y, progressPaint);
        canvas.drawCircle(thumbX, y, thumbRadius(), progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastReported = -1;
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                seekTo(event.getX());
                indicator.show(this, thumbX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                indicator.show(this, thumbX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                seekTo(event.getX());
                indicator.hide();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the thumb under x; the listener hears of each new whole step. */
    private void seekTo(float x) {
        float length = trackLength();
        float fraction = length > 0 ? (x - trackStart()) / length : 0;
        setProgress(min + Math.max(0, Math.min(1, fraction)) * (max - min));
        int step = getProgress();
        if (step != lastReported) {
            lastReported = step;
            if (listener != null) {
                listener.onSeeking(new SeekParams(step));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.hide();
        super.onDetachedFromWindow();
    }

    private float min;

    /** The lowest progress the bar is set to; a progress below it is raised to it. */
    public void setMin(float min) {
        this.min = Math.max(0, Math.min(max, min));
        if (progress < this.min) setProgress(this.min);
    }
}
