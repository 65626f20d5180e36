// Stand-in for the MPAndroidChart library: a small working replacement written from this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each entry as a bar of the data's bar width, centred on its x. */
public class BarChart extends Chart<BarData> {
    private boolean drawBarShadow;
    private boolean fitBars;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the whole height behind each bar in the data set's shadow colour. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Bars are never stacked here, so a highlight always covers the whole bar. */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    /** Widens the x range by half a bar at each end, so the outer bars are shown whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    @Override
    protected float xRangePadding() {
        return fitBars && getData() != null ? getData().getBarWidth() / 2 : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarData data = getData();
        float half = data.getBarWidth() / 2;
        float base = Math.max(content.top, Math.min(py(0f), content.bottom));
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int j = 0; j < shown; j++) {
                BarEntry entry = set.getEntryForIndex(j);
                float left = px(entry.getX() - half);
                float right = px(entry.getX() + half);
                if (drawBarShadow) {
                    paint.setColor(set.getBarShadowColor());
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                float top = py(entry.getY() * phaseY);
                paint.setColor(set.getColor(j));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                if (isHighlighted(i, j)) {
                    paint.setColor(0x40000000);
                    canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, entry, (left + right) / 2, Math.min(top, base));
                }
            }
        }
    }
}
