package com.mobile.shannon.pax.common

import android.view.View
import com.blankj.utilcode.util.BarUtils

/**
 * Keeps a page that draws under the status bar clear of it: the top padding grows by the bar's
 * height.
 */
object PaddingUtils {
    fun applyPadding(view: View?) {
        view ?: return
        view.setPadding(view.paddingLeft, view.paddingTop + BarUtils.getStatusBarHeight(), view.paddingRight, view.paddingBottom)
    }
}
