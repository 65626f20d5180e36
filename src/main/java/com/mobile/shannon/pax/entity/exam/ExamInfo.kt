/*
 * Per-exam metadata parsed through Gson field names, with isCompleted and mistakeCount left
 * mutable and mistakeCount starting at -1. As a Sample and a LockedResource, it grants access
 * through the current user's VIP weight check, and its description is always empty.
 */
package com.mobile.shannon.pax.entity.exam

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.LockedResource
import com.mobile.shannon.pax.entity.file.common.Sample

/**
 * 试题信息
 *
 * [showName]：题目名称（展示名称）
 * [isCompleted]：用户是否做过此题
 */
data class ExamInfo(
    @SerializedName("show_name") val showName: String? = null,
    @SerializedName("is_completed") var isCompleted: Boolean = false, // 设置 var 的目的是使其可更改
    @SerializedName("play_url") val playUrl: String? = null,
    @SerializedName("unlock_vip_weight") val unlockVipWeight: Int = 0,
    val version: Int = 0,
    val mistake_questions: List<Int>? = null,
    var mistakeCount: Int = -1 // 设置 var 的目的是使其可更改
) : Sample(), LockedResource {
    /**
     * Returns false when no user info is loaded, since null is not equal to true.
     */
    override fun canAccess(): Boolean {
        return UserController.userInfo?.canAccess(unlockVipWeight) == true
    }

    override fun desc(): String {
        return ""
    }
}
