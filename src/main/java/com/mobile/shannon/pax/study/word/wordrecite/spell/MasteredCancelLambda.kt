package com.mobile.shannon.pax.study.word.wordrecite.spell

import kotlinx.coroutines.a1_2

class MasteredCancelLambda(
    private val isMastered: Boolean,
    private val onCancelMastered: () -> a1_2,
    private val onAddMastered: () -> a1_2,
) : () -> Unit {
    override fun invoke() {
        // isMastered is fixed when this is created. A mastered word is cancelled; any other word
        // is added.
        if (isMastered) onCancelMastered()
        else onAddMastered()
    }
}
