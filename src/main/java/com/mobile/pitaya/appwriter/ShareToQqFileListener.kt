package com.mobile.pitaya.appwriter

import android.util.Log
import com.mobile.shannon.pax.entity.ThirdShareState
import com.mobile.shannon.pax.entity.event.ShareToQQEvent
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

/**
 * Only on success is config passed to FileUtils.delete, and that happens before the success event. Error and
 * cancel never touch config.
 */
class ShareToQqFileListener(val config: String) : IUiListener {
    override fun onComplete(response: Any?) {
        Log.i("pitaya", "ShareToQQComplete")
        com.blankj.utilcode.util.FileUtils.delete(config)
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
