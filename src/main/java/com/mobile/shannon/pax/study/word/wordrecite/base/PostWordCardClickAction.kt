/*
 * Posts a new OnWordCardButtonClickEvent on the default EventBus every time it is invoked.
 */
package com.mobile.shannon.pax.study.word.wordrecite.base

import com.mobile.shannon.pax.entity.event.OnWordCardButtonClickEvent

/** 发布单词卡片点击事件。 */
object PostWordCardClickAction : () -> Unit {
    override operator fun invoke() {
        org.greenrobot.eventbus.EventBus.getDefault().post(OnWordCardButtonClickEvent())
    }
}
