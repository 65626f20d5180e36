/*
 * Handles the two buttons of DailyTaskActivity by action type. Action 0 finishes the activity, and
 * any other value opens PaxBizWebViewActivity on the help URL with a query from
 * UrlParams.buildQuery(null) and an empty title.
 */
package com.mobile.shannon.pax.user.dailytask

import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.web.BaseWebViewActivity
import com.mobile.shannon.pax.web.PaxBizWebViewActivity

class TaskClickListener(val activity: DailyTaskActivity, val actionType: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                activity.finish()
            }
            else -> {
                val intent = Intent(activity, PaxBizWebViewActivity::class.java)
                intent.putExtra("WEB_VIEW_URL", EnvConfig.getHelpUrl() + "?" + BaseWebViewActivity.UrlParams.buildQuery(null))
                intent.putExtra("WEB_TITLE", "")
                activity.startActivity(intent)
            }
        }
    }
}
