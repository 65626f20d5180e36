/*
 * Reports a QQ share outcome by logging it under the pitaya tag and posting a ShareToQQEvent with
 * SUCCESS, FAILURE or CANCELED, while warnings are ignored. Unlike ShareToQqFileListener, it
 * deletes nothing on success.
 */
package com.mobile.pitaya.appwriter

import android.util.Log
import com.mobile.shannon.pax.entity.ThirdShareState
import com.mobile.shannon.pax.entity.event.ShareToQQEvent
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

class ShareToQqLogListener : IUiListener {
    override fun onComplete(response: Any?) {
        Log.i("pitaya", "ShareToQQComplete")
        org.greenrobot.eventbus.EventBus.getDefault().post(ShareToQQEvent(ThirdShareState.SUCCESS))
    }

    override fun onError(e: UiError?) {
        Log.i("pitaya", "ShareToQQError$e")
        org.greenrobot.eventbus.EventBus.getDefault().post(ShareToQQEvent(ThirdShareState.FAILURE))
    }

    override fun onCancel() {
        Log.i("pitaya", "ShareToQQCancel")
        org.greenrobot.eventbus.EventBus.getDefault().post(ShareToQQEvent(ThirdShareState.CANCELED))
    }

    override fun onWarning(code: Int) {
    }
}
