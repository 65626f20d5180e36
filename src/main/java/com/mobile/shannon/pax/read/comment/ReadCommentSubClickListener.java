/*
 * Dispatches taps on a comment reply to static handlers on ReadCommentSubListAdapter: openAuthor,
 * toggleLike or showReplyDialog. Each handler receives the reply and the adapter. The type fixed
 * at construction picks the handler, and the listener holds no state that changes after the
 * constructor.
 */
package com.mobile.shannon.pax.read.comment;

import android.view.View;

import com.mobile.shannon.pax.entity.comment.CommentReplyEntity;

public final class ReadCommentSubClickListener implements View.OnClickListener {
    public final CommentReplyEntity replyEntity;
    public final ReadCommentSubListAdapter adapter;
    public final int type;

    /**
     * The two-argument form fixes type 2, the like.
     */
    public ReadCommentSubClickListener(CommentReplyEntity commentReplyEntity, ReadCommentSubListAdapter readCommentSubListAdapter) {
        this.type = 2;
        this.replyEntity = commentReplyEntity;
        this.adapter = readCommentSubListAdapter;
    }

    /**
     * This form takes the adapter first and lets the caller set type. Values outside 0 to 2 are
     * kept as given and reach showReplyDialog.
     */
    public ReadCommentSubClickListener(ReadCommentSubListAdapter readCommentSubListAdapter, CommentReplyEntity commentReplyEntity, int type) {
        this.type = type;
        this.adapter = readCommentSubListAdapter;
        this.replyEntity = commentReplyEntity;
    }

    @Override
    public void onClick(final View v) {
        // 0 and 1 open the author, 2 likes. Every other value opens the reply editor.
        switch (this.type) {
            // Cases 0 and 1 make the same openAuthor call with the same arguments, so the two
            // values behave alike.
            case 0: {
                ReadCommentSubListAdapter.openAuthor(this.replyEntity, this.adapter);
                return;
            }
            case 1: {
                ReadCommentSubListAdapter.openAuthor(this.replyEntity, this.adapter);
                return;
            }
            case 2: {
                ReadCommentSubListAdapter.toggleLike(this.replyEntity, this.adapter);
                return;
            }
            default: {
                ReadCommentSubListAdapter.showReplyDialog(this.replyEntity, this.adapter);
                return;
            }
        }
    }
}
