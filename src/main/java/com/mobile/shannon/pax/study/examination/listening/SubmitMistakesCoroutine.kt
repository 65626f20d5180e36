/*
 * Builds the wrong-question ids from the per-question indicators and sends them as the exam's
 * learning target, with SubmitMistakesCallback broadcasting the result.
 */
package com.mobile.shannon.pax.study.examination.listening

import com.mobile.shannon.pax.controllers.StudyController

suspend fun ListeningActivity.submitMistakesCoroutine(items: List<Pair<Int, String>>) {
    val mistakes = if (isMistakeMode) {
        // In mistake mode any indicator other than right counts, and the index is mapped through
        // mistakeIds; a missing entry yields null and is dropped.
        items.mapNotNull { try { if (it.second != "QUESTION_INDICATOR_RIGHT") mistakeIds!![it.first] else null } catch (e: Throwable) { null } }
    } else {
        // Otherwise only error indicators count, with indices kept as is:
        // [(0,RIGHT),(1,ERROR),(2,X)] gives [1].
        val errorItems = items.filter { it.second == "QUESTION_INDICATOR_ERROR" }
        ArrayList<Int>(errorItems.size).apply { errorItems.forEach { add(it.first) } }
    }
    StudyController.instance.setLearningTarget(examId, mistakes, SubmitMistakesCallback(this, mistakes))
}
