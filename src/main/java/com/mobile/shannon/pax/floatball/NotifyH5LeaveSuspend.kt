/*
 * Posts a work-type PaxFileChangedEvent and passes the id to FloatWindowManager.openDoc, or null
 * if the id is not a String. Any Throwable is discarded.
 */
package com.mobile.shannon.pax.floatball

import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import org.greenrobot.eventbus.EventBus

fun NotifyH5LeaveSuspend(paxIdStr:Any?){
    try {
        EventBus.getDefault().post(PaxFileChangedEvent(bizType = "BIZ_TYPE_WORK"))
        FloatWindowManager.openDoc(paxIdStr as? String)
    } catch (Throwable: Throwable) {

    }
}
