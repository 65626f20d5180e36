/*
 * Text view that draws an outline by painting an unattached inner TextView with a thick
 * fill-and-stroke paint in a fixed colour behind its own normal text. The inner view is kept in
 * step by hand: its text is copied and measured in onMeasure, its bounds are set in onLayout,
 * layout params are forwarded to it, and gravity and the stroke paint are applied in each onDraw.
 * Both views get the reading font from ReadFontUtils so their glyphs line up.
 */
package com.mobile.shannon.pax.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.mobile.shannon.pax.read.appearance.ReadFontUtils;

public class StrokeTextView extends AppCompatTextView {

    public TextView innerTextView = null;

    public StrokeTextView(final Context context) {
        this(context, null);
    }

    public StrokeTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Built with the same attributes, so it inherits the XML text size, padding and other
        // settings.
        this.innerTextView = new TextView(context, attrs, defStyle);
        final int readFontSize = ReadFontUtils.INSTANCE.getReadFontSize();
        ReadFontUtils.INSTANCE.applyFontToView(this.innerTextView, Boolean.FALSE);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        final int readFontSize = ReadFontUtils.INSTANCE.getReadFontSize();
        ReadFontUtils.INSTANCE.applyFontToView(this, Boolean.FALSE);
        // 修改下面数字，描边的宽度就有变化
        this.innerTextView.getPaint().setStrokeWidth(4);
        // 对文字描边并填充
        this.innerTextView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        // 描边颜色
        this.innerTextView.setTextColor(Color.parseColor("#1E90FF"));
        this.innerTextView.setGravity(this.getGravity());
        // The outline is drawn before super.onDraw so the normal text paints over it.
        this.innerTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right,
            final int bottom) {
        // Given the same bounds as this view so that both draw in the same area.
        this.innerTextView.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final CharSequence tStr = this.innerTextView.getText();
        // Copies the text only when it differs, then posts a redraw so the outline matches.
        if (tStr == null || !tStr.equals(this.getText())) {
            this.innerTextView.setText(this.getText());
            this.postInvalidate();
        }
        this.innerTextView.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(final ViewGroup.LayoutParams params) {
        this.innerTextView.setLayoutParams(params);
        super.setLayoutParams(params);
    }

}
