/*
 * Accessibility action that moves a BottomSheetBehavior1 to a state fixed when the command is
 * built.
 */
package com.mobile.shannon.pax.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class BottomSheetStateCommand implements AccessibilityViewCommand {

    public final BottomSheetBehavior1 behavior;
    public final int state;

    public BottomSheetStateCommand(BottomSheetBehavior1 behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public final boolean perform(@NonNull View view, @Nullable CommandArguments arguments) {
        // The view and arguments are ignored; returning true tells the accessibility framework the
        // action was handled.
        behavior.setState(state);
        return true;
    }
}
