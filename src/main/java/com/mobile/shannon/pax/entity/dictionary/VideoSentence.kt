/*
 * Groups three nullable strings: a sentence, its play_url and a source, any of which may be null.
 */
package com.mobile.shannon.pax.entity.dictionary

data class VideoSentence(val sentence: String?, val play_url: String?, val source: String?)
