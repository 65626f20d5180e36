/*
 * Builds a map of purchase fields for purchaseAlgorithm, with specificationId turned into text and
 * platform fixed to android.
 */
package com.mobile.shannon.pax.controllers

/**
 * algorithmType fills both algorithm_type and source, and a null algorithmType becomes an empty
 * string in each.
 */
suspend fun purchaseAlgorithmCoroutine(originDocId: String, orderId: String, specificationId: Int, payMethod: String?, algorithmType: String?) =
    UserController.service.purchaseAlgorithm(
        hashMapOf(
            "original_doc_id" to originDocId,
            "order_id" to orderId,
            "specification_id" to specificationId.toString(),
            "platform" to "android",
            "pay_method" to "$payMethod",
            "algorithm_type" to (algorithmType ?: ""),
            "source" to (algorithmType ?: "")
        )
    )
