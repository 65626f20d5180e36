package com.mobile.shannon.pax.controllers

// The page number is turned into an item offset for the given page size.
internal suspend fun queryDiscoverLikeRecordsPage(pageNum: Int, pageSize: Int) =
    DiscoverController.discoverService.queryDiscoverLikeRecords(pageNum * pageSize, pageSize)
