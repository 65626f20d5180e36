package com.mobile.shannon.pax.appfunc

import com.mobile.shannon.pax.entity.event.RequestDrawOverLaysEvent

/**
 * A function object, so it can be passed where DialogUtil expects a () -> Unit action.
 */
object RequestDrawOverlayAction : () -> Unit {
    override fun invoke() {
        f5.c_2.b().e(RequestDrawOverLaysEvent(11111))
    }
}
