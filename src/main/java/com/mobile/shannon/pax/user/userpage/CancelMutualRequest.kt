/*
 * Suspends while UserController.cancelMutual runs for the item's uid, always passing 0 as its
 * second argument.
 */
package com.mobile.shannon.pax.user.userpage

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.SimpleUserItem

suspend fun cancelMutualRequest(item: SimpleUserItem) {
    UserController.cancelMutual(item.uid, 0)
}
