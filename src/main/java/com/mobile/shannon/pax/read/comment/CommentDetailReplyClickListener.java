/*
 * Routes taps on a reply in the comment detail list to static handlers on CommentDetailAdapter:
 * openReplyAuthor, toggleReplyLike or showReplyInput. Each handler receives the reply and the
 * adapter. The handler is picked by the int type fixed at construction. The two constructors take
 * their arguments in opposite order, and only the three-argument one lets the caller choose type.
 */
package com.mobile.shannon.pax.read.comment;

import android.view.View;

import com.mobile.shannon.pax.entity.comment.CommentReplyEntity;

public final class CommentDetailReplyClickListener implements View.OnClickListener {
    public final CommentReplyEntity replyEntity;
    public final CommentDetailAdapter adapter;
    public final int type;

    /**
     * The two-argument form fixes type 2, the like.
     */
    public CommentDetailReplyClickListener(CommentReplyEntity commentReplyEntity, CommentDetailAdapter commentDetailAdapter) {
        this.type = 2;
        this.replyEntity = commentReplyEntity;
        this.adapter = commentDetailAdapter;
    }

    /**
     * Type is stored as given with no range check, and the switch alone decides what a value
     * means. A new case added for a value such as 3 would change what existing callers passing 3
     * get, which is now the reply editor.
     */
    public CommentDetailReplyClickListener(CommentDetailAdapter commentDetailAdapter, CommentReplyEntity commentReplyEntity, int type) {
        this.type = type;
        this.adapter = commentDetailAdapter;
        this.replyEntity = commentReplyEntity;
    }

    @Override
    public void onClick(final View v) {
        // 0 and 1 open the author, 2 likes; any other value, including negatives, opens the reply editor.
        switch (this.type) {
            // Cases 0 and 1 make the identical openReplyAuthor call, so the two values behave
            // alike.
            case 0: {
                CommentDetailAdapter.openReplyAuthor(this.replyEntity, this.adapter);
                return;
            }
            case 1: {
                CommentDetailAdapter.openReplyAuthor(this.replyEntity, this.adapter);
                return;
            }
            case 2: {
                CommentDetailAdapter.toggleReplyLike(this.replyEntity, this.adapter);
                return;
            }
            default: {
                CommentDetailAdapter.showReplyInput(this.replyEntity, this.adapter);
                return;
            }
        }
    }
}
