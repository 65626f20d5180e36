/*
 * Forwards a tap on a comment's like control in the detail screen to
 * CommentDetailAdapter.toggleCommentLike. It passes the comment, the image and text views to
 * update, and the adapter. The fields are set once in the constructor, so each listener stays
 * bound to one comment and one pair of views.
 */
package com.mobile.shannon.pax.read.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.shannon.pax.entity.comment.CommentEntity;

public final class CommentDetailViewClickListener implements View.OnClickListener {
    public final CommentEntity entity;
    public final ImageView imageView;
    public final CommentDetailAdapter adapter;
    public final TextView textView;
    public final int type;

    /**
     * Unlike the sibling comment listeners, the adapter comes after the views here, and no
     * constructor form fixes the type.
     */
    public CommentDetailViewClickListener(CommentEntity commentEntity, ImageView imageView, TextView textView, CommentDetailAdapter commentDetailAdapter, int type) {
        this.type = type;
        this.entity = commentEntity;
        this.imageView = imageView;
        this.textView = textView;
        this.adapter = commentDetailAdapter;
    }

    @Override
    public void onClick(final View v) {
        // Type 0 is the root comment's like and any other value a reply's; both toggle the like.
        switch (this.type) {
            case 0: {
                CommentDetailAdapter.toggleCommentLike(this.entity, this.imageView, this.textView, this.adapter);
                return;
            }
            default: {
                // The default branch passes the same four arguments as case 0, so a change to the
                // like handling must go through toggleCommentLike for both.
                CommentDetailAdapter.toggleCommentLike(this.entity, this.imageView, this.textView, this.adapter);
                return;
            }
        }
    }
}
