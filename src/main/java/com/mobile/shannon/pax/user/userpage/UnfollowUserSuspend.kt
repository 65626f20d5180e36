/*
 * Asks UserController.followUser to unfollow the item's user, passing its uid and flag 0.
 */
package com.mobile.shannon.pax.user.userpage

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.SimpleUserItem

/**
 * Suspend 函数：取关用户
 */
internal suspend fun unfollowUserSuspend(item: SimpleUserItem) {
    UserController.followUser(item.uid, 0)
}
