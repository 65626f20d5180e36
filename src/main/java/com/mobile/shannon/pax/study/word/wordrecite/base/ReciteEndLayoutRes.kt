/*
 * Holds the layout resource used for the recite end page.
 */
package com.mobile.shannon.pax.study.word.wordrecite.base

import com.mobile.shannon.pax.R

object ReciteEndLayoutRes {
    val reciteWordEndLayout = R.layout.layout_recite_word_end
}
