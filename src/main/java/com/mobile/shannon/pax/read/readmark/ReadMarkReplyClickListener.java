/*
 * Dispatches taps on a read mark reply to static handlers on ReadMarkDetailAdapter:
 * openReplyAuthor, toggleReplyLike, showReplyEditor or confirmDeleteReply. Each handler receives
 * the reply and the adapter. The type set at construction picks the handler. Only the
 * three-argument constructor can reach showReplyEditor or confirmDeleteReply.
 */
package com.mobile.shannon.pax.read.readmark;

import android.view.View;

import com.mobile.shannon.pax.entity.read.ReadMarkReply;

/**
 * Shares ReadMarkDetailAdapter with ReadMarkDetailItemClickListener but passes a reply instead of a
 * detail.
 */
public final class ReadMarkReplyClickListener implements View.OnClickListener {
    public final ReadMarkReply reply;
    public final ReadMarkDetailAdapter adapter;
    public final int type;

    /**
     * Type is kept as given, with no range check. The same number means different actions here and
     * in ReadMarkDetailItemClickListener, where 2 deletes rather than likes, even though both use
     * the same adapter.
     */
    public ReadMarkReplyClickListener(ReadMarkDetailAdapter readMarkDetailAdapter, ReadMarkReply readMarkReply, int type) {
        this.type = type;
        this.adapter = readMarkDetailAdapter;
        this.reply = readMarkReply;
    }

    /**
     * The two-argument form fixes type 2, the like.
     */
    public ReadMarkReplyClickListener(ReadMarkReply readMarkReply, ReadMarkDetailAdapter readMarkDetailAdapter) {
        this.type = 2;
        this.reply = readMarkReply;
        this.adapter = readMarkDetailAdapter;
    }

    @Override
    public void onClick(final View v) {
        // 0 and 1 open the author, 2 likes, 3 answers; any other value, including negatives, deletes.
        switch (this.type) {
            // Cases 0 and 1 both call openReplyAuthor with the same arguments.
            case 0: {
                ReadMarkDetailAdapter.openReplyAuthor(this.reply, this.adapter);
                return;
            }
            case 1: {
                ReadMarkDetailAdapter.openReplyAuthor(this.reply, this.adapter);
                return;
            }
            case 2: {
                ReadMarkDetailAdapter.toggleReplyLike(this.reply, this.adapter);
                return;
            }
            // 3 is the only value that opens the editor. A new case value placed before default
            // would change what that value does today, which is confirmDeleteReply.
            case 3: {
                ReadMarkDetailAdapter.showReplyEditor(this.reply, this.adapter);
                return;
            }
            default: {
                ReadMarkDetailAdapter.confirmDeleteReply(this.reply, this.adapter);
                return;
            }
        }
    }
}
