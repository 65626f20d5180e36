/*
 * Holds one service entry that Gson parses, mapping JSON bg_url and activity to bgUrl and coupons,
 * and gives a multi-item adapter a view type taken from its type string.
 */
package com.mobile.shannon.pax.entity.study

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class PitayaServiceItem(val type: String?,
                             val title: String?,
                             val description: String?,
                             @SerializedName("bg_url")
                             val bgUrl: String?,
                             @SerializedName("activity")
                             val coupons: List<PitayaServiceCoupon>?,
) : MultiItemEntity {
    /**
     * "expert" gives EXPERT_REVIEW (0) and "ccb" gives PAPER_CHECK (1); null or any other string
     * gives UNKNOWN (-1).
     */
    override fun getItemType(): Int {
        when (type) {
            "expert" -> return EXPERT_REVIEW
            "ccb" -> return PAPER_CHECK
            else -> return UNKNOWN
        }
    }

    companion object {
        const val UNKNOWN = -1

        const val EXPERT_REVIEW = 0
        const val PAPER_CHECK = 1
    }
}
