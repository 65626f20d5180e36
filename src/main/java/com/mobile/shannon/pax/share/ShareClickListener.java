/*
 * Turns a click into a link share of the given file's URL and title through the application
 * singleton. The mode fixed at construction only picks the final boolean passed to shareLink. A
 * missing metadata object or missing fields become empty strings, so shareLink always gets
 * non-null URL and title values.
 */
package com.mobile.shannon.pax.share;

import android.view.View;

import com.mobile.shannon.pax.PaxApplication;
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata;

public final class ShareClickListener implements View.OnClickListener {

    public final PaxFileMetadata metadata;
    public final int mode;

    public ShareClickListener(PaxFileMetadata paxFileMetadata, int i) {
        this.mode = i;
        this.metadata = paxFileMetadata;
    }

    @Override
    public final void onClick(View view) {
        PaxFileMetadata metadata = this.metadata;
        // Mode 0 passes false as the fourth shareLink argument, and every other mode value passes
        // true. The two branches are otherwise identical.
        switch (this.mode) {
            case 0:
                {
                    PaxApplication instance = PaxApplication.instance;
                    PaxApplication application = PaxApplication.Companion.getInstance();
                    // A null metadata or a null shareUrl() both fall through to the empty string
                    // below.
                    String url = metadata != null ? metadata.shareUrl() : null;
                    if (url == null) {
                        url = "";
                    }
                    // The title gets the same null handling as the URL. For example, metadata with
                    // a URL but no title shares that URL with an empty title.
                    String title = metadata != null ? metadata.title() : null;
                    if (title == null) {
                        title = "";
                    }
                    application.shareLink(url, title, "Read Faster, Write Smarter", false, null);
                    return;
                }
            default:
                {
                    PaxApplication instance = PaxApplication.instance;
                    PaxApplication application = PaxApplication.Companion.getInstance();
                    String url = metadata != null ? metadata.shareUrl() : null;
                    if (url == null) {
                        url = "";
                    }
                    String title = metadata != null ? metadata.title() : null;
                    if (title == null) {
                        title = "";
                    }
                    application.shareLink(url, title, "Read Faster, Write Smarter", true, null);
                    return;
                }
        }
    }
}
