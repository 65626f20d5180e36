/*
 * Fetches the AudioMaterial for a subtitle id, with optional language and subtitle type, and
 * passes it with the callback to bind.
 */
package com.mobile.shannon.pax.controllers

/**
 * ReadController.querySubtitle——字幕材料
 */
suspend fun ReadController.querySubtitle(
    subtitleId: Int,
    language: String?,
    subtitleType: String?,
    callback: ApiCallback<AudioMaterial>
) {
    querySubtitleSuspend(subtitleId, language, subtitleType).bind(callback)
}
