/*
 * Queries three account types one after another and passes each returned list to the activity's
 * matching setup method.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.mobile.shannon.pax.controllers.UserController

suspend fun ResourceRefreshCoroutine(activity: PaperCheckReleaseActivity, onSuccess: (() -> Unit)?) {

    // wanfang product.
    UserController.queryAccount("wanfang", { productList ->
        onSuccess?.invoke()
        activity.setupWanfangProducts(productList)
    })

    // easy essay product.
    UserController.queryAccount("easy_essay", { productList ->
        onSuccess?.invoke()
        activity.setupEasyEssayProduct(productList)
    })

    // free duplicate check product.
    UserController.queryAccount("free_duplicate_check", { productList ->
        onSuccess?.invoke()
        activity.setupFreeProduct(productList)
    })
}
