/*
 * Asks for generated content from a resource's title, text, style, language and optional image
 * URLs, and passes the string result with the callback to bind.
 */
package com.mobile.shannon.pax.controllers

/**
 * AlgoApiRepository.generateRedBookContent——生成小红书风格内容
 */
suspend fun AlgoApiRepository.generateRedBookContent(
    resourceId: String,
    title: String?,
    content: String?,
    style: String?,
    language: String?,
    imageUrls: List<String>?,
    callback: ApiCallback<String>
) {
    generateRedBookContentSuspend(resourceId, title, content, style, language, imageUrls).bind(callback)
}
