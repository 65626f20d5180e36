/*
 * Posts a work-file change event, passes the id to FloatWindowManager.openDoc, then opens the
 * writing web screen for FloatWindowManager.currentDoc.
 */
package com.mobile.shannon.pax.floatball

import android.content.Context
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.write.WritingWebActivity
import org.greenrobot.eventbus.EventBus

internal fun FloatWritingOpenSuspend(paxIdStr: Any?, context: Context?) {
    try {
        EventBus.getDefault().post(PaxFileChangedEvent(bizType = "BIZ_TYPE_WORK"))
        FloatWindowManager.openDoc(paxIdStr as? String)
    } catch (e: Throwable) {}
    // Runs outside the try, so the screen still opens if posting or openDoc throws. The context
    // must be non-null.
    WritingWebActivity.UrlBuilder.launchWithDoc(context!!, FloatWindowManager.currentDoc, isPopper = true)
}
