/*
 * Stores the search field's current text as the activity keyword, which page queries read.
 */
package com.mobile.shannon.pax.user.my

import android.text.Editable

class MyThoughtSearchWatcher(private val activity: MyThoughtActivity
) : (Editable) -> Unit{

  override fun invoke(it : Editable) {
    activity.keyword = it.toString()

  }
}
