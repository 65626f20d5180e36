/*
 * Holds five signed payment parameters, all required strings, deserialized by Gson.
 */
package com.mobile.shannon.pax.entity.pay

import com.google.gson.annotations.SerializedName

/**
 * Gson fills _package from the JSON key package, because package is a Kotlin keyword.
 */
data class JsapiResult(
    val nonceStr: String,
    @SerializedName("package")
    val _package: String,
    val paySign: String,
    val signType: String,
    val timeStamp: String
)
