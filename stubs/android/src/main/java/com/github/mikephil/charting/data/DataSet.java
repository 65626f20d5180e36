// Stand-in for the MPAndroidChart library: a small working replacement written from this app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** A list of entries with its colours and the bounds of its values. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private List<? extends T> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    /**
     * Value text defaults to 10 here, while the library's default is 17.
     */
    private float valueTextSize = 10f;
    /**
     * The form size and form line width start at 0 here, where the library starts them as NaN so
     * that the legend's own sizes are used.
     */
    private float formSize;
    private float formLineWidth;
    private float xMin, xMax, yMin, yMax;

    public DataSet(List<? extends T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
        this.label = label;
        // Grey is the one starting colour here, where the library starts with a light blue.
        colors.add(Color.GRAY);
        notifyDataSetChanged();
    }

    public List<? extends T> getValues() {
        return values;
    }

    public void setValues(List<? extends T> values) {
        this.values = values;
        notifyDataSetChanged();
    }

    public String getLabel() {
        return label;
    }

    /** Works out the bounds again after the values changed. */
    public void notifyDataSetChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (T entry : values) {
            xMin = Math.min(xMin, entry.getX());
            xMax = Math.max(xMax, entry.getX());
            yMin = Math.min(yMin, entry.getY());
            yMax = Math.max(yMax, entry.getY());
        }
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public int getColor() {
        return colors.get(0);
    }

    public void setColor(int color) {
        setColors(color);
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    /** Entries here carry no icons, so there are none to draw. */
    public void setDrawIcons(boolean enabled) {
    }

    public float getFormSize() {
        return formSize;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public float getFormLineWidth() {
        return formLineWidth;
    }

    public void setFormLineWidth(float formLineWidth) {
        this.formLineWidth = formLineWidth;
    }
}
