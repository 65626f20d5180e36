/*
 * Click listener that hands a key press to PaxEnKeyboardView.handleKeyInput, passing the keyboard
 * view and the button captured at construction.
 */
package com.mobile.shannon.pax.widget;

import android.view.View;
import android.widget.Button;

public final class PaxEnKeyboardButtonClickListener implements View.OnClickListener {

    public final int mode;
    public final PaxEnKeyboardView keyboardView;
    public final Button button;

    public PaxEnKeyboardButtonClickListener(PaxEnKeyboardView keyboardView, Button button, int modePrefix) {
        this.mode = modePrefix;
        this.keyboardView = keyboardView;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view passed to onClick is not used; handleKeyInput always receives the
        // stored button.
        switch (mode) {
            case 0 -> PaxEnKeyboardView.handleKeyInput(keyboardView, button);
            case 1 -> PaxEnKeyboardView.handleKeyInput(keyboardView, button);
            default -> PaxEnKeyboardView.handleKeyInput(keyboardView, button);
        };
    }
}
