/*
 * Finishes a float-window sync by stopping the button's animation, showing a success toast in
 * Chinese or English, posting a work-file change event and passing the id to openDoc.
 */
package com.mobile.shannon.pax.floatball

import android.widget.ImageView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.util.isChinese
import org.greenrobot.eventbus.EventBus

internal fun FloatWritingSyncSuspend(syncBtn: ImageView, paxIdStr: Any?) {
    // A Throwable from any step ends the block silently, so the steps after it are skipped.
    try {
        syncBtn.clearAnimation()
        ToastUtil.show(if (isChinese()) "同步成功" else "Sync success", false)
        EventBus.getDefault().post(PaxFileChangedEvent(bizType = "BIZ_TYPE_WORK"))
        FloatWindowManager.openDoc(paxIdStr as? String)
    } catch (e: Throwable) {
    }
}
