/*
 * Runs the cancel callback when the constructor flag says mastered and the add callback otherwise;
 * the returned Job is dropped.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import kotlinx.coroutines.Job

class MasteredToggleAction(private val isMastered: Boolean, private val onCancelMastered: () -> Job, private val onAddMastered: () -> Job) : () -> Unit {
    override fun invoke() {
        if (isMastered) {
            onCancelMastered.invoke()
        } else {
            onAddMastered.invoke()
        }
    }
}
