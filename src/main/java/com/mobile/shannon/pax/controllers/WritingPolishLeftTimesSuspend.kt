package com.mobile.shannon.pax.controllers

/**
 * AlgoApiRepository.writingPolishLeftTimes——写作润色剩余次数 API
 */
suspend fun writingPolishLeftTimesSuspend() = AlgoApiRepository.apiService.writingPolishLeftTimes()
