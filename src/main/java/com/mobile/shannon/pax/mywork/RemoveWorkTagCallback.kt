/*
 * Callback for the delete-tag request: on any response, including null, it posts a
 * WorkTagChangeEvent with action "remove" for this document and tag to the default EventBus.
 */
package com.mobile.shannon.pax.mywork

import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.event.WorkTagChangeEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc

class RemoveWorkTagCallback(private val paxDoc: PaxDoc, private val tag: String) : (BasicResponse?) -> Unit {

    override fun invoke(it: BasicResponse?) {
        org.greenrobot.eventbus.EventBus.getDefault().post(WorkTagChangeEvent(paxDoc, "remove", tag))
    }
}
