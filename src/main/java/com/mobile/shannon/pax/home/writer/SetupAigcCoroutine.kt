package com.mobile.shannon.pax.home.writer

import com.mobile.shannon.pax.controllers.AlgoApiRepository

suspend fun WriterHomeAdapter.setupAIGC() {
    // Uses the same number format as the fragment's word count handler.
    AlgoApiRepository.requestAvailableWordCount(onSuccess = {
        availableWordsTv?.text = it.available_count.toChineseFormat()
    })
}

/** A word count as shown on the home page: 10000 and up in units of 万 (ten thousand), e.g. 12500 → 1.25万. */
fun Int.toChineseFormat(): String =
    if (this >= 10000) java.text.DecimalFormat("0.##").format(this / 10000.0) + "万" else toString()
