/*
 * Copies a user interaction response into the activity: the collected flag, the like count into
 * savedStatus and the share count. It then sets the bookshelf icon and label to match.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.read.UserInteractionInfo
import kotlinx.coroutines.CoroutineScope
import app.util.getString

class UserInteractionCallback(private val activity: BookReadBaseActivity, private val scope: CoroutineScope) : (UserInteractionInfo) -> Unit {
    override fun invoke(response: UserInteractionInfo) {
        activity.isCollected = response.isCollect
        activity.savedStatus = response.likeCount

        // The icon and the label read isCollected after it is assigned above, so both reflect the
        // response rather than any earlier state.
        activity.getLikeIconView()?.setImageResource(if (activity.isCollected) R.drawable.ic_bookshelf_added else R.drawable.ic_bookshelf_not_added)
        activity.mShareCount = response.shareCount
        activity.getCollectCountView()?.text = if (activity.isCollected) R.string.already_add.getString(scope) else R.string.add_bookshelf.getString(scope)
    }
}
