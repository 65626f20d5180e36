/*
 * Dispatches taps on a read mark in the open thought list to static handlers on
 * OpenThoughtListAdapter: openAuthor, toggleLike or confirmDelete. Each handler receives the mark
 * and the adapter. The handler is picked from the type fixed at construction. Only the
 * three-argument constructor can reach confirmDelete, because the other form always sets the like.
 */
package com.mobile.shannon.pax.read.readmark;

import android.view.View;

import com.mobile.shannon.pax.entity.read.ReadMark;

public final class OpenThoughtClickListener implements View.OnClickListener {
    public final ReadMark mark;
    public final OpenThoughtListAdapter adapter;
    public final int type;

    /**
     * The caller's type is stored unchecked, so a mistyped value such as 5 ends in confirmDelete
     * rather than in an error.
     */
    public OpenThoughtClickListener(OpenThoughtListAdapter openThoughtListAdapter, ReadMark readMark, int type) {
        this.type = type;
        this.adapter = openThoughtListAdapter;
        this.mark = readMark;
    }

    /**
     * The two-argument form fixes type 2, the like.
     */
    public OpenThoughtClickListener(ReadMark readMark, OpenThoughtListAdapter openThoughtListAdapter) {
        this.type = 2;
        this.mark = readMark;
        this.adapter = openThoughtListAdapter;
    }

    @Override
    public void onClick(final View v) {
        // 0 and 1 open the author, 2 likes; any value outside 0 to 2 deletes.
        switch (this.type) {
            // Cases 0 and 1 make the identical openAuthor call.
            case 0: {
                OpenThoughtListAdapter.openAuthor(this.mark, this.adapter);
                return;
            }
            case 1: {
                OpenThoughtListAdapter.openAuthor(this.mark, this.adapter);
                return;
            }
            case 2: {
                OpenThoughtListAdapter.toggleLike(this.mark, this.adapter);
                return;
            }
            default: {
                OpenThoughtListAdapter.confirmDelete(this.mark, this.adapter);
                return;
            }
        }
    }
}
