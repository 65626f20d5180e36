package com.mobile.shannon.pax.home.writer

import com.mobile.shannon.pax.controllers.AlgoApiRepository

suspend fun WriterHomeAdapter.setupAIGC() {
    // Uses the same number format as the fragment's word count handler.
    AlgoApiRepository.fetchAvailableWordCount(onSuccess = {
        availableWordsTv?.text = it.available_count.toChineseFormat()
    })
}
