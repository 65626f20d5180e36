/*
 * Asks UserController.followUser to follow the item's user, passing its uid and flag 1.
 */
package com.mobile.shannon.pax.user.userpage

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.SimpleUserItem

/**
 * Suspend 函数：关注用户
 */
internal suspend fun followUserSuspend(item: SimpleUserItem) {
    UserController.followUser(item.uid, 1)
}
