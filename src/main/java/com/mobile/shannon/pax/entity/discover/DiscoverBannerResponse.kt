/*
 * Holds a versioned banner list and computes banner height as a fraction of width from its ratio
 * string.
 */
package com.mobile.shannon.pax.entity.discover

import com.mobile.shannon.pax.entity.file.Banner

data class DiscoverBannerResponse(val version: Int, val ratio: String? = "335:100", val banners: List<Banner>?) {
    // Ratio is "width:height"; falls back to 335:100 when missing or malformed.
    fun getHeightRatio(): Float {
        if (ratio.isNullOrBlank() || !ratio.contains(":")) {
            return 100 / 335f
        }
        return try {
            val rs = ratio.split(":")
            // Height over width, so "335:100" gives about 0.2985 and "2:1" gives 0.5.
            rs[1].toFloat() / rs[0].toFloat()
        } catch (e: Throwable) {
            100 / 335f
        }
    }
}
