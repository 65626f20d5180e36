/*
 * Stores the search box's current text as the fragment's keyword on every change.
 */
package com.mobile.shannon.pax.mywork

import android.text.Editable

class SearchTextChangedHandler(private val fragment: MyWorkFragment) : (Editable) -> Unit {
    override fun invoke(editable: Editable) {
        fragment.keyword = editable.toString()
    }
}
