/*
 * No-argument callback for ExerciseMarkCompleteAction that launches a new coroutine in the scope
 * the action ran in and passes the fragment along.
 */
package com.mobile.shannon.pax.study.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ExerciseMarkCompleteCallback(private val scope: CoroutineScope, private val fragment: ExerciseFragment) : Function0<Unit> {
    override fun invoke() {
        scope.launch { ExerciseMarkCompleteCoroutine(fragment) }
    }
}
