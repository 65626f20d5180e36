/*
 * Wraps a no-argument function in an object that simply calls that function when invoked.
 */
package com.mobile.shannon.pax.study.word.wordrecite

class UpdateUIAction(private val updateUI: () -> Unit): () -> Unit {

    override fun invoke() {
        updateUI()
    }
}
