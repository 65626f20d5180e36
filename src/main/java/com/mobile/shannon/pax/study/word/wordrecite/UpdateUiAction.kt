/*
 * Wraps a lambda as a function object whose invoke just calls it.
 */
package com.mobile.shannon.pax.study.word.wordrecite

/**
 * Update UI action
 */
class UpdateUiAction(private val updateUI: () -> Unit) : () -> Unit {
    override fun invoke() {
        updateUI()
    }
}
