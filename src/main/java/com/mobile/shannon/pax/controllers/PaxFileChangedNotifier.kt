package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent

// Posts a file-changed event for the work business type
val PaxFileChangedNotifier: () -> Unit = {
    f5.c_2.b().e(PaxFileChangedEvent(bizType = "BIZ_TYPE_WORK"))
}
