/*
 * Dispatches taps on a book comment row to static handlers on BookCommentListAdapter:
 * openUserPageByIcon, openUserPageByName or toggleLike. Each handler receives the comment and the
 * adapter. The int type set in the constructor alone picks the handler, and the listener holds no
 * other state.
 */
package com.mobile.shannon.pax.read.comment;

import android.view.View;

import com.mobile.shannon.pax.entity.comment.CommentEntity;

public final class BookCommentClickListener implements View.OnClickListener {
    public final CommentEntity entity;
    public final BookCommentListAdapter adapter;
    public final int type;

    /**
     * The two-argument form fixes type 2, so every click from it reaches the default branch and
     * calls toggleLike.
     */
    public BookCommentClickListener(CommentEntity commentEntity, BookCommentListAdapter bookCommentListAdapter) {
        this.type = 2;
        this.entity = commentEntity;
        this.adapter = bookCommentListAdapter;
    }

    public BookCommentClickListener(BookCommentListAdapter bookCommentListAdapter, CommentEntity commentEntity, int type) {
        this.type = type;
        this.adapter = bookCommentListAdapter;
        this.entity = commentEntity;
    }

    @Override
    public void onClick(final View v) {
        // Any value other than 0 or 1 falls to toggleLike, negatives included, so a mistyped 5
        // likes rather than failing.
        switch (this.type) {
            case 0: {
                BookCommentListAdapter.openUserPageByIcon(this.entity, this.adapter);
                return;
            }
            case 1: {
                BookCommentListAdapter.openUserPageByName(this.entity, this.adapter);
                return;
            }
            default: {
                BookCommentListAdapter.toggleLike(this.entity, this.adapter);
                return;
            }
        }
    }
}
