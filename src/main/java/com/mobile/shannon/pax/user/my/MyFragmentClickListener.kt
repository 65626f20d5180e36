/*
 * Turns a click into navigation chosen by the type fixed at construction: 0 starts the invite web
 * page, 1 the system notification screen, and every other value the settings screen.
 */
package com.mobile.shannon.pax.user.my

import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.user.notification.SystemNotificationActivity
import com.mobile.shannon.pax.user.setting.SettingActivity
import com.mobile.shannon.pax.web.PaxBizWebViewActivity

class MyFragmentClickListener(private val fragment: MyFragment,
                              private val type: Int) : View.OnClickListener {

  override fun onClick(it: View) {
    // requireActivity and requireContext throw unless the fragment is attached, so each branch
    // assumes it is attached when clicked.
    when (type) {
      0 -> {
          // 邀请
        PaxBizWebViewActivity.Launcher.startInvite(
            fragment.requireActivity()
        )
      }

      1 -> {
          // 通知

        val mIntent = Intent(fragment.requireContext(), SystemNotificationActivity::class.java)
        fragment.requireContext().startActivity(mIntent)
        }
      else -> {
          // 设置

        fragment.requireActivity()?.run { val mIntent = Intent(this, SettingActivity::class.java)
          fragment.requireActivity().startActivity(mIntent) }
        }
      }
  }
}
