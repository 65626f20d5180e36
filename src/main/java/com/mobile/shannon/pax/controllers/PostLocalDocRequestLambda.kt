/*
 * A PaxLocalDoc callback that, when invoked, posts its stored request on the default EventBus and
 * ignores the document.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc

class PostLocalDocRequestLambda(private val request: H5LocalPaxDocRequest) : (PaxLocalDoc) -> Unit {
    override fun invoke(it: PaxLocalDoc) {
        org.greenrobot.eventbus.EventBus.getDefault().post(request)
    }
}
