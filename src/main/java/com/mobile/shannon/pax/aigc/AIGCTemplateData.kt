/*
 * Holds one AIGC template's key, title and description, with icon fields defaulting to -1 or null.
 */
package com.mobile.shannon.pax.aigc

data class AIGCTemplateData(
        val template: String,
        val title: String,
        val desc: String,
        val iconRes: Int = -1,
        val iconBgColor: Int = -1,
        val iconTextColor: Int = -1,
        val iconText: String? = null
)
