/*
 * Response callback for a reply deletion. It toasts using the application context instead of the
 * reply view's context, then passes true to setGone on the reply area. The BasicResponse argument
 * is not inspected.
 */
package com.mobile.shannon.pax.read.comment

import android.view.ViewGroup
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.BasicResponse
import app.ui.view.setGone

class ReplyAreaDeleteLambda(private val replyArea: ViewGroup) : (BasicResponse) -> Unit {

    override operator fun invoke(it: BasicResponse) {
        ToastUtil.instance.showToast(PaxApplication.context().getString(R.string.delete_success), false)
        replyArea.setGone(true)
    }
}
