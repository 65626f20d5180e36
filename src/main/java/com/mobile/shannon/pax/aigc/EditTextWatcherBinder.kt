/*
 * Used as the setup block for a TextChangedListenerHolder. It wires the holder's
 * after-text-changed hook to an input watcher for one adapter position.
 */
package com.mobile.shannon.pax.aigc

import android.widget.EditText
import android.widget.TextView
import app.ui.view.TextChangedListenerHolder

class EditTextWatcherBinder(
    private val adapter: AIGenerateAdapter,
    private val position: Int,
    private val applyEditText: EditText,
    private val requiredTv: TextView,
    private val condition: ConditionData,
    private val editText: EditText,
    private val limitTv: TextView,
) : Function1<TextChangedListenerHolder, Unit> {
    override fun invoke(textChangedListenerHolder: TextChangedListenerHolder) {
        // Each call builds a new watcher and overwrites the previous hook. The holder itself goes
        // in as well, so the watcher can reach it while handling text.
        textChangedListenerHolder.afterTextChangedListener = AIGenerateInputWatcher(adapter, position, applyEditText, requiredTv, condition, textChangedListenerHolder, editText, limitTv)
    }
}
