/*
 * Handles the submit click on a real-name registration form. The isRequesting flag and the dialog
 * holder are Ref cells shared with the caller, so every holder sees the same values. A click
 * checks the name field and then the ID card field, marking only the first blank one with a red
 * border and a hint. When both are filled, it sets the flag, dims the card, shows progress and
 * hands all the views and shared cells to realNameRegister in a coroutine.
 */
package com.mobile.shannon.pax.login

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.localized
import app.ui.view.setVisible
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class RegisterClickListener(
    private val isRequesting: Ref.BooleanRef,
    private val nameEt: EditText,
    private val context: PaxBaseActivity,
    private val nameErrorHint: TextView,
    private val idCardEt: EditText,
    private val idCardErrorHint: TextView,
    private val registerCard: CardView,
    private val registerProgress: ProgressBar,
    private val registerView: View,
    private val resultText: TextView,
    private val dialog: Ref.ObjectRef<BottomSheetDialog>
) : View.OnClickListener {

    override fun onClick(p0: View?) {
        // While the shared flag is true, clicks are ignored until some holder of the same Ref
        // clears it.
        if (isRequesting.element.not()) {
            // Name is checked before ID card, so one click flags at most one field.
            if (nameEt.text.toString().isBlank()) {
                nameEt.background = ContextCompat.getDrawable(context, R.drawable.shape_login_edt_focus_red_border)
                nameErrorHint.setVisible(true)
                nameErrorHint.text = "真实姓名不能为空".localized("Please input your name.")
            } else if (idCardEt.text.toString().isBlank()) {
                idCardEt.background = ContextCompat.getDrawable(context, R.drawable.shape_login_edt_focus_red_border)
                idCardErrorHint.setVisible(true)
                idCardErrorHint.text = "身份证号码不能为空".localized("Please input your ID card number.")
            } else {
                // Set before the launch, so a second tap during the request returns at the check
                // above.
                isRequesting.element = true
                // The ARGB string has alpha 0x66, about 40 percent, which fades the card while the
                // request runs.
                registerCard.setCardBackgroundColor(Color.parseColor("#66EB4B80"))
                registerProgress.setVisible(true)
                // lifecycleScope cancels this coroutine if the activity is destroyed first.
                context.lifecycleScope.launch(
                    block = { realNameRegister(
                        idCardEt,
                        nameEt,
                        isRequesting,
                        registerProgress,
                        registerCard,
                        registerView,
                        resultText,
                        context,
                        idCardErrorHint,
                        dialog
                    ) }
                )
            }
        }
    }
}
