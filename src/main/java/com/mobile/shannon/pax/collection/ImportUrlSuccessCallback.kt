/*
 * Handles the BasicResponse from importUrl's addCollectionDoc call by showing the import-success
 * toast and dismissing the loading dialog importUrl opened; the response itself is not read.
 */
package com.mobile.shannon.pax.collection

import android.content.Context
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.util.dialog.DialogUtil

class ImportUrlSuccessCallback(private val context: Context) : (BasicResponse) -> Unit {
    override fun invoke(it: BasicResponse) {
        ToastUtil.showToast(context.getString(R.string.import_success), false)
        DialogUtil.dismissLoading()
    }
}
