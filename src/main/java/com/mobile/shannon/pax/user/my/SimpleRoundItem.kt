/*
 * Value for a round item with an id, a name and optional image and text fields.
 */
package com.mobile.shannon.pax.user.my

data class SimpleRoundItem(
    val id: String,
    val name: String,
    val img: Int = -1,
    val imgTxt: String? = null,
    val imgTxtColor: Int = -1)
