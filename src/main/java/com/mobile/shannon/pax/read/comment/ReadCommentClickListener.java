/*
 * Dispatches taps on a comment in the reading comment list to static handlers on
 * ReadCommentListAdapter: openUserProfile, openUserProfileFromName, toggleLike or
 * showDeleteDialog. The listener stores the comment, the adapter and a type fixed at construction.
 * onClick picks the handler from the type alone and passes each one the comment and the adapter.
 */
package com.mobile.shannon.pax.read.comment;

import android.view.View;

import com.mobile.shannon.pax.entity.comment.CommentEntity;

public final class ReadCommentClickListener implements View.OnClickListener {
    public final CommentEntity entity;
    public final ReadCommentListAdapter adapter;
    public final int type;

    /**
     * The two-argument form fixes type 2, the like.
     */
    public ReadCommentClickListener(CommentEntity commentEntity, ReadCommentListAdapter readCommentListAdapter) {
        this.type = 2;
        this.entity = commentEntity;
        this.adapter = readCommentListAdapter;
    }

    /**
     * The caller's type is stored with no range check, so a value such as 7 ends in
     * showDeleteDialog rather than raising an error.
     */
    public ReadCommentClickListener(ReadCommentListAdapter readCommentListAdapter, CommentEntity commentEntity, int type) {
        this.type = type;
        this.adapter = readCommentListAdapter;
        this.entity = commentEntity;
    }

    @Override
    public void onClick(final View v) {
        // 0 and 1 open the author, 2 likes; any other value, including negatives, deletes.
        switch (this.type) {
            // Cases 0 and 1 both lead to the author but call different adapter methods, so a
            // change to one path does not carry over to the other.
            case 0: {
                ReadCommentListAdapter.openUserProfile(this.entity, this.adapter);
                return;
            }
            case 1: {
                ReadCommentListAdapter.openUserProfileFromName(this.entity, this.adapter);
                return;
            }
            case 2: {
                ReadCommentListAdapter.toggleLike(this.entity, this.adapter);
                return;
            }
            default: {
                ReadCommentListAdapter.showDeleteDialog(this.entity, this.adapter);
                return;
            }
        }
    }
}
