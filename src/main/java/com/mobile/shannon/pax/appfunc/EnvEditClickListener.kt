/*
 * Click handler for the editable URL rows on the environment screen. kind selects which URL to
 * edit; onClick opens an input dialog whose hint and prefilled text are both the current value,
 * and passes confirmation to a matching EnvironmentActivity handler that receives the row's
 * TextView.
 */
package com.mobile.shannon.pax.appfunc

import android.view.View
import android.widget.TextView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.read.ReadDialogs

class EnvEditClickListener(
        private val activity: EnvironmentActivity,
        private val textView: TextView,
        private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            KIND_BASE_URL -> {
                // The production environment (0) keeps its fixed base url
                if (EnvConfig.currentEnv == 0) {
                    ToastUtil.showToast("生产环境（正式环境）不允许修改环境地址（BaseUrl）", false)
                } else {
                    ReadDialogs.showInputDialog(activity, "格式如：${EnvConfig.getBaseUrl()}", EnvConfig.getBaseUrl(), false,
                            onConfirm = EnvironmentActivity.BaseUrlInputHandler(textView))
                }
            }
            KIND_WRITE_H5_URL -> {
                // The prefilled value depends on the online writing toggle, because getShareUrl
                // returns writingEditorUrl when that toggle is off.
                ReadDialogs.showInputDialog(activity, "格式如：${EnvConfig.getShareUrl()}", EnvConfig.getShareUrl(), false,
                        onConfirm = EnvironmentActivity.WritingH5UrlHandler(textView, activity))
            }
            KIND_PAY_URL -> {
                ReadDialogs.showInputDialog(activity, "格式如：${AppUrls.wechatPayUrl}", AppUrls.wechatPayUrl, false,
                        onConfirm = EnvironmentActivity.WechatPayUrlHandler(textView))
            }
            KIND_STORE_URL -> {
                ReadDialogs.showInputDialog(activity, "格式如：${EnvConfig.getHelpUrl()}", EnvConfig.getHelpUrl(), false,
                        onConfirm = EnvironmentActivity.PitayaStoreUrlHandler(textView))
            }
            KIND_MEMBERSHIP_URL -> {
                ReadDialogs.showInputDialog(activity, "格式如：${EnvConfig.getAgreementUrl()}", EnvConfig.getAgreementUrl(), false,
                        onConfirm = EnvironmentActivity.MembershipUrlHandler(textView))
            }
            else -> {
                ReadDialogs.showInputDialog(activity, "格式如：${EnvConfig.getPrivacyUrl()}", EnvConfig.getPrivacyUrl(), false,
                        onConfirm = EnvironmentActivity.InviteUrlHandler(textView))
            }
        }
    }

    /**
     * Values passed as kind; KIND_INVITE_URL is not matched explicitly and reaches the else
     * branch.
     */
    companion object {
        const val KIND_BASE_URL = 0
        const val KIND_WRITE_H5_URL = 1
        const val KIND_PAY_URL = 2
        const val KIND_STORE_URL = 3
        const val KIND_MEMBERSHIP_URL = 4
        const val KIND_INVITE_URL = 5
    }
}
