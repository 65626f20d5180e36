/*
 * Text view that draws a rounded rectangle border around itself before its text, and draws nothing
 * at all while its text is empty.
 */
package com.mobile.shannon.pax.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewWithBorder extends AppCompatTextView {
    public int borderColor = 0xFFFF0000;//边框颜色
    public final Paint borderPaint = new Paint();//边框画笔

    public TextViewWithBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setAntiAlias(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (getText().toString().length() == 0) {
            return;
        }
        borderPaint.setColor(borderColor);
        float lineWidth = 2.0f;//矩形框的线宽
        // Inset by the line width on every side: a 100 by 40 view gives the rect 2,2 to 98,38,
        // drawn with corner radius 5.
        RectF rect = new RectF(lineWidth, lineWidth,
                getMeasuredWidth() - lineWidth, getMeasuredHeight() - lineWidth);
        canvas.drawRoundRect(rect, 5, 5, borderPaint);
        super.onDraw(canvas);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        // The stored colour is applied only in onDraw, so invalidate is needed to show it.
        invalidate();
        requestLayout();
    }

}
