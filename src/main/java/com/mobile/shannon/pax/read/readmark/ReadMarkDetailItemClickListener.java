/*
 * Dispatches taps on a read mark detail to static handlers on ReadMarkDetailAdapter: openSource,
 * openAuthor or confirmDelete. Each handler receives the detail and the adapter. The type fixed at
 * construction picks the handler. Only the three-argument constructor can reach openAuthor or
 * confirmDelete.
 */
package com.mobile.shannon.pax.read.readmark;

import android.view.View;

import com.mobile.shannon.pax.entity.read.ReadMarkDetail;

public final class ReadMarkDetailItemClickListener implements View.OnClickListener {
    public final ReadMarkDetail detail;
    public final ReadMarkDetailAdapter adapter;
    public final int type;

    /**
     * Unlike the other listeners, the two-argument form fixes type 0, which opens the source.
     */
    public ReadMarkDetailItemClickListener(ReadMarkDetail readMarkDetail, ReadMarkDetailAdapter readMarkDetailAdapter) {
        this.type = 0;
        this.detail = readMarkDetail;
        this.adapter = readMarkDetailAdapter;
    }

    /**
     * Type is stored unchecked. Passing 2, the like value in the sibling listeners, lands in
     * confirmDelete here, so copying a type from another listener changes the action.
     */
    public ReadMarkDetailItemClickListener(ReadMarkDetailAdapter readMarkDetailAdapter, ReadMarkDetail readMarkDetail, int type) {
        this.type = type;
        this.adapter = readMarkDetailAdapter;
        this.detail = readMarkDetail;
    }

    @Override
    public void onClick(final View v) {
        // 0 opens the source and 1 the author. Every other value deletes.
        switch (this.type) {
            case 0: {
                ReadMarkDetailAdapter.openSource(this.detail, this.adapter);
                return;
            }
            case 1: {
                ReadMarkDetailAdapter.openAuthor(this.detail, this.adapter);
                return;
            }
            default: {
                ReadMarkDetailAdapter.confirmDelete(this.detail, this.adapter);
                return;
            }
        }
    }
}
