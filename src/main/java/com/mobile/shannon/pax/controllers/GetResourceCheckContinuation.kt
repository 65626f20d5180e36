/*
 * Runs the check for resourceId and passes the Int result with the callback to bind.
 */
package com.mobile.shannon.pax.controllers

/**
 * UserController.getResourceCheck——资源检查
 */
suspend fun UserController.getResourceCheck(resourceId: String, callback: ApiCallback<Int>) {
    getResourceCheckSuspend(resourceId).bind(callback)
}
