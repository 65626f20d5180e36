/*
 * Submits the selected resource's specification id with the activity's document id. On success it
 * dismisses the loading dialog, shows a toast, opens the results screen and finishes this
 * activity.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import android.content.Intent
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.SubmitDuplicateCheckingCoroutine(activity: PaperCheckReleaseActivity) {
    UserController
        .verifyPhoneCode(activity.selectedResource!!.specification_id, activity.originalDocId, { _ ->
            DialogUtil.dismissLoading()
            ToastUtil.showToast(activity.getString(R.string.submit_success), false)
            activity?.startActivity(Intent(activity, PaperCheckResultsActivity::class.java))
            activity.finish()
        })
}
