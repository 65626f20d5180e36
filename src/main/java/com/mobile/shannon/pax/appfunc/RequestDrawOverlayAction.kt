/*
 * Acts as a no-argument callback that posts a RequestDrawOverLaysEvent with code 11111 to the
 * default EventBus.
 */
package com.mobile.shannon.pax.appfunc

import com.mobile.shannon.pax.entity.event.RequestDrawOverLaysEvent

object RequestDrawOverlayAction : () -> Unit {
    override fun invoke() {
        org.greenrobot.eventbus.EventBus.getDefault().post(RequestDrawOverLaysEvent(11111))
    }
}
