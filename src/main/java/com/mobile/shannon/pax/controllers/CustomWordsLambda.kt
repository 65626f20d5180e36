package com.mobile.shannon.pax.controllers

/**
 * pageNum counts from 0; pageNum 2 with pageSize 20 requests offset 40.
 */
class CustomWordsLambda(private val pageNum: Int, private val pageSize: Int) {

    // The first argument is the offset of the requested page.
    suspend operator fun invoke() = WordBookController.service.getCustomWords(pageNum * pageSize, pageSize)
}
