/*
 * Asks UserController's service to unbind the account of type "huawei" by sending an
 * UnbindRequest.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.UnbindRequest

suspend fun unbindHuaweiCoroutine() = UserController.service.unbindAccount(UnbindRequest("huawei"))
