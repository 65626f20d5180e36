package com.mobile.shannon.pax.controllers

/**
 * The settings that live on the server with the account.
 */
object AppSettingController {

    /**
     * Re-reads the signed-in user's account state (membership, bindings) from the server; a guest
     * has none to read.
     */
    suspend fun syncSettings() {
        if (UserController.isLoggedIn()) {
            UserController.fetchUserInfo(null)
        }
    }
}
