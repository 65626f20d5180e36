/*
 * Reuses the works-list layout as a document picker. It finds the embedded MyWorkFragment and puts
 * it into select mode. A document click then becomes a PaxDocSelectedEvent, followed by closing
 * the activity. The close button is shown, and the notification, import and start-writing controls
 * fade out.
 */
package com.mobile.shannon.pax.mywork

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.PaxDocSelectedEvent
import app.ui.view.fadeOut
import app.ui.view.setVisible

class MyWorkChooseActivity : PaxBaseActivity() {

    override fun getLayoutId() = R.layout.activity_my_work_list

    override fun initViews() {
        var workFragment = supportFragmentManager.findFragmentById(R.id.mWorkFragment)
        // All setup is skipped if the fragment is missing, of another type or not yet added. The
        // requireView calls below need the fragment's view to exist.
        if (workFragment is MyWorkFragment && workFragment.isAdded) {
            workFragment.let {
                it.onDocClickListener = { paxDoc ->
                    org.greenrobot.eventbus.EventBus.getDefault().post(PaxDocSelectedEvent(paxDoc))
                    finish()
                }
                it.selectMode = true
                it.requireView().findViewById<ImageView>(R.id.mCloseBtn).run {
                    setVisible(true)
                    setOnClickListener {
                        finish()
                    }
                }

                fadeOut(it.requireView().findViewById<ConstraintLayout>(R.id.mNotificationLayout))
                fadeOut(it.requireView().findViewById<ImageView>(R.id.mImportMenuBtn))
                fadeOut(it.requireView().findViewById<ImageView>(R.id.mStartWritingBtn))
            }
        }
    }

    override fun initData() {

    }

    override fun getPageName(): String {
        return "文档选择页"
    }

}
