package com.mobile.shannon.pax.user.pitayaservice.papercheck;

import android.view.View;

/**
 * Routes a click to one of two adapter handlers that take only the adapter. Mode 0 runs lambda$0,
 * and every other value runs lambda$1.
 */
public final class PaperCheckResultClickListener implements View.OnClickListener {

    public final PaperCheckResultListAdapter this$0;
    public final int mode;

    public PaperCheckResultClickListener(PaperCheckResultListAdapter paperCheckResultListAdapter, int i) {
        this.mode = i;
        this.this$0 = paperCheckResultListAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PaperCheckResultListAdapter.onUpdateViews$lambda$0(this.this$0);
                return;
            default:
                PaperCheckResultListAdapter.onUpdateViews$lambda$1(this.this$0);
                return;
        }
    }
}
