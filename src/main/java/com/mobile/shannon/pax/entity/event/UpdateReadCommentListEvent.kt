package com.mobile.shannon.pax.entity.event

/**
 * 更新评论列表事件
 *
 * @param updateType： 更新类型，默认为 ”remote“
 *
 * @param description： 事件的描述
 *
 */
class UpdateReadCommentListEvent(val updateType: String = "remote", val description: String? = null)
