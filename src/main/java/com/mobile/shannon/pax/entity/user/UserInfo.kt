/*
 * Holds one account's profile as a data class whose snake_case fields are mapped by Gson's
 * SerializedName annotations. It covers sign-in bindings, storage figures, VIP details and
 * per-section privacy settings. Its methods derive answers from those fields: VIP access, whether
 * one login method is the last one bound, and the name to show. The privacy checks also compare
 * the id against the signed-in user from UserController and use followStatus, so they depend on
 * UserController's state at call time.
 */
package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.controllers.UserController

data class UserInfo(

    val id: Long,
    var figureUrl: String,

    var username: String?,
    var nickName: String?,
    var phone: String?,
    var email: String?,

    var qqName: String?,
    var wechatName: String?,
    var huaweiName: String?,

    var passwordExist: Boolean,
    val accountSize: Long,
    val leftSize: Long,
    val registerTime: Long = 0,

    @SerializedName("vip_info")
    val vipInfo: VipInfo? = null,
    val vip_infos: VipInfoList? = null,
    val vip_received: Boolean,

    @SerializedName("hide_study_data")
    var hideStudyData: String? = null,

    @SerializedName("hide_read_data")
    var hideReadData: String? = null,

    @SerializedName("hide_thoughts")
    var hideThoughts: String? = null,

    @SerializedName("hide_follow")
    var hideFollow: String? = null,

    @SerializedName("follow_status")
    var followStatus: Int = 0,

    @SerializedName("fans_count")
    var fansCount: Int = 0,

    @SerializedName("follow_count")
    var followCount: Int = 0,

    var qqUnionIdExist: Boolean,
    var wechatUnionIdExist: Boolean,
    var googleSubjectExist: Boolean,
    var huaweiOpenidExist: Boolean
) {
    /**
     * False when vipInfo is null; otherwise compares its weight against the target, so an equal
     * weight grants access.
     */
    fun canAccess(targetVipWeight: Int) =
            vipInfo != null && vipInfo.vipWeight() >= targetVipWeight


    // True when the given login type is the only way left to sign in to this account
    fun checkIsTheOnlyLogin(withType: String?): Boolean {
        // Each branch requires phone and email to be blank and every other social flag to be
        // false, and never reads the named type's own flag. A null or unrecognised type falls
        // through to false.
        when (withType) {
            "qq" -> {
                if (phone.isNullOrBlank() && email.isNullOrBlank() && !wechatUnionIdExist && !googleSubjectExist && !huaweiOpenidExist){
                    return true
                }
            }
            "wechat" -> {
                if (phone.isNullOrBlank() && email.isNullOrBlank() && !qqUnionIdExist && !googleSubjectExist && !huaweiOpenidExist) {
                    return true
                }
            }
            "google" -> {
                if (phone.isNullOrBlank() && email.isNullOrBlank() && !qqUnionIdExist && !wechatUnionIdExist && !huaweiOpenidExist) {
                    return true
                }
            }
            "huawei" -> {
                if (phone.isNullOrBlank() && email.isNullOrBlank() && !qqUnionIdExist && !wechatUnionIdExist && !googleSubjectExist) {
                    return true
                }
            }
            "email" -> {
                if (phone.isNullOrBlank() && !qqUnionIdExist && !wechatUnionIdExist && !googleSubjectExist && !huaweiOpenidExist) {
                    return true
                }
            }
            "phone" -> {
                if (email.isNullOrBlank() && !qqUnionIdExist && !wechatUnionIdExist && !googleSubjectExist && !huaweiOpenidExist) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Own profile is never private. A setting of "all" yields false. A setting of "follow" is
     * private unless followStatus is 2. Any other value, null included, yields true.
     */
    fun isReadDataPrivateToMe(): Boolean {
        if (id == UserController.getUserId())
            return false
        return if (hideReadData == "all")
            false
        else
            hideReadData != "follow" || followStatus != 2
    }

    /**
     * Same rules as isReadDataPrivateToMe, applied to hideThoughts.
     */
    fun isThoughtsPrivateToMe(): Boolean {
        if (id == UserController.getUserId())
            return false
        return if (hideThoughts == "all")
            false
        else
            hideThoughts != "follow" || followStatus != 2
    }

    /**
     * Same rules, applied to hideStudyData.
     */
    fun isStudyDataPrivateToMe(): Boolean {
        if (id == UserController.getUserId())
            return false
        return if (hideStudyData == "all")
            false
        else
            hideStudyData != "follow" || followStatus != 2
    }

    /**
     * Same rules, applied to hideFollow.
     */
    fun isFollowsPrivateToMe(): Boolean {
        if (id == UserController.getUserId())
            return false
        return if (hideFollow == "all")
            false
        else
            hideFollow != "follow" || followStatus != 2
    }

    fun getShowName(): String {
        // Picks the first name that is neither null, empty nor whitespace: username, then
        // nickName, then wechatName, then qqName, else a fixed default. For example, username
        // blank and nickName "Ann" gives "Ann".
        return when {
            !username.isNullOrBlank() -> {
                username!!
            }
            !nickName.isNullOrBlank() -> {
                nickName!!
            }
            !wechatName.isNullOrBlank() -> {
                wechatName!!
            }
            !qqName.isNullOrBlank() -> {
                qqName!!
            }
            else -> {
                "PitayaUser"
            }
        }
    }

    /**
     * True only when neither phone nor email holds any non-blank text.
     */
    fun noPhoneAndEmail(): Boolean {
        return phone.isNullOrBlank() && email.isNullOrBlank()
    }

    val showName: String
        /**
         * The JVM getter would otherwise be named getShowName, which clashes with the function
         * above, so it is renamed.
         */
        @JvmName("showNameValue") get() = getShowName()
}
