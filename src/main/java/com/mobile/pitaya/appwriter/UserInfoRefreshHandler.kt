/*
 * Refreshes the drawer header after user info is fetched; does nothing while homePresenter is
 * null.
 */
package com.mobile.pitaya.appwriter

import com.mobile.shannon.pax.entity.user.UserInfo

class UserInfoRefreshHandler(
    private val writer: MainActivityWriter
) : (UserInfo) -> Unit {

    override fun invoke(data: UserInfo) {
        writer.homePresenter?.refreshHeader()
    }
}
