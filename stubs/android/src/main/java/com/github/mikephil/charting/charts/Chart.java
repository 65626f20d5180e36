// Stand-in for the MPAndroidChart library: a small working replacement written from this app's calls.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart with the x axis along one edge and y axes at the sides. Subclasses draw the data inside
 * the content rectangle through px() and py(). A tap highlights the nearest entry and shows the
 * marker there; pinching zooms the x axis and dragging then moves along it.
 */
public abstract class Chart<D extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected static final ValueFormatter NUMBER = new ValueFormatter() { };

    protected final float density;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF content = new RectF();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * The description and legend only hold their settings here: onDraw draws neither, while the
     * library's chart draws both when they are enabled.
     */
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;
    private D data;
    private MarkerView marker;
    protected Highlight highlight;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    private float zoom = 1f;
    /** The x value at the left edge of the content, and the x span it shows. */
    private float visibleMin;
    private float visibleSpan = 1f;
    private float fullSpan = 1f;
    private float yMin;
    private float yMax = 1f;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightNearest(e.getX());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapToZoomEnabled) {
                    // A double tap zooms only the x axis, by 1.4, and does not check
                    // scaleXEnabled; the library's double tap scales each axis whose scaling is
                    // enabled.
                    zoomAround(e.getX(), 1.4f);
                }
                return doubleTapToZoomEnabled;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!dragEnabled || zoom <= 1f) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                visibleMin += dx / content.width() * visibleSpan;
                invalidate();
                return true;
            }
        });
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!scaleXEnabled) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                zoomAround(detector.getFocusX(), detector.getScaleFactor());
                return true;
            }
        });
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    /** Takes the data away; nothing is drawn until new data is set. */
    public void clear() {
        data = null;
        highlight = null;
        zoom = 1f;
        invalidate();
    }

    /** Call after the data changed, so that its bounds are worked out again. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    /** Kept for the callers; pinching zooms the x axis only. */
    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    /** Reveals the data from left to right. */
    public void animateX(int durationMillis) {
        phaseX = 0f;
        animatePhase(durationMillis, new LinearInterpolator(), true);
    }

    /** Grows the data up from the bottom. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        phaseY = 0f;
        animatePhase(durationMillis, easing, false);
    }

    private void animatePhase(int durationMillis, TimeInterpolator interpolator, boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> {
            if (x) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    /** How far the x range reaches past the first and last entries. */
    protected float xRangePadding() {
        return 0f;
    }

    protected abstract void drawData(Canvas canvas);

    public float px(float x) {
        return content.left + (x - visibleMin) / visibleSpan * content.width();
    }

    public float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private void zoomAround(float pixelX, float factor) {
        float focus = visibleMin + (pixelX - content.left) / content.width() * visibleSpan;
        // Zoom is held between 1 and 20 times; the library sets no such upper limit by default.
        zoom = Math.max(1f, Math.min(20f, zoom * factor));
        visibleSpan = fullSpan / zoom;
        visibleMin = focus - (pixelX - content.left) / content.width() * visibleSpan;
        invalidate();
    }

    private void highlightNearest(float pixelX) {
        if (data == null) {
            return;
        }
        Highlight nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                // Only the pixel distance along x counts, and the nearest entry is taken however
                // far away the tap is; the library also weighs the y distance and ignores taps
                // beyond its maximum highlight distance.
                float distance = Math.abs(px(set.getEntryForIndex(j).getX()) - pixelX);
                if (distance < best) {
                    best = distance;
                    nearest = new Highlight(i, j);
                }
            }
        }
        boolean same = nearest != null && highlight != null && nearest.getDataSetIndex() == highlight.getDataSetIndex()
                && nearest.getEntryIndex() == highlight.getEntryIndex();
        highlight = same ? null : nearest;
        invalidate();
    }

    protected boolean isHighlighted(int dataSetIndex, int entryIndex) {
        return highlight != null && highlight.getDataSetIndex() == dataSetIndex && highlight.getEntryIndex() == entryIndex;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return false;
        }
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    /** The step between labels: 1, 2 or 5 times a power of ten, at least raw. */
    private static float niceStep(float raw) {
        if (raw <= 0) {
            return 1f;
        }
        // Steps here are only 1, 2, 5 or 10 times a power of ten; the library rounds the raw
        // interval to one significant digit, so it can also pick steps such as 3 or 4.
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        for (float factor : new float[]{1f, 2f, 5f}) {
            if (factor * magnitude >= raw) {
                return factor * magnitude;
            }
        }
        return 10 * magnitude;
    }

    private static List<Float> steps(float from, float to, float step) {
        List<Float> values = new ArrayList<>();
        for (float v = (float) Math.ceil(from / step - 1e-4) * step; v <= to + step * 1e-4; v += step) {
            values.add(v);
        }
        return values;
    }

    private float labelWidth(AxisBase axis, List<Float> values) {
        float width = 0;
        for (float v : values) {
            width = Math.max(width, textPaint.measureText(axis.getValueFormatter().getFormattedValue(v)));
        }
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data the view stays blank, where the library's chart writes its no-data text.
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        float pad = xRangePadding();
        float fullMin = data.getXMin() - pad;
        fullSpan = Math.max(data.getXMax() + pad - fullMin, 1e-3f);
        visibleSpan = fullSpan / zoom;
        visibleMin = Math.max(fullMin, Math.min(visibleMin, fullMin + fullSpan - visibleSpan));

        // The y range starts at the left axis minimum or the lowest value, ends on the next whole
        // step, and serves both axes; the library instead pads the data range by ten percent at
        // each unset end and gives each axis the range of its own data sets.
        yMin = axisLeft.hasAxisMinimum() ? axisLeft.getAxisMinimum() : data.getYMin();
        float yStep = niceStep((Math.max(data.getYMax(), yMin + 1e-3f) - yMin) / 5);
        yMax = yMin + (float) Math.ceil((data.getYMax() - yMin) / yStep - 1e-4) * yStep;
        if (yMax <= yMin) {
            yMax = yMin + yStep;
        }
        List<Float> yLabels = steps(yMin, yMax, yStep);
        float yLabelWidth = labelWidth(axisLeft, yLabels) + 6 * density;
        float lineHeight = textPaint.getFontSpacing();
        boolean xAtBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        content.set(getPaddingLeft() + (axisLeft.isEnabled() ? yLabelWidth : 4 * density),
                getPaddingTop() + lineHeight / 2 + (xAxis.isEnabled() && !xAtBottom ? lineHeight + 4 * density : 0),
                getWidth() - getPaddingRight() - (axisRight.isEnabled() ? yLabelWidth : 8 * density),
                getHeight() - getPaddingBottom() - lineHeight / 2 - (xAxis.isEnabled() && xAtBottom ? lineHeight + 4 * density : 0));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.LTGRAY);
        if (axisLeft.isDrawGridLinesEnabled()) {
            paint.setPathEffect(axisLeft.getGridDashPathEffect(density));
            for (float v : yLabels) {
                canvas.drawLine(content.left, py(v), content.right, py(v), paint);
            }
            paint.setPathEffect(null);
        }

        float xStep = niceStep(visibleSpan / 6);
        if (xAxis.isGranularityEnabled()) {
            xStep = Math.max(xAxis.getGranularity(), xStep);
        }
        List<Float> xLabels = steps(visibleMin, visibleMin + visibleSpan, xStep);
        float xLabelWidth = labelWidth(xAxis, xLabels) + 4 * density;
        while (xLabels.size() > 1 && xLabels.size() * xLabelWidth > content.width()) {
            xStep *= 2;
            xLabels = steps(visibleMin, visibleMin + visibleSpan, xStep);
        }
        if (xAxis.isDrawGridLinesEnabled()) {
            paint.setPathEffect(xAxis.getGridDashPathEffect(density));
            for (float v : xLabels) {
                canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
            }
            paint.setPathEffect(null);
        }

        int saved = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restoreToCount(saved);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        if (drawBorders) {
            canvas.drawRect(content, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        float xAxisY = xAtBottom ? content.bottom : content.top;
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, xAxisY, content.right, xAxisY, paint);
        }

        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(axisLeft.getTextColor());
        for (float v : yLabels) {
            if (axisLeft.isEnabled()) {
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(v), content.left - 3 * density, py(v) + lineHeight / 3, textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(axisRight.getTextColor());
        for (float v : yLabels) {
            if (axisRight.isEnabled()) {
                canvas.drawText(axisRight.getValueFormatter().getFormattedValue(v), content.right + 3 * density, py(v) + lineHeight / 3, textPaint);
            }
        }
        if (xAxis.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(xAxis.getTextColor());
            float baseline = xAtBottom ? content.bottom + 2 * density + lineHeight : content.top - 4 * density - textPaint.descent();
            for (float v : xLabels) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), px(v), baseline, textPaint);
            }
        }

        if (highlight != null && marker != null && highlight.getDataSetIndex() < data.getDataSetCount()) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(highlight.getDataSetIndex());
            if (highlight.getEntryIndex() < set.getEntryCount()) {
                Entry entry = set.getEntryForIndex(highlight.getEntryIndex());
                marker.refreshContent(entry, highlight);
                marker.draw(canvas, px(entry.getX()), py(entry.getY() * phaseY));
            }
        }
    }

    /** Writes an entry's value above the point at (x, y). */
    protected void drawValue(Canvas canvas, IDataSet<?> set, Entry entry, float x, float y) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Values are written in dark grey through a fixed number formatter, ignoring the data
        // set's own value colour and formatter, which the library would use.
        textPaint.setColor(Color.DKGRAY);
        float size = textPaint.getTextSize();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, set.getValueTextSize(), getResources().getDisplayMetrics()));
        canvas.drawText(NUMBER.getFormattedValue(entry.getY()), x, y - 3 * density, textPaint);
        textPaint.setTextSize(size);
    }
}
