package com.mobile.shannon.pax.controllers

/**
 * WordBookController.querySourceSentence——WordBook 例句
 */
suspend fun querySourceSentenceSuspend(word: String) = WordBookController.service.getSourceSentence(word)
