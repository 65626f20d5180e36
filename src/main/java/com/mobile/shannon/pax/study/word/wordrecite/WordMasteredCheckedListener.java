/*
 * Relays a checkbox change for one word to the owning adapter's updateWordMastered, passing the
 * word captured at construction and the new checked state.
 */
package com.mobile.shannon.pax.study.word.wordrecite;

import android.widget.CompoundButton;

public final class WordMasteredCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final String word;
    public final WordMasteredManageAdapter this$0;

    public WordMasteredCheckedListener(WordMasteredManageAdapter wordMasteredManageAdapter, String str) {
        this.this$0 = wordMasteredManageAdapter;
        this.word = str;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The new checked state is passed through as it is, so unchecking sends false for the same
        // word.
        this.this$0.updateWordMastered(this.word, z);
    }
}
