// Stand-in for the MPAndroidChart library: a small working replacement written from this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Draws each data set as a line through its entries, in the order they are given. */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        LineData data = getData();
        // The visible width is clipped by phaseX, and each y is scaled by phaseY.
        canvas.clipRect(content.left, content.top, content.left + content.width() * phaseX, content.bottom);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            int count = set.getEntryCount();
            if (count == 0) {
                continue;
            }
            Path line = new Path();
            float prevX = 0, prevY = 0;
            for (int j = 0; j < count; j++) {
                Entry entry = set.getEntryForIndex(j);
                float x = px(entry.getX()), y = py(entry.getY() * phaseY);
                if (j == 0) {
                    line.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float control = prevX + (x - prevX) / 2;
                    line.cubicTo(control, prevY, control, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill closes straight down to the bottom of the content area, while the
                // library's default fill formatter stops at zero when a data set has values on
                // both sides of it.
                fill.lineTo(prevX, content.bottom);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int saved = canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restoreToCount(saved);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    // The fill takes the line's colour here, where the library keeps a separate
                    // fill colour.
                    paint.setColor(set.getColor());
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);

            paint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < count; j++) {
                Entry entry = set.getEntryForIndex(j);
                float x = px(entry.getX()), y = py(entry.getY() * phaseY);
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, set.getCircleRadius() * density / 2, paint);
                    }
                }
                if (isHighlighted(i, j)) {
                    paint.setColor(set.getColor());
                    // The highlight is one vertical bar in the line colour, where the library
                    // draws vertical and horizontal highlight lines in their own colour.
                    canvas.drawRect(x - density / 2, content.top, x + density / 2, content.bottom, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, entry, x, y);
                }
            }
        }
    }
}
