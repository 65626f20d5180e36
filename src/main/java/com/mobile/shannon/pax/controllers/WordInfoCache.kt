/*
 * Holds one app-wide, thread-safe set of word info entries that any caller can read or change.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.dictionary.WordInfo

import java.util.concurrent.CopyOnWriteArraySet

object WordInfoCache {
    val wordInfos = CopyOnWriteArraySet<WordInfo>()
}
