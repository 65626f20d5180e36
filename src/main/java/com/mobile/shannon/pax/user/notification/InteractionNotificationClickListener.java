/*
 * Opens a user's page from an interaction notification row by forwarding the notification and the
 * adapter to a companion handler. Which handler runs depends only on which constructor built the
 * listener.
 */
package com.mobile.shannon.pax.user.notification;

import android.view.View;

import com.mobile.shannon.pax.entity.notification.SystemNotification;

public final class InteractionNotificationClickListener implements View.OnClickListener {

    public final InteractionNotificationListAdapter this$0;
    public final int mode;
    public final SystemNotification item;

    /**
     * Notification first gives mode 0, so a click opens the user through the name handler.
     */
    public InteractionNotificationClickListener(SystemNotification systemNotification, InteractionNotificationListAdapter interactionNotificationListAdapter) {
        this.mode = 0;
        this.item = systemNotification;
        this.this$0 = interactionNotificationListAdapter;
    }

    /**
     * Adapter first gives mode 1, so a click opens the user through the icon handler. Both
     * constructors take the same two types, so swapping the arguments switches the behaviour.
     */
    public InteractionNotificationClickListener(InteractionNotificationListAdapter interactionNotificationListAdapter, SystemNotification systemNotification) {
        this.mode = 1;
        this.this$0 = interactionNotificationListAdapter;
        this.item = systemNotification;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                InteractionNotificationListAdapter.Companion.openUserFromName(this.item, this.this$0);
                return;
            default:
                InteractionNotificationListAdapter.Companion.openUserFromIcon(this.item, this.this$0);
                return;
        }
    }
}
