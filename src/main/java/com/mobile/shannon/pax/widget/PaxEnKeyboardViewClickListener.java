/*
 * Click listener that calls one of two PaxEnKeyboardView static toggles, shift or number row,
 * chosen by a mode code fixed at construction, and always acts on the stored view and keyboard.
 */
package com.mobile.shannon.pax.widget;

import android.view.View;

public final class PaxEnKeyboardViewClickListener implements View.OnClickListener {

    public final int mode;
    public final View view;
    public final PaxEnKeyboardView keyboardView;

    public PaxEnKeyboardViewClickListener(View view, PaxEnKeyboardView paxEnKeyboardView, int modePrefix) {
        this.mode = modePrefix;
        this.view = view;
        this.keyboardView = paxEnKeyboardView;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0, 2 and 4 toggle shift; 1, 3 and every other value, negatives included, toggle
        // the number row. The onClick parameter is hidden by this.view and is not used.
        switch (mode) {
            case 0 -> PaxEnKeyboardView.toggleShift(this.view, this.keyboardView);
            case 1 -> PaxEnKeyboardView.toggleNumberRow(this.view, this.keyboardView);
            case 2 -> PaxEnKeyboardView.toggleShift(this.view, this.keyboardView);
            case 3 -> PaxEnKeyboardView.toggleNumberRow(this.view, this.keyboardView);
            case 4 -> PaxEnKeyboardView.toggleShift(this.view, this.keyboardView);
            default -> PaxEnKeyboardView.toggleNumberRow(this.view, this.keyboardView);
        }
    }

    /**
     * Builds the same state as the other constructor; only the argument order differs.
     */
    public PaxEnKeyboardViewClickListener(PaxEnKeyboardView paxEnKeyboardView, View view, int modePrefix) {
        this.mode = modePrefix;
        this.keyboardView = paxEnKeyboardView;
        this.view = view;
    }

}
