/*
 * Posts one ExerciseListChangeEvent on the default EventBus for each of the four list types, in a
 * fixed order, so each type's subscribers get a change notice.
 */
package com.mobile.shannon.pax.user.questionnaire

import com.mobile.shannon.pax.entity.event.ExerciseListChangeEvent
import org.greenrobot.eventbus.EventBus

// Tells every exercise list type to refresh.
fun sendExerciseListChangesCoroutine() {
    EventBus.getDefault().post(ExerciseListChangeEvent("word"))
    EventBus.getDefault().post(ExerciseListChangeEvent("exam"))
    EventBus.getDefault().post(ExerciseListChangeEvent("listen_exercise"))
    EventBus.getDefault().post(ExerciseListChangeEvent("textbook"))
}
