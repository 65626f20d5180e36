/*
 * Invoked with an Editable, it shows the activity's mImportBtn card only while that text is empty
 * or whitespace, and hides it otherwise.
 */
package com.mobile.shannon.pax.home.writer

import android.text.Editable
import androidx.cardview.widget.CardView
import app.ui.view.setVisible
import com.mobile.shannon.pax.R

class ImportButtonVisibilityListener(private val activity: TextInputActivity) : (Editable) -> Unit {

    override fun invoke(s: Editable) {
        val strContent = s.toString()
        activity.findViewById<CardView>(R.id.mImportBtn).setVisible(strContent.isBlank())
    }
}
