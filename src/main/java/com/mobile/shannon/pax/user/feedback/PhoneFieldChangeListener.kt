/*
 * Clears the phone field's error state whenever its text changes: the field gets its gray-bordered
 * background back and the required hint is hidden.
 */
package com.mobile.shannon.pax.user.feedback

import android.text.Editable
import android.widget.EditText
import androidx.core.content.ContextCompat
import app.ui.view.setGone
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class PhoneFieldChangeListener(private val activity: ReportAIGCActivity) : (Editable) -> Unit {
    override fun invoke(s: Editable) {
        activity.findViewById<EditText>(R.id.mPhoneEt).background = ContextCompat.getDrawable(activity, R.drawable.shape_gray_stroke_white_bg_radius_8)
        activity.findViewById<QuickSandFontTextView>(R.id.mPhoneRequiredTv).setGone(true)
    }
}
