/*
 * Pager title that, besides its parent's colour transition, scales itself between minScale and 1
 * as the pager moves toward it or away from it.
 */
package com.mobile.shannon.pax.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    public float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public final void onEnter(int index, int totalCount, float enterPercent, final boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Grows from minScale to 1: with 0.75 and enterPercent 0.5, the scale is 0.875.
        final float K = (1 - minScale) * enterPercent;
        setScaleX(minScale + K);
        setScaleY(minScale + K);
    }

    @Override
    public final void onLeave(int index, int totalCount, float leavePercent, final boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Shrinks from 1 to minScale: with the default, leavePercent 0.5 also gives 0.875.
        final float K = (minScale - 1) * leavePercent + 1.0f;
        setScaleX(K);
        setScaleY(K);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
