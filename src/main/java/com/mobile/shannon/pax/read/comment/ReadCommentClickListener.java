package com.mobile.shannon.pax.read.comment;

import android.view.View;

import com.mobile.shannon.pax.entity.comment.CommentEntity;

/**
 * The type is fixed at construction. The clicked view v is not used.
 */
public final class ReadCommentClickListener implements View.OnClickListener {
    public final CommentEntity entity;
    public final ReadCommentListAdapter adapter;
    public final int type;

    /**
     * The two-argument form fixes type 2, which selects c.
     */
    public ReadCommentClickListener(CommentEntity commentEntity, ReadCommentListAdapter readCommentListAdapter) {
        this.type = 2;
        this.entity = commentEntity;
        this.adapter = readCommentListAdapter;
    }

    public ReadCommentClickListener(ReadCommentListAdapter readCommentListAdapter, CommentEntity commentEntity, int type) {
        this.type = type;
        this.adapter = readCommentListAdapter;
        this.entity = commentEntity;
    }

    @Override
    public void onClick(final View v) {
        // 0 calls e, 1 calls g and 2 calls c. Any other value, including negatives, falls to d.
        switch (this.type) {
            case 0: {
                ReadCommentListAdapter.e(this.entity, this.adapter);
                return;
            }
            case 1: {
                ReadCommentListAdapter.g(this.entity, this.adapter);
                return;
            }
            case 2: {
                ReadCommentListAdapter.c(this.entity, this.adapter);
                return;
            }
            default: {
                ReadCommentListAdapter.d(this.entity, this.adapter);
                return;
            }
        }
    }
}
