/*
 * Callback for a newly created custom word book. When run, it shows the success toast and hides
 * the loading dialog. It then posts the book's id with the action "add" on the default EventBus
 * and finishes the activity.
 */
package com.mobile.shannon.pax.study.word.wordbook

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.CustomWordBookUpdateEvent
import com.mobile.shannon.pax.entity.word.CustomWordBookResponse
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlin.jvm.internal.Lambda
import org.greenrobot.eventbus.EventBus

class AddWordBookLambda(
    private val response: CustomWordBookResponse,
    private val activity: AddCustomWordbookActivity
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        ToastUtil.showToast(activity.getString(R.string.create_success), false)
        DialogUtil.dismissLoading()
        response.let {
            EventBus.getDefault().post(CustomWordBookUpdateEvent(it.id, "add"))
        }
        activity.finish()
    }
}
