// Stand-in for the Switcher library: a small working replacement written from this app's calls.
package com.bitvale.switcher;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A toggle drawn as a track with a round knob that slides to the right when it is on. */
public class Switcher extends View {
    /**
     * The track colors are fixed here; this stub ignores the layout's attributes and reads no
     * switcher_on_color or switcher_off_color, unlike the Switcher library, where those attributes
     * set the colors.
     */
    private static final int ON_COLOR = Color.parseColor("#4caf50");
    private static final int OFF_COLOR = Color.parseColor("#bdbdbd");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argb = new ArgbEvaluator();
    private boolean checked;
    /** Where the knob is, 0 at the left (off) to 1 at the right (on). */
    private float progress;
    private ValueAnimator animator;
    private Function1<? super Boolean, Unit> listener;

    public Switcher(Context context) {
        this(context, null);
    }

    public Switcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /** Sets the state, slides or jumps the knob there, and tells the listener of a change. */
    public void setChecked(boolean checked, boolean withAnimation) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (withAnimation) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(200);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
        if (listener != null) {
            listener.invoke(checked);
        }
    }

    public void setOnCheckedChangeListener(Function1<? super Boolean, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked, true);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft(), top = getPaddingTop();
        float radius = Math.min(w, h) / 2;
        paint.setColor((int) argb.evaluate(progress, OFF_COLOR, ON_COLOR));
        canvas.drawRoundRect(left, top, left + w, top + h, radius, radius, paint);
        float knobX = left + radius + (w - 2 * radius) * progress;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, top + h / 2, radius * 0.8f, paint);
    }
}
