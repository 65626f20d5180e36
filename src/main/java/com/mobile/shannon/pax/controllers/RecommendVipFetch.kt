/*
 * Returns the result of the service's getVipRecommend call. It passes no arguments and does no
 * processing.
 */
package com.mobile.shannon.pax.controllers

suspend fun RecommendVipFetch() =
    UserController.service.getVipRecommend()
