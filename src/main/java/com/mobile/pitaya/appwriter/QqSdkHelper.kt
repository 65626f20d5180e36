/*
 * Keeps one Tencent SDK instance for QQ, the openId, token and expiry from the most recent login,
 * and two shared listeners. The login listener copies the credentials into these fields and into
 * the tencent instance, then posts QQAuthSuccessEvent. The share listener maps each outcome to a
 * ShareToQQEvent.
 */
package com.mobile.pitaya.appwriter

import android.util.Log
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.entity.ThirdShareState
import com.mobile.shannon.pax.entity.event.QQAuthSuccessEvent
import com.mobile.shannon.pax.entity.event.ShareToQQEvent
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONException
import org.json.JSONObject

object QqSdkHelper {
    /**
     * The app id comes from QqAppIdProvider, evaluated at once through lazy(...).value. Any
     * throwable while reading the provider authority from the app metadata is replaced by a
     * fallback string, and setIsPermissionGranted runs right after creation.
     */
    val tencent: Tencent = com.tencent.tauth.Tencent.createInstance(
        lazy(QqAppIdProvider).value,
        PaxApplication.getInstance(),
        try { PaxApplication.getInstance().getPackageManager().getApplicationInfo(PaxApplication.getInstance().getPackageName(), 128)!!.metaData!!.getString("PaxFileProviderAuthorities") } catch (e: kotlin.Throwable) { "" }
    ).also { Tencent.setIsPermissionGranted(true) }

    /**
     * These stay null until a login completes, and only QqLoginListener writes them.
     */
    var openId: String? = null
    var accessToken: String? = null
    var expiresIn: String? = null

    val loginListener: IUiListener = QqLoginListener()
    val shareListener: IUiListener = QqShareListener()

    object QqAppIdProvider : () -> String {
        override fun invoke(): String {
            // Only the appwriter1 package name selects the alternate app id.
            return if (PaxApplication.getInstance().getPackageName() == "com.mobile.pitaya.appwriter1") {
                "YOUR_QQ_APP_ID_APPWRITER1"
            } else {
                "YOUR_QQ_APP_ID"
            }
        }
    }

    private class QqLoginListener : IUiListener {
        /**
         * Neither cancel nor error posts an event; both dismiss the loading dialog, and error also
         * shows the SDK's message.
         */
        override fun onCancel() {
            Log.e("pitaya", "QQ onCancel")
            DialogUtil.dismissLoading()
        }

        /**
         * openid uses optString and never throws, so openId is updated even on failure. If
         * access_token or expires_in is absent, getString throws and the catch fires before any
         * event is posted, leaving the tencent instance with its previous token.
         */
        override fun onComplete(obj: Any) {
            val json = obj as JSONObject
            openId = json.optString("openid")
            try {
                accessToken = json.getString("access_token")
                expiresIn = json.getString("expires_in")
                tencent.setOpenId(openId)
                tencent.setAccessToken(accessToken, expiresIn)
                Log.i("pitaya", "QQ access_token received")
                Log.i("pitaya", "QQ openId=$openId")
                org.greenrobot.eventbus.EventBus.getDefault().post(QQAuthSuccessEvent(accessToken!!, openId!!))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onError(uiError: UiError) {
            ToastUtil.showToast(uiError.errorMessage, false)
            DialogUtil.dismissLoading()
        }

        override fun onWarning(code: Int) {
        }
    }

    private class QqShareListener : IUiListener {
        override fun onCancel() {
            org.greenrobot.eventbus.EventBus.getDefault().post(ShareToQQEvent(ThirdShareState.CANCELED))
        }

        override fun onComplete(obj: Any?) {
            org.greenrobot.eventbus.EventBus.getDefault().post(ShareToQQEvent(ThirdShareState.SUCCESS))
        }

        override fun onError(e: UiError?) {
            org.greenrobot.eventbus.EventBus.getDefault().post(ShareToQQEvent(ThirdShareState.FAILURE))
        }

        override fun onWarning(code: Int) {
        }
    }
}
