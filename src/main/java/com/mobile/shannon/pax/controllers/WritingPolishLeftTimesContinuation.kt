/*
 * Fetches how many writing-polish uses remain and passes the count with the callback to bind.
 */
package com.mobile.shannon.pax.controllers

/**
 * AlgoApiRepository.writingPolishLeftTimes——写作润色剩余次数 API
 */
suspend fun AlgoApiRepository.writingPolishLeftTimes(callback: ApiCallback<Int>) {
    writingPolishLeftTimesSuspend().bind(callback)
}
