// Stand-in for the MPAndroidChart library: a small working replacement written from this app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int barShadowColor = Color.LTGRAY;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    @Override
    public int getBarShadowColor() {
        return barShadowColor;
    }

    public void setBarShadowColor(int barShadowColor) {
        this.barShadowColor = barShadowColor;
    }
}
