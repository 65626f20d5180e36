/*
 * Window-insets callback that copies the bottom mandatory system-gesture inset into a
 * BottomSheetBehavior1 and then notifies it.
 */
package com.mobile.shannon.pax.widget;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

public final class BottomSheetWindowInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {

    public final BottomSheetBehavior1 behavior;

    public BottomSheetWindowInsetsListener(BottomSheetBehavior1 behavior) {
        this.behavior = behavior;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(
            View v, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        // The field must be written before onGestureInsetChanged runs so the callback reads the
        // new value; the insets are returned as received.
        behavior.gestureInsetBottom = insets.getMandatorySystemGestureInsets().bottom;
        behavior.onGestureInsetChanged();
        return insets;
    }
}
