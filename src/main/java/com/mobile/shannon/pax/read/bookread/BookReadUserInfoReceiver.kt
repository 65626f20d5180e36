package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.file.common.Book
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object BookReadUserInfoReceiver {

    var currentBook = Book("")

    init {
        // Registration happens on first access to this object, so events posted before anything
        // reads currentBook are not received.
        EventBus.getDefault().register(this)
    }

    // Read marks belong to the previous account, so they are dropped when the account changes.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNeedUpdateUserInfo(event: UserInfoUpdateEvent?) {
        if (event?.isAccountChanged == true) {
            currentBook.parts?.forEach {
                it.readMarkClauseInfo = null
            }
        }
    }
}
