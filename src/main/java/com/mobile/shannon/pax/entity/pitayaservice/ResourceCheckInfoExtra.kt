/*
 * Carries an effectiveness flag plus English and Chinese messages, and picks one message by
 * locale.
 */
package com.mobile.shannon.pax.entity.pitayaservice

import com.mobile.shannon.pax.util.isChinese

data class ResourceCheckInfoExtra(
    val is_effective: Boolean = true,
    val en_message: String,
    val zh_message: String
) {
    fun message(): String? {
        return when {
            // Blank Chinese text falls back to English; if both are blank the result is null.
            isChinese() && zh_message.isNotBlank() -> zh_message
            en_message.isNotBlank() -> en_message
            else -> null
        }
    }
}
