/*
 * Wraps a list of service orders with their count; the list may be null.
 */
package com.mobile.shannon.pax.entity.pitayaservice

data class MyServiceOrderResponse(val count: Int, val result: MutableList<ServiceOrder>?)
