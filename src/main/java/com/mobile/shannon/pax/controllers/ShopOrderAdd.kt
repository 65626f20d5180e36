/*
 * Sends a string map keyed pay_method, specification_id and product_name to addShopOrder. The
 * integer id is sent as text, so 12 becomes "12".
 */
package com.mobile.shannon.pax.controllers

suspend fun ShopOrderAdd(payMethod: String, specificationId: Int, productName: String) =
    UserController.service.addShopOrder(
        mapOf(
            "pay_method" to payMethod.toString(),
            "specification_id" to specificationId.toString(),
            "product_name" to productName
        )
    )
