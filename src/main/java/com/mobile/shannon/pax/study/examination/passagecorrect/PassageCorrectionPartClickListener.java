/*
 * Forwards a click on one part of a passage-correction exercise to a static handler on the
 * adapter's companion. Each handler receives the part's info, its word text view, its image view
 * and the owning adapter. The listener keeps no state of its own. The constructor's argument order
 * fixes the mode, which chooses between the edit-dialog handler and the reset handler.
 */
package com.mobile.shannon.pax.study.examination.passagecorrect;

import android.view.View;
import android.widget.ImageView;

import com.mobile.shannon.pax.entity.exam.PassageCorrectionPartInfo;
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView;

public final class PassageCorrectionPartClickListener implements View.OnClickListener {

    public final PassageCorrectionPartInfo info;
    public final GetWordTextView textView;
    public final ImageView imageView;
    /**
     * The mode is only ever 0 or 1 because only the two constructors assign it.
     */
    public final int mode;
    public final PassageCorrectionAdapter this$0;

    /**
     * With info first, mode is 1, so clicks reset the correction.
     */
    public PassageCorrectionPartClickListener(PassageCorrectionPartInfo passageCorrectionPartInfo, GetWordTextView getWordTextView, ImageView imageView, PassageCorrectionAdapter passageCorrectionAdapter) {
        this.mode = 1;
        this.info = passageCorrectionPartInfo;
        this.textView = getWordTextView;
        this.imageView = imageView;
        this.this$0 = passageCorrectionAdapter;
    }

    /**
     * With the adapter first, mode is 0, so clicks open the edit dialog. Both constructors take the
     * same types, so swapping the argument order switches the handler.
     */
    public PassageCorrectionPartClickListener(PassageCorrectionAdapter passageCorrectionAdapter, PassageCorrectionPartInfo passageCorrectionPartInfo, GetWordTextView getWordTextView, ImageView imageView) {
        this.mode = 0;
        this.this$0 = passageCorrectionAdapter;
        this.info = passageCorrectionPartInfo;
        this.textView = getWordTextView;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 comes from the adapter-first constructor, and mode 1 falls to the default branch.
        switch (this.mode) {
            case 0:
                // Both handlers take the same four captured values in the same order, so they act
                // on the same part and views.
                PassageCorrectionAdapter.Companion.showEditDialog(this.imageView, this.info, this.this$0, this.textView);
                return;
            default:
                PassageCorrectionAdapter.Companion.resetCorrection(this.imageView, this.info, this.this$0, this.textView);
                return;
        }
    }
}
