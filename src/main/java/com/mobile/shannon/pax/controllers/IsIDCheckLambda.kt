/*
 * Suspend callable that returns the ID-check status from the user service.
 */
package com.mobile.shannon.pax.controllers

/**
 * UserController.isIDCheck
 */
class IsIDCheckLambda {
    suspend operator fun invoke() = UserController.service.getIdCheck()
}
