package com.mobile.shannon.pax.entity.notification

/**
 * An activity popup: its picture, texts, button label and the link that the button opens.
 */
data class ActInfo(
    val id: Int,
    val title: String?,
    val description: String?,
    val image_url: String?,
    val button: String?,
    val link: String?
)
