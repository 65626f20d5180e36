package com.mobile.shannon.pax.controllers

// Loads one page of samples; the start offset is pageNum * pageSize
suspend fun DiscoverController.sampleList(tag: String, lang: String, pageNum: Int, pageSize: Int) = run {
    val service = service
    // pageNum is zero-based: page 0 starts at 0, and pageNum 2 with pageSize 20 starts at 40.
    val start = pageNum * pageSize
    service.getSamplesByTag(tag, lang, start, pageSize)
}
