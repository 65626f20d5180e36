/*
 * After a like is committed, posts a "like" ReadMarkListUpdateEvent with the mark's type (empty
 * when null) and its readMarkId; the response body is not read.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import org.greenrobot.eventbus.EventBus

class LikeSuccessCallback(val item: ReadMark) : (BasicResponse) -> Unit {

    override fun invoke(response: BasicResponse) {
        EventBus.getDefault().post(
            ReadMarkListUpdateEvent(
                "like",
                item.type ?: "",
                item.readMarkId()
            )
        )
    }
}
