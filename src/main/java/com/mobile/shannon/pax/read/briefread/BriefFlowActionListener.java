/*
 * Sends a tap on a brief's like or collect control back to BriefFlowPagerAdapter, which does the
 * work. The listener holds the adapter, the brief, and the image and text views to pass along. The
 * type fixed in the constructor picks the adapter method, and the listener keeps no state that
 * changes.
 */
package com.mobile.shannon.pax.read.briefread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.shannon.pax.entity.read.BriefDetail;

public final class BriefFlowActionListener implements View.OnClickListener {
    public final BriefDetail detail;
    public final BriefFlowPagerAdapter adapter;
    public final ImageView imageView;
    public final TextView textView;
    public final int type;

    /**
     * All fields are final, so each listener stays tied to one brief and one pair of views. A page
     * rebound to another brief needs a new listener.
     */
    public BriefFlowActionListener(BriefFlowPagerAdapter briefFlowPagerAdapter, BriefDetail briefDetail, ImageView imageView, TextView textView, int type) {
        this.type = type;
        this.adapter = briefFlowPagerAdapter;
        this.detail = briefDetail;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public void onClick(final View v) {
        // Type 0 likes and any other value collects. Both get the brief and its button and count.
        switch (this.type) {
            case 0: {
                this.adapter.onLikeClick(this.detail, this.imageView, this.textView);
                return;
            }
            default: {
                this.adapter.onCollectClick(this.detail, this.imageView, this.textView);
                return;
            }
        }
    }
}
