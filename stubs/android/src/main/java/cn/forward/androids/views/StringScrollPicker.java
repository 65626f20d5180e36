// Replacement for the androids library's StringScrollPicker: a vertical wheel of strings; the row in the middle is the selected one.
package cn.forward.androids.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings whose state is scrollY, the distance from row 0 to the middle, and the
 * selected row derived from it. Each row is a fifth of the padded height, so at 200 px a row is 40
 * px. moveTo clamps scrollY to 0 through (size − 1) × row height and selects the nearest row:
 * scrollY 90 gives round(2.25) = row 2. A drag moves scrollY. On release, a fast swipe flings
 * through the OverScroller, and computeScroll follows it. Otherwise, and after a fling, settle
 * snaps to the selected row. setSelectedPosition jumps with no animation, taking the nearest end
 * for positions outside the list.
 */
public class StringScrollPicker extends View {
    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private List<? extends CharSequence> data = new ArrayList<>();
    private int selectedPosition;
    private int selectedColor = Color.BLACK;
    private int unselectedColor = Color.LTGRAY;
    // Distance scrolled from the first row to the middle, in pixels.
    private float scrollY;
    private float lastTouchY;
    private boolean flinging;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StringScrollPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public List<? extends CharSequence> getData() {
        return data;
    }

    /** A new list starts at its first row. */
    public void setData(List<? extends CharSequence> data) {
        this.data = data == null ? new ArrayList<CharSequence>() : new ArrayList<>(data);
        setSelectedPosition(0);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** A position outside the list is taken as its nearest end. */
    public void setSelectedPosition(int position) {
        scroller.forceFinished(true);
        flinging = false;
        selectedPosition = Math.max(0, Math.min(data.size() - 1, position));
        scrollY = selectedPosition * itemHeight();
        invalidate();
    }

    /** Null while the list is empty. */
    public CharSequence getSelectedItem() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    /** The colour of the middle row and of the others. */
    public void setColor(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        invalidate();
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) VISIBLE_ROWS;
    }

    private float maxScroll() {
        return Math.max(0, data.size() - 1) * itemHeight();
    }

    private void moveTo(float y) {
        scrollY = Math.max(0, Math.min(maxScroll(), y));
        float itemHeight = itemHeight();
        if (itemHeight > 0 && !data.isEmpty()) {
            selectedPosition = Math.max(0, Math.min(data.size() - 1, Math.round(scrollY / itemHeight)));
        }
        invalidate();
    }

    private void settle() {
        flinging = false;
        int target = Math.round(selectedPosition * itemHeight());
        scroller.startScroll(0, Math.round(scrollY), 0, target - Math.round(scrollY));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (VISIBLE_ROWS * 40 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollY = selectedPosition * itemHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        if (itemHeight <= 0 || data.isEmpty()) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int first = Math.max(0, (int) Math.floor(scrollY / itemHeight) - VISIBLE_ROWS / 2 - 1);
        int last = Math.min(data.size() - 1, (int) Math.ceil(scrollY / itemHeight) + VISIBLE_ROWS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float offset = i * itemHeight - scrollY;
            // 1 in the middle, falling to 0 two rows away.
            float nearness = Math.max(0, 1 - Math.abs(offset) / (itemHeight * (VISIBLE_ROWS / 2)));
            paint.setTextSize(itemHeight * (0.35f + 0.15f * nearness));
            paint.setColor(i == selectedPosition ? selectedColor : unselectedColor);
            float baseline = centerY + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(data.get(i).toString(), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(scrollY + lastTouchY - event.getY());
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    flinging = true;
                    scroller.fling(0, Math.round(scrollY), 0, -velocity, 0, 0, 0, Math.round(maxScroll()));
                    invalidate();
                } else {
                    settle();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            if (scroller.isFinished() && flinging) {
                settle();
            }
        } else if (flinging) {
            settle();
        }
    }
}
