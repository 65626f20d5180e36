/*
 * Each call starts PostCommentAction with the given string, in a coroutine launched from the
 * activity.
 */
package com.mobile.shannon.pax.read.newsread

import kotlinx.coroutines.launch

class WordClickHandler(private val activity: NewsReadActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.launch {
            PostCommentAction(it, activity).invoke()
        }
    }
}
