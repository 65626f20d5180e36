/*
 * Converts the page number to an item offset, so page 2 of size 10 starts at 20.
 */
package com.mobile.shannon.pax.controllers

suspend fun discoverInformationPage(pageNum: Int, pageSize: Int) = DiscoverController.service.getMobileIndex(pageNum * pageSize, pageSize)
