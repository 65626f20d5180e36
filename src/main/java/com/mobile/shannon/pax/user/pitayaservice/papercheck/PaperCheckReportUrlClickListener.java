package com.mobile.shannon.pax.user.pitayaservice.papercheck;

import android.view.View;

/**
 * Passes a click on a report URL row to the adapter with that row's data. Mode 0 runs lambda$5,
 * and any other mode runs lambda$4.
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
                PaperCheckReportUrlAdapter.onFileMetadataUpdateViews$lambda$6$lambda$5(this.this$0, this.reportUrl);
                return;
            // Every mode other than 0, negative values included, ends here.
            default:
                PaperCheckReportUrlAdapter.onFileMetadataUpdateViews$lambda$6$lambda$4(this.this$0, this.reportUrl);
                return;
        }
    }
}
