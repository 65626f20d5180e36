/*
 * Calls updateStudyReminderSwitch only when isChecked differs from
 * StudyController.reminderEnabled, so repeating the same state makes no call.
 */
package com.mobile.shannon.pax.study.setting

import com.mobile.shannon.pax.controllers.StudyController

internal suspend fun SetCheckedCoroutine(isChecked: Boolean) {
    if (isChecked != StudyController.reminderEnabled) {
        StudyController.updateStudyReminderSwitch(isChecked)
    }
}
