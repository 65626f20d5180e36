/*
 * Runs the cancel callback when the mastered flag given at construction is set, otherwise the add
 * callback.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import kotlinx.coroutines.Job

class MasteredCancelLambda(
    private val isMastered: Boolean,
    private val onCancelMastered: () -> Job,
    private val onAddMastered: () -> Job,
) : () -> Unit {
    override fun invoke() {
        if (isMastered) onCancelMastered()
        else onAddMastered()
    }
}
