/*
 * Handles the poem list's toolbar buttons by actionId: 0 closes the screen, 1 swaps the title bar
 * for an empty, focused search box with the keyboard shown, and any other value leaves search.
 */
package com.mobile.shannon.pax.discover.poetrylyrics

import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import kotlinx.android.synthetic.main.activity_poetry_lyrics.*

class ToolbarClickListener(private val activity: PoetryLyricsActivity, private val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.apply {
            when (actionId) {
                0 -> {
                    finish()
                }

                1 -> {
                    mTitleContainer.visibility = View.GONE
                    mSearchContainer.visibility = View.VISIBLE
                    mPoemSearchEt.setText("")
                    mPoemSearchEt.requestFocus()
                    KeyboardUtils.showSoftInput(this)
                }

                else -> {
                    // Search state is cleared before refreshPoems so the reload starts from page 0
                    // without a keyword; the title bar then returns and the keyboard hides.
                    isSearching = false
                    keyword = ""
                    mPoemSearchEt.setText("")
                    refreshPoems()
                    mTitleContainer.visibility = View.VISIBLE
                    mSearchContainer.visibility = View.GONE
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
    }
}
