package com.mobile.shannon.pax.user.pitayaservice.papercheck;

import android.view.View;

/**
 * Passes a click on a report URL row to the adapter with that row's data. Mode 0 shares the
 * online URL, and any other mode shares the downloaded file.
 */
public final class PaperCheckReportUrlClickListener implements View.OnClickListener {

    public final PaperCheckReportUrlAdapter this$0;
    public final int mode;
    public final PaperCheckResultUrlData reportUrl;

    public PaperCheckReportUrlClickListener(PaperCheckReportUrlAdapter paperCheckReportUrlAdapter, PaperCheckResultUrlData paperCheckResultUrlData, int i) {
        this.mode = i;
        this.this$0 = paperCheckReportUrlAdapter;
        this.reportUrl = paperCheckResultUrlData;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PaperCheckReportUrlAdapter.Companion.shareUrl(this.this$0, this.reportUrl);
                return;
            // Every mode other than 0, negative values included, ends here.
            default:
                PaperCheckReportUrlAdapter.Companion.shareFile(this.this$0, this.reportUrl);
                return;
        }
    }
}
