/*
 * Dispatches taps on a read mark reply to static handlers on OpenThoughtReplyAdapter: openAuthor,
 * toggleLike, showReplyEditor or confirmDelete. Each handler receives the reply and the adapter.
 * The handler is chosen from the type fixed at construction. Only the three-argument constructor
 * can reach the editor or delete branches, since the other form always sets the like.
 */
package com.mobile.shannon.pax.read.readmark;

import android.view.View;

import com.mobile.shannon.pax.entity.read.ReadMarkReply;

public final class OpenThoughtReplyClickListener implements View.OnClickListener {
    public final ReadMarkReply reply;
    public final OpenThoughtReplyAdapter adapter;
    public final int type;

    /**
     * No range check is done here, and the switch alone decides. A new case for a value such as 4
     * would change what callers passing 4 get today, which is confirmDelete.
     */
    public OpenThoughtReplyClickListener(OpenThoughtReplyAdapter openThoughtReplyAdapter, ReadMarkReply readMarkReply, int type) {
        this.type = type;
        this.adapter = openThoughtReplyAdapter;
        this.reply = readMarkReply;
    }

    /**
     * The two-argument form fixes type 2, the like.
     */
    public OpenThoughtReplyClickListener(ReadMarkReply readMarkReply, OpenThoughtReplyAdapter openThoughtReplyAdapter) {
        this.type = 2;
        this.reply = readMarkReply;
        this.adapter = openThoughtReplyAdapter;
    }

    @Override
    public void onClick(final View v) {
        // 0 and 1 open the author, 2 likes, 3 replies; any other value, including negatives, deletes.
        switch (this.type) {
            // Cases 0 and 1 make the same openAuthor call, so either value opens the author.
            case 0: {
                OpenThoughtReplyAdapter.openAuthor(this.reply, this.adapter);
                return;
            }
            case 1: {
                OpenThoughtReplyAdapter.openAuthor(this.reply, this.adapter);
                return;
            }
            case 2: {
                OpenThoughtReplyAdapter.toggleLike(this.reply, this.adapter);
                return;
            }
            case 3: {
                OpenThoughtReplyAdapter.showReplyEditor(this.reply, this.adapter);
                return;
            }
            default: {
                OpenThoughtReplyAdapter.confirmDelete(this.reply, this.adapter);
                return;
            }
        }
    }
}
