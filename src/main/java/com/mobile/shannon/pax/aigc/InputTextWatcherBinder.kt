/*
 * Binds a condition to an input field by setting the field's after-text-changed listener to an
 * EditableQueryUpdater for that condition, which replaces any earlier listener.
 */
package com.mobile.shannon.pax.aigc

import app.ui.view.TextChangedListenerHolder

class InputTextWatcherBinder(private val condition: ConditionData) : (TextChangedListenerHolder) -> Unit {
    override fun invoke(holder: TextChangedListenerHolder) {
        holder.afterTextChangedListener = EditableQueryUpdater(condition)
    }
}
