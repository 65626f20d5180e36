/*
 * Handles the thought screen's buttons by the action fixed at construction: 0 closes the activity,
 * 1 swaps the title bar for an empty, focused search field with the keyboard shown, and any other
 * value clears the search and restores the title bar.
 */
package com.mobile.shannon.pax.user.my

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.PowerfulEditText

class MyThoughtClickListener(private val activity: MyThoughtActivity,
                             private val action: Int) : View.OnClickListener{

  override fun onClick(it: View) {
    when(action){
      0 -> {
        // 关闭
        activity.finish()
      }

      1 -> {
        // 进入搜索
            activity.findViewById<ConstraintLayout>(R.id.mMyTitleContainer).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.mMySearchContainer).visibility = View.VISIBLE
            // The field is emptied before it takes focus, so each search starts from no text.
            activity.findViewById<PowerfulEditText>(R.id.mMySearchEt).setText("")
            activity.findViewById<PowerfulEditText>(R.id.mMySearchEt).requestFocus()
            KeyboardUtils.showSoftInput(activity)
      }
      else -> {
        // 取消搜索
        activity.keyword = ""
        activity.findViewById<PowerfulEditText>(R.id.mMySearchEt).setText("")
        // This runs after the keyword was set to empty, so the refresh sees no search term.
        activity.refreshContent()
        activity.findViewById<ConstraintLayout>(R.id.mMyTitleContainer).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.mMySearchContainer).visibility = View.GONE
        KeyboardUtils.hideSoftInput(activity)
      }
    }
  }
}
