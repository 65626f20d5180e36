/*
 * Invoked with an Editable, copies its text into the fragment's keyword as a String.
 */
package com.mobile.shannon.pax.collection

import android.text.Editable

class FilterTextSetter(private val fragment: MyCollectionFragment) : (Editable) -> Unit {
    override fun invoke(text: Editable) {
        fragment.keyword = text.toString()
    }
}
