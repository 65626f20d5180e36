/*
 * Callback for a modified custom word book: it posts the book's id with the action "modify" on the
 * default EventBus and finishes the activity, with no toast or loading step.
 */
package com.mobile.shannon.pax.study.word.wordbook

import com.mobile.shannon.pax.entity.event.CustomWordBookUpdateEvent
import com.mobile.shannon.pax.entity.word.CustomWordBookResponse
import kotlin.jvm.internal.Lambda
import org.greenrobot.eventbus.EventBus

class UpdateWordBookLambda(
    private val response: CustomWordBookResponse,
    private val activity: AddCustomWordbookActivity
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        response.let {
            EventBus.getDefault().post(CustomWordBookUpdateEvent(it.id, "modify"))
        }
        activity.finish()
    }
}
