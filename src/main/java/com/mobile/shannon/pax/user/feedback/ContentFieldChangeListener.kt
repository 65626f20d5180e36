/*
 * Handles each edit of the content field on the AIGC report form: it clears the field's error
 * styling, enforces the 1500-character cap and refreshes the counter label.
 */
package com.mobile.shannon.pax.user.feedback

import android.text.Editable
import android.widget.EditText
import androidx.core.content.ContextCompat
import app.ui.view.setGone
import app.util.getString
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.ui.view.TextChangedListenerHolder

class ContentFieldChangeListener(private val activity: ReportAIGCActivity, private val holder: TextChangedListenerHolder) : (Editable) -> Unit {
    override fun invoke(s: Editable) {
        activity.findViewById<EditText>(R.id.mContentEt).background = ContextCompat.getDrawable(activity, R.drawable.shape_gray_stroke_white_bg_radius_8)
        activity.findViewById<QuickSandFontTextView>(R.id.mContentRequiredTv).setGone(true)

        // Content is capped at 1500 characters.
        if (s.length > 1500) {
            // Over the cap, for example after a paste that reaches 1620 characters, a toast is
            // shown, the text is cut to its first 1500 characters and the cursor is placed after
            // them.
            ToastUtil.showToast(R.string.input_limit_reached.getString(holder), false)
            activity.findViewById<EditText>(R.id.mContentEt).setText(s.toString().substring(0, 1500))
            activity.findViewById<EditText>(R.id.mContentEt).setSelection(1500)
        }
        // The counter never shows more than 1500, so 1620 characters still read 1500/1500.
        activity.findViewById<QuickSandFontTextView>(R.id.mContentLimitTv).text = "${if (s.length <= 1500) s.length else 1500}/1500"
    }
}
