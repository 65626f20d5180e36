/*
 * Passes the new key order to StudyController.sortLearningTargets, with null for both other
 * arguments.
 */
package com.mobile.shannon.pax.study.setting

import com.mobile.shannon.pax.controllers.StudyController

internal suspend fun SortTargetsCoroutine(newList: List<String?>) {
    StudyController.sortLearningTargets(newList, null, null)
}
