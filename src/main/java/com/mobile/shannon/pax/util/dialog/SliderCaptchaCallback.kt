/*
 * Handles the results of a slider captcha, and each handler returns the message text to display. A
 * failure or a too-fast pass loads another picture from the list. A pass of 500 ms or more waits
 * one second on the main thread, runs onVerifySuccess and closes the dialog. Reaching the failure
 * limit closes the dialog after the same delay.
 */
package com.mobile.shannon.pax.util.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.captcha.Captcha
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SliderCaptchaCallback(
    val captcha: Captcha,
    val pictures: ArrayList<Int>,
    val context: Context,
    val onVerifySuccess: (() -> Unit)?,
    val dialog: MaterialDialog,
    val onVerifyFailed: (() -> Unit)?
) : Captcha.CaptchaListener {

    override fun onFailed(): String {
        // 验证失败，刷新下一张验证码
        val nextVerifyIndex = (System.currentTimeMillis() % 8).toInt()
        val resId = pictures[nextVerifyIndex]
        captcha.setBitmap(resId)
        onVerifyFailed?.invoke()
        return context.getString(R.string.verify_failed)
    }

    override fun onAccess(time: Long): String {
        // For example, a time of 320 counts as too fast and swaps the picture, while 500 or more
        // passes.
        return if (time < 500) {
            // 小于 500ms 提示太快，重新尝试
            val nextVerifyIndex = (System.currentTimeMillis() % 8).toInt()
            val resId = pictures[nextVerifyIndex]
            captcha.setBitmap(resId)
            context.getString(R.string.too_fast_retry)
        } else {
            // 验证成功
            GlobalScope.launch(Dispatchers.Main) {
                SliderVerifySuccessCoroutine(onVerifySuccess, dialog)
            }
            context.getString(R.string.verify_success)
        }
    }

    override fun onMaxFailed(): String {
        // 限制验证次数
        GlobalScope.launch(Dispatchers.Main) {
            SliderVerifyFailCoroutine(dialog)
        }
        return context.getString(R.string.verify_failed_exceed_limit)
    }
}
