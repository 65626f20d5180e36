/*
 * Gives the avatar image URL, read from the "image_url" key and possibly null.
 */
package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName

data class SetAvatarResponse(@SerializedName("image_url") val imageUrl: String?)
