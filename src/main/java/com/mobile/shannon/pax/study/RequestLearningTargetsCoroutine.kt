/*
 * Fetches learning targets for StudyMainFragment and hands them to updateLearningTargets.
 */
package com.mobile.shannon.pax.study

import com.mobile.shannon.pax.controllers.StudyController

suspend fun StudyMainFragment.requestLearningTargets() {
    StudyController.fetchLearningTargets(null) { targets ->
        try {
            // Errors thrown while updating are caught and ignored.
            updateLearningTargets(targets)
        } catch (e: Throwable) {
        }
    }
}
