/*
 * Keeps a condition's result equal to the latest edited text, as a String.
 */
package com.mobile.shannon.pax.aigc

import android.text.Editable

class EditableQueryUpdater(private val condition: ConditionData) : Function1<Editable, Unit> {
    override fun invoke(editable: Editable) {
        condition.result = editable.toString()
    }
}
