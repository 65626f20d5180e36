/*
 * Routes a long press to an action picked by the integer type given at construction, casting
 * target to the host that type expects. Types 0, 1, 3, 4 and the fallback open EnvironmentActivity
 * from their host. Type 2 instead offers a download chooser over a photo browser. A target that
 * does not match its type fails with a ClassCastException only when the press arrives, not at
 * construction.
 */
package com.mobile.pitaya.appwriter

import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.EnvironmentActivity
import com.mobile.shannon.pax.collection.PhotoBrowseActivity
import com.mobile.shannon.pax.collection.PhotoBrowseActivity.DownloadOptionCallback
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.discover.DiscoverMainFragment
import com.mobile.shannon.pax.home.UserHeaderController
import com.mobile.shannon.pax.user.setting.SettingActivity

/**
 * Nothing is checked here: type chooses the branch, and target must be the object that branch
 * casts to.
 */
class EnvironmentLongClickListener(
  val type: Int,
  val target: Any
) : View.OnLongClickListener {

  override fun onLongClick(v: View): Boolean {
    when (type) {
      0 -> {
        val act = target as LoginActivityWriter
        act.startActivity(Intent(act, EnvironmentActivity::class.java))
        return true
      }
      1 -> {
        val act = target as MainActivityWriter
        act.startActivity(Intent(act, EnvironmentActivity::class.java))
        return true
      }
      2 -> {
        val act = target as PhotoBrowseActivity
        // When the launch intent has no DISABLE_MENU extra, it counts as false, so the chooser
        // shows by default.
        if (!act.intent.getBooleanExtra("DISABLE_MENU", false)) {
          DiscoverHelper.createTypeChooserDialog(act, arrayListOf(PaxApplication.getInstance().getString(R.string.download)), arrayListOf(R.drawable.ic_download), title = "", p = act.DownloadOptionCallback())
        }
        // True is returned even when the menu is disabled, so the press is still treated as
        // consumed.
        return true
      }
      3 -> {
        val act = target as DiscoverMainFragment
        act.requireActivity().apply { act.requireActivity()?.let { startActivity(Intent(it, EnvironmentActivity::class.java)) } }
        return true
      }
      4 -> {
        val act = target as UserHeaderController
        act.mContext.let { it.startActivity(Intent(it, EnvironmentActivity::class.java)) }
        return true
      }
      else -> {
        // Any type outside 0 to 4, such as 5 or -1, lands here and needs a SettingActivity target.
        val act = target as SettingActivity
        act.startActivity(Intent(act, EnvironmentActivity::class.java))
        return true
      }
    }
  }
}
