/*
 * Callback object that does nothing when invoked, for `() -> Unit` slots.
 */
package com.mobile.shannon.pax.study.word.wordrecite

class ResetCompletionNoOp : () -> Unit {
    override fun invoke() {
    }
}
