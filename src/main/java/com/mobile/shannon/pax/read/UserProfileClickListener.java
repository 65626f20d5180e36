/*
 * Opens the user page of a comment's author when a view is tapped, passing the stored context and
 * the comment's uid to UserActivity.Starter.start. The context, comment and type are set once in
 * the constructor and kept in final fields.
 */
package com.mobile.shannon.pax.read;

import android.content.Context;
import android.view.View;

import com.mobile.shannon.pax.entity.comment.CommentEntity;
import com.mobile.shannon.pax.user.userpage.UserActivity;

public final class UserProfileClickListener implements View.OnClickListener {
    public final int type;
    public final Context context;
    public final CommentEntity entity;

    public UserProfileClickListener(Context context, CommentEntity commentEntity, int type) {
        this.type = type;
        this.context = context;
        this.entity = commentEntity;
    }

    @Override
    public void onClick(final View v) {
        // Case 0 and the default branch make the same call, so any type value, negatives included,
        // opens the same author's page.
        switch (this.type) {
            case 0: {
                UserActivity.Starter.start(this.context, this.entity.getUid());
                return;
            }
            default: {
                UserActivity.Starter.start(this.context, this.entity.getUid());
                return;
            }
        }
    }
}
