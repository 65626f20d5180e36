/*
 * Request body with one style string, serialized under the key style.
 */
package com.mobile.shannon.pax.entity.doc

data class CorrectSettingRequest(
    val style: String
)
