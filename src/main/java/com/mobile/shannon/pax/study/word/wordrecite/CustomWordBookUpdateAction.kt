package com.mobile.shannon.pax.study.word.wordrecite

import com.mobile.shannon.pax.entity.event.CustomWordBookUpdateEvent
import com.mobile.shannon.pax.util.dialog.DialogUtil

/**
 * Custom word book update action
 */
val CustomWordBookUpdateAction = { _: List<*> ->
    DialogUtil.dismissLoading()
    org.greenrobot.eventbus.EventBus.getDefault().post(CustomWordBookUpdateEvent())
}
