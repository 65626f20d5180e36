package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent

// Posts a file-changed event for the work business type
val PaxFileChangedNotifier: () -> Unit = {
    org.greenrobot.eventbus.EventBus.getDefault().post(PaxFileChangedEvent(bizType = "BIZ_TYPE_WORK"))
}
