/*
 * Requests service orders of one type, passing 0 and Int.MAX_VALUE.
 */
package com.mobile.shannon.pax.controllers

class MyServiceOrdersLambda(private val type: String) {

    suspend operator fun invoke() = UserController.service.getServiceOrders(type, 0, Int.MAX_VALUE)
}
