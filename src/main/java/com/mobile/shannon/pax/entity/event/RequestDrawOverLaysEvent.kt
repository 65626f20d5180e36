/*
 * An event that carries only an integer bizCode, and data class equality compares that code.
 */
package com.mobile.shannon.pax.entity.event

data class RequestDrawOverLaysEvent(
    val bizCode: Int
)
