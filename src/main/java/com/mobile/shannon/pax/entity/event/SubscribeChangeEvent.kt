/*
 * Data event holding a nullable type string and a nullable uid.
 */
package com.mobile.shannon.pax.entity.event

data class SubscribeChangeEvent(val type: String?, val uid: Long?)
