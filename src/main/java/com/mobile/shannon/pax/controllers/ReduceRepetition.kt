package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.algo.AlgoGenerateRequest

// 降重
suspend fun reduceRepetition(text: String) =
    AlgoApiRepository.apiService.reduceRepetition(AlgoGenerateRequest(text, null))
