/*
 * Routes a click to one of the base adapter's host actions, chosen by an integer type fixed at
 * construction. Types 0 and 2 close the host through different helpers, 1 advances to the next
 * group, and any other value uses the OK-close path.
 */
package com.mobile.shannon.pax.study.word.wordrecite.base

import android.view.View

class WordReciteActionClickListener(
    private val adapter: WordReciteBaseAdapter,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> WordReciteBaseAdapter.closeHostActivityOnFinish(adapter)
            // move on to the next group
            1 -> {
                adapter.onCompleteCallback?.invoke()
                // The completion callback runs before groupIndex is incremented, so anything it
                // reads from the adapter still shows the finished group.
                adapter.groupIndex++
            }

            2 -> WordReciteBaseAdapter.closeHostActivity(adapter)
            else -> WordReciteBaseAdapter.closeHostActivityOnOk(adapter)
        }
    }
}
