/*
 * Closes the activity it was built with when a view is clicked, first casting it to an activity
 * class chosen by the integer type. Types 0 to 6 each name one activity class, and any other value
 * names the web view activity, so type must match the activity's real class or the cast fails on
 * click.
 */
package com.mobile.shannon.pax.user.membership

import android.view.View
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.user.notification.InteractionNotificationActivity
import com.mobile.shannon.pax.user.pitayaservice.MyPitayaServiceOrderActivity
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckResultsActivity
import com.mobile.shannon.pax.user.questionnaire.UserQuestionnaireActivity
import com.mobile.shannon.pax.user.userpage.FansAndSubscribesActivity
import com.mobile.shannon.pax.user.userpage.NewFansActivity
import com.mobile.shannon.pax.web.PaxBizWebViewActivity

class FinishActivityClickListener(val activity: PaxBaseActivity, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Values outside 0..6, negatives included, all reach the web view branch.
        when (type) {
            0 -> {
                (activity as WechatPayH5Activity).finish()
            }
            1 -> {
                (activity as InteractionNotificationActivity).finish()
            }
            2 -> {
                (activity as MyPitayaServiceOrderActivity).finish()
            }
            3 -> {
                (activity as PaperCheckResultsActivity).finish()
            }
            4 -> {
                (activity as UserQuestionnaireActivity).finish()
            }
            5 -> {
                (activity as FansAndSubscribesActivity).finish()
            }
            6 -> {
                (activity as NewFansActivity).finish()
            }
            else -> {
                (activity as PaxBizWebViewActivity).finish()
            }
        }
    }

}
