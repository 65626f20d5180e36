/*
 * Holds a payment's Float price, URL, title, order type and order number, and implements
 * Serializable so it can be written with Java serialization.
 */
package com.mobile.shannon.pax.entity.sys

import java.io.Serializable

data class PayInfo(val price: Float, val payUrl: String?, val title: String?,val orderType : String,val orderNo : String) : Serializable
