/*
 * Describes one purchasable specification with prices, remaining counts and a usability check.
 */
package com.mobile.shannon.pax.entity.pitayaservice

data class ResourceCheckInfo(
    val description: String,
    val name: String,
    val price_single_calculate: Float,
    val production_price: Float,
    val price_thousand_words: Float,
    val spec: String,
    val specification_id: Int,
    val times_left: Int,
    val times_usable: Int,
    val words_limit: Int,
    val extra: ResourceCheckInfoExtra?,
    var algorithm_type: String? = null
) {
    fun isEffective(): Boolean {
        // When extra is present its is_effective flag decides; otherwise a times_usable of 0 or
        // less means unusable.
        return extra?.is_effective ?: (times_usable > 0)
    }
}
