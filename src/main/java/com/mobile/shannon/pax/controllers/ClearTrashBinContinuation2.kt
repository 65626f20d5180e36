package com.mobile.shannon.pax.controllers

/**
 * Only forwards the time to the service; no local state is touched.
 */
suspend fun clearTrashBinContinuation2(time: Long) = PaxDocController.docService.clearTrashBin(time)
