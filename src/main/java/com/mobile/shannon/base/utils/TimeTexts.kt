package com.mobile.shannon.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A play position or length in milliseconds as minutes and seconds, e.g. 83000 -> "01:23".
 */
fun Number.formatAsTime(): String {
    val seconds = toLong() / 1000
    return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
}

/**
 * A count of seconds as minutes and seconds, e.g. 83 -> "01:23".
 */
fun Number.formatSeconds(): String = (toLong() * 1000).formatAsTime()

/**
 * A server timestamp in seconds as date and time, e.g. 1700000000 -> "2023-11-14 22:13" (in UTC).
 */
fun Long.formatTimestamp(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(this * 1000))

/**
 * The display length of a text: an ASCII character counts 1, any other (e.g. Chinese) counts 2.
 */
fun String.getTextLength(): Int = length + count { it.code >= 128 }
