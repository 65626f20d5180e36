// Replacement for the IndicatorSeekBar library's indicator: a bubble above the thumb while it is dragged, its text set by the listener.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Indicator {
    private final FrameLayout contentView;
    private final TextView hintView;
    private final PopupWindow popup;

    Indicator(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        hintView = new TextView(context);
        // Listeners look the text up by the app's id isb_hint.
        hintView.setId(context.getResources().getIdentifier("isb_hint", "id", context.getPackageName()));
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(13);
        hintView.setGravity(Gravity.CENTER);
        int padding = (int) (8 * density);
        hintView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xDD333333);
        background.setCornerRadius(6 * density);
        hintView.setBackground(background);
        contentView = new FrameLayout(context);
        contentView.addView(hintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setClippingEnabled(false);
    }

    public View getContentView() {
        return contentView;
    }

    /** Shows the bubble centred above thumbX of the bar, or hides it while it has no text. */
    void show(View bar, float thumbX) {
        if (hintView.getText().length() == 0 || bar.getWindowToken() == null) {
            hide();
            return;
        }
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centred on the thumb, but kept over the bar so that its words stay on the screen.
        int x = Math.max(0, Math.min((int) thumbX - contentView.getMeasuredWidth() / 2, bar.getWidth() - contentView.getMeasuredWidth()));
        int y = -bar.getHeight() - contentView.getMeasuredHeight();
        if (popup.isShowing()) {
            popup.update(bar, x, y, -1, -1);
        } else {
            popup.showAsDropDown(bar, x, y);
        }
    }

    void hide() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
