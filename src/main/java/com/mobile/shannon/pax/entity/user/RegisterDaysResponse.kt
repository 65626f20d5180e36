/*
 * Registration date read from "register_date", which may be null, plus a non-null day count.
 */
package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName

data class RegisterDaysResponse(@SerializedName("register_date") val registerDate: String?, val days: Int)
