package com.mobile.shannon.pax.controllers

/**
 * 功能：根据商品类型获取推荐商品。
 */
suspend fun fetchRecommendProducts(productType: String) =
    UserController.service.getRecommendProducts(productType)
