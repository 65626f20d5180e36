/*
 * Toggles two buttons as the input text changes: the import card shows only while the text is
 * blank, and the brush button shows only while it holds non-blank text.
 */
package com.mobile.shannon.pax.study.writingpolish

import android.text.Editable
import android.widget.ImageView
import androidx.cardview.widget.CardView
import app.ui.view.setVisible
import com.mobile.shannon.pax.R

internal class InputChangedHandler(private val activity: WritingPolishActivity) : (Editable) -> Unit {

    override fun invoke(editable: Editable) {
        (activity.findViewByIdCached(R.id.mImportBtn) as CardView).setVisible(editable.toString().isBlank())
        (activity.findViewByIdCached(R.id.mBrushBtn) as ImageView).setVisible(!editable.toString().isBlank())
    }
}
