package com.mobile.shannon.pax.collection

import android.widget.TextView

/** Shows the name typed in the input dialog on [nameTv]. */
class NameTextUpdater(private val nameTv: TextView) : (String) -> Unit {
    override fun invoke(name: String) {
        nameTv.text = name
    }
}
