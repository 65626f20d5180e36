/*
 * Holds a user's membership record as parsed by Gson and derives display values from it. The
 * expiry hint is blank for missing or free tiers, and the weight falls back to a fixed value per
 * tier when the server sends none.
 */
package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.base.utils.CoroutineUtils

data class VipInfo(
        @SerializedName("vip_type") val vipType: String?,
        @SerializedName("vip_weight") val vipWeight: Int? = 0,
        @SerializedName("vip_icon_url") val vipIconUrl: String?,
        @SerializedName("vip_show_name") val vipShowName: String?,
        val expire_timestamp: Long,
        val start_timestamp: Long,
        val left_time: Int,

        // 可兑换的时间
        val convert_time: Int
) {
    fun getVipDurationString(): String {
        // A null, blank or "free" type gives an empty string; any other type gives the localized
        // hint followed by the formatted expire_timestamp.
        return if (vipType.isNullOrBlank() || vipType == "free") {
            ""
        } else {
            "${PaxApplication.instance().getString(R.string.membership_duration_hint)} ${CoroutineUtils.formatTimestamp(expire_timestamp)}"
        }
    }

    fun vipWeight(): Int {
        // Only a null vipWeight reaches the fallback, so a missing weight with type "vvip" yields
        // 200, while an unknown type yields 0.
        return vipWeight ?: return when (vipType) {
            "vip" -> 100
            "vvip" -> 200
            else -> 0
        }
    }

    val vipDurationString: String
        /**
         * Renamed because the default getter name getVipDurationString would clash with the
         * function above on the JVM.
         */
        @JvmName("vipDurationStringValue") get() = getVipDurationString()
}
