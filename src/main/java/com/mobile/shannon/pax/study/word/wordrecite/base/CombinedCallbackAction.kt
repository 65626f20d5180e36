/*
 * Wraps two callbacks as one function that runs the UI update, then the mastered-change callback.
 */
package com.mobile.shannon.pax.study.word.wordrecite.base

class CombinedCallbackAction(
    private val updateUI: () -> Unit,
    private val onMasteredChangeCallback: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        updateUI()
        onMasteredChangeCallback.invoke()
    }
}
