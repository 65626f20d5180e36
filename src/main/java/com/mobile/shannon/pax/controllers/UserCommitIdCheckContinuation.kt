/*
 * Sends an id and name together to the user service as one ID check request.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.IDCheckRequest

suspend fun commitIDCheck(id: String, name: String) = UserController.service.checkId(
    IDCheckRequest(id, name)
)
