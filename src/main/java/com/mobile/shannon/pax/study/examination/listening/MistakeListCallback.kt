/*
 * Turns a list of (index, indicator) pairs into a coroutine on the listening activity that submits
 * them through submitMistakesCoroutine.
 */
package com.mobile.shannon.pax.study.examination.listening

import kotlinx.coroutines.launch

class MistakeListCallback(private val activity: ListeningActivity) : (List<Pair<Int, String>>) -> Unit {
    override fun invoke(list: List<Pair<Int, String>>) {
        activity.launch {
            activity.submitMistakesCoroutine(list)
        }
    }
}
