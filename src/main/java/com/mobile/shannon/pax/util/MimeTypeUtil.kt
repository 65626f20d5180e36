package com.mobile.shannon.pax.util

/** The MIME type of each file extension that the app uploads, extension first, with its dot. */
object MimeTypeUtil {
    val MIME_MAP_TABLE = arrayOf(
        arrayOf(".doc", "application/msword"),
        arrayOf(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
        arrayOf(".pdf", "application/pdf"),
        arrayOf(".txt", "text/plain"),
        arrayOf(".md", "text/markdown"),
        arrayOf(".html", "text/html"),
        arrayOf(".json", "application/json"),
        arrayOf(".jpg", "image/jpeg"),
        arrayOf(".jpeg", "image/jpeg"),
        arrayOf(".png", "image/png"),
        arrayOf(".gif", "image/gif"),
        arrayOf(".webp", "image/webp"),
        arrayOf(".mp3", "audio/mpeg"),
        arrayOf(".m4a", "audio/mp4"),
        arrayOf(".wav", "audio/x-wav"),
        arrayOf(".mp4", "video/mp4"),
        arrayOf(".zip", "application/zip"),
    )
}
