// Stand-in for the MPAndroidChart library: a small working replacement written from this app's calls.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: its line, its grid lines and how its labels are spaced and written. */
public class AxisBase extends ComponentBase {
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private float[] gridDash;
    private float gridDashPhase;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private Float axisMinimum;
    private ValueFormatter valueFormatter = new ValueFormatter() { };

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Draws the grid lines dashed: lineLength on, spaceLength off, both in dp. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength};
        gridDashPhase = phase;
    }

    /** The dashes for a screen of this density, or null for solid grid lines. */
    public DashPathEffect getGridDashPathEffect(float density) {
        return gridDash == null ? null
                : new DashPathEffect(new float[]{gridDash[0] * density, gridDash[1] * density}, gridDashPhase * density);
    }

    /** The smallest step between two labels, when granularity is enabled. */
    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** The lowest value shown; without one the axis starts at the lowest value of the data. */
    public float getAxisMinimum() {
        return axisMinimum == null ? Float.NaN : axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public boolean hasAxisMinimum() {
        return axisMinimum != null;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
