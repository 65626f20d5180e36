/*
 * After-text-change handler that clears validation state on both identity inputs at once. It hides
 * the two error hints and sets the focused background on the name and ID-card fields, whichever of
 * them changed.
 */
package com.mobile.shannon.pax.login

import android.content.Context
import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mobile.shannon.pax.R
import app.ui.view.setGone

class NameIdErrorResetListener
    (private val errorHint0: TextView, private val nameEt: EditText, private val context: Context,
     private val errorHint1: TextView, private val idCardEt: EditText) : (Editable) -> Unit {
    override fun invoke(it: Editable) {
        errorHint0.setGone(true)
        nameEt.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_login_edt_focus))
        errorHint1.setGone(true)
        idCardEt.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_login_edt_focus))
    }
}
