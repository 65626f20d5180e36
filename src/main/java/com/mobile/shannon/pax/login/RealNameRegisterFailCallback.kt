/*
 * Error callback for real-name registration: clears the shared in-flight flag, hides the progress
 * bar, restores the button colour and shows a localized failure toast.
 */
package com.mobile.shannon.pax.login

import android.graphics.Color
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.util.localized
import app.ui.view.setGone
import kotlin.jvm.internal.Ref

internal class RealNameRegisterFailCallback(
    private val isRequesting: Ref.BooleanRef,
    private val registerProgress: ProgressBar,
    private val registerBtn: CardView
) : Function0<Unit> {
    override fun invoke() {
        // Writing through the Ref lets the code holding the same reference see that the request
        // has finished.
        isRequesting.element = false
        registerProgress.setGone(true)
        registerBtn.setCardBackgroundColor(Color.parseColor("#EB4B80"))
        ToastUtil.showToast(localized("认证失败，请重试", "Register failed, please retry"), false)
    }
}
