package com.mobile.shannon.pax.study.word.wordrecite

/**
 * Ignore list action
 */
val IgnoreListAction = { _: List<*> ->
    // Ignore
}
