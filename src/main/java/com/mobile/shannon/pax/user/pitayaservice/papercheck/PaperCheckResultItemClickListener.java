/*
 * Forwards a click on a paper-check result item to the adapter's nested
 * PaperCheckResultItemClickListener. It passes on the adapter, the result text view, the result
 * item and the view holder it captured. Each click builds a fresh nested listener with a flag of 0
 * or 1 and invokes it at once with the clicked view.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.shannon.pax.entity.pitayaservice.PaperCheckResult;

public final class PaperCheckResultItemClickListener implements View.OnClickListener {

    public final BaseViewHolder $holder;
    public final PaperCheckResult item;
    public final TextView tvResult;
    public final int mode;
    public final PaperCheckResultListAdapter this$0;

    public PaperCheckResultItemClickListener(PaperCheckResultListAdapter paperCheckResultListAdapter, TextView textView, PaperCheckResult paperCheckResult, BaseViewHolder baseViewHolder, int i) {
        this.mode = i;
        this.this$0 = paperCheckResultListAdapter;
        this.tvResult = textView;
        this.item = paperCheckResult;
        this.$holder = baseViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 passes 0 to the nested listener, and every other mode collapses to 1. For
        // example, mode 5 behaves like mode 1.
        switch (this.mode) {
            case 0:
                new PaperCheckResultListAdapter.PaperCheckResultItemClickListener(this.this$0, this.tvResult, this.item, this.$holder, 0).onClick(view);
                return;
            default:
                new PaperCheckResultListAdapter.PaperCheckResultItemClickListener(this.this$0, this.tvResult, this.item, this.$holder, 1).onClick(view);
                return;
        }
    }
}
