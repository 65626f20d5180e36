/*
 * Callback for a comment deletion. It shows the delete-success toast, then finishes the adapter's
 * context only if that context is an Activity. The BasicResponse argument is not inspected.
 */
package com.mobile.shannon.pax.read.comment

import android.app.Activity
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.BasicResponse

class DeleteMarkResponseLambda(private val adapter: CommentDetailAdapter) : (BasicResponse) -> Unit {

    override operator fun invoke(it: BasicResponse) {
        ToastUtil.instance.showToast(adapter.adapterContext.getString(R.string.delete_success), false)
        (adapter.adapterContext as? Activity)?.finish()
    }
}
