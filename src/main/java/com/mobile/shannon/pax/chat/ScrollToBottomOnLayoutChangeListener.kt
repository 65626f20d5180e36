/*
 * Keeps the chat list scrolled to its end when the fragment's layout height changes.
 */
package com.mobile.shannon.pax.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R

class ScrollToBottomOnLayoutChangeListener(private val fragment: ChatRobotFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Scroll the list to the end whenever the bottom edge moves
        if (bottom != oldBottom) {
             // Int.MAX_VALUE asks for the largest possible downward scroll, so the list stops at
             // its last item; a change in width alone does not trigger this.
             fragment.requireView().findViewById<RecyclerView>(R.id.mListRv).scrollBy(0, Int.MAX_VALUE)
        }
    }
}
