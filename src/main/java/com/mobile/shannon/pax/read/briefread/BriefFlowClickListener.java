/*
 * Forwards a tap on a brief to BriefFlowPagerAdapter, either to onShareClick or to onContentClick,
 * chosen by the type fixed at construction. It carries no views, only the adapter and the brief.
 */
package com.mobile.shannon.pax.read.briefread;

import android.view.View;

import com.mobile.shannon.pax.entity.read.BriefDetail;

public final class BriefFlowClickListener implements View.OnClickListener {
    public final BriefDetail detail;
    public final BriefFlowPagerAdapter adapter;
    public final int type;

    /**
     * The fields are final, so a listener stays bound to the brief it was built with.
     */
    public BriefFlowClickListener(BriefFlowPagerAdapter briefFlowPagerAdapter, BriefDetail briefDetail, int type) {
        this.type = type;
        this.adapter = briefFlowPagerAdapter;
        this.detail = briefDetail;
    }

    @Override
    public void onClick(final View v) {
        // Only 0 shares. Every other value, not just 1, opens the sentence translation.
        switch (this.type) {
            case 0: {
                this.adapter.onShareClick(this.detail);
                return;
            }
            default: {
                this.adapter.onContentClick(this.detail);
                return;
            }
        }
    }
}
