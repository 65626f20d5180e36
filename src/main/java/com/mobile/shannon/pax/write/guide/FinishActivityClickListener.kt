/*
 * Closes the given guide activity when the attached view is clicked; every action value ends in
 * finish().
 */
package com.mobile.shannon.pax.write.guide

import android.view.View

/**
 * 关闭此Activity监听器.
 */
class FinishActivityClickListener(private val activity: AIRewriteGuideActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.finish()
            else -> activity.finish()
        }
    }
}
