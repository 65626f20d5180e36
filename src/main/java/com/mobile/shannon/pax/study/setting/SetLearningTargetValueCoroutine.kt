/*
 * Sends a learning target's key, new value and optional action to the study controller as one
 * update.
 */
package com.mobile.shannon.pax.study.setting

import com.mobile.shannon.pax.controllers.StudyController

suspend fun setLearningTargetValue(key: String, value: Int, action: String?) {
  StudyController.instance.updateLearningTarget(key = key, value = value, action = action)
}
