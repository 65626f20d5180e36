package com.mobile.shannon.pax.read.bookread

import android.view.View

/** A tap on a page of the pager shows or hides the reader's bars. */
class PagerItemCallback(private val activity: BookReadActivityNew) : View.OnClickListener {
    override fun onClick(v: View?) = activity.toggleControllerVisibility()
}
