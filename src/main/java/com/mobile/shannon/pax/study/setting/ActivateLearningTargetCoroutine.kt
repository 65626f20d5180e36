/*
 * Turns an on/off flag into an "add" or "delete" learning-target update on the study controller.
 */
package com.mobile.shannon.pax.study.setting

import com.mobile.shannon.pax.controllers.StudyController

suspend fun activateLearningTarget(key: String, isActivated: Boolean) {
  StudyController.instance.updateLearningTarget(key = key, action = if (isActivated) "add" else "delete")
}
