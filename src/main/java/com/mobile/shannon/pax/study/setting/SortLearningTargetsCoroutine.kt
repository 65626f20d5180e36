/*
 * Passes only the ordered key list to the controller, leaving key and target null.
 */
package com.mobile.shannon.pax.study.setting

import com.mobile.shannon.pax.controllers.StudyController

suspend fun sortLearningTargets(list: List<String?>) {
  StudyController.instance.sortLearningTargets(orderList = list, key = null, target = null)
}
