/*
 * Success callback for real-name registration: it first undoes the in-flight state the same way
 * the failure callback does, then branches on whether the response marks the ID as checked. A
 * checked ID shows the tick and the registered label and dismisses the dialog after a short pause
 * on the main dispatcher; an unchecked one gives the ID field a red border and shows a localized
 * hint under it.
 */
package com.mobile.shannon.pax.login

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.user.IDCheckResponse
import com.mobile.shannon.pax.util.localized
import app.util.getCoroutineScope as scopeOf
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RealNameRegisterResultCallback(
    private val isRequesting: Ref.BooleanRef,
    private val registerProgress: ProgressBar,
    private val registerBtn: CardView,
    private val registerOkIv: View,
    private val registerBtnTv: TextView,
    private val context: Context,
    private val idCardEt: EditText,
    private val errorHint1: TextView,
    private val dialog: Ref.ObjectRef<BottomSheetDialog>
) : Function1<Any?, Unit> {
    override fun invoke(response: Any?) {
        // The unchecked cast throws a ClassCastException if the response is any other type, and a
        // NullPointerException if it is null.
        val it = response as IDCheckResponse
        isRequesting.element = false
        registerProgress.setGone(true)
        registerBtn.setCardBackgroundColor(Color.parseColor("#EB4B80"))
        if (it.checked) {
            registerOkIv.setVisible(true)
            registerBtnTv.text = localized("登记成功", "Registered")
            // The coroutine scope is looked up from the context, and dismissDialog waits 300 ms
            // before closing, so the registered label stays on screen for that time.
            scopeOf(context).launch(Dispatchers.Main) { dismissDialog(dialog) }
        } else {
            // Only the ID field is marked; the name field keeps its current background.
            idCardEt.background = ContextCompat.getDrawable(context, R.drawable.shape_login_edt_focus_red_border)
            errorHint1.setVisible(true)
            errorHint1.text = localized("请输入正确的身份证号码", "Please input right ID card number.")
        }
    }
}
