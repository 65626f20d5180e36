package com.mobile.shannon.pax.user.pitayaservice.papercheck;

import android.view.View;

/**
 * Routes a click to one of two adapter handlers that take only the adapter. Mode 0 opens feedback,
 * and every other value opens the AI rewrite.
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
                new PaperCheckResultListAdapter.PaperCheckResultClickListener(this.this$0, 0).onClick(view);
                return;
            default:
                new PaperCheckResultListAdapter.PaperCheckResultClickListener(this.this$0, 1).onClick(view);
                return;
        }
    }
}
