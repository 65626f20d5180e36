/*
 * Handles taps and long presses on thought rows, reading each row from the adapter it was built
 * with rather than the one passed to the callback. A tap opens that mark's detail screen, and a
 * long press opens the mark menu only for the current user's marks.
 */
package com.mobile.shannon.pax.user.my

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.readmark.ReadMarkDetailActivity
import com.mobile.shannon.pax.read.showReadMarkMenu
import com.mobile.shannon.pax.user.userpage.UserThoughtsAdapter
import java.io.Serializable

class MyThoughtItemListener (private val activity: MyThoughtActivity,
                             private val adapter: UserThoughtsAdapter
): BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

  /**
   * This is the primary constructor with its arguments swapped, so both orders can be used when
   * attaching listeners.
   */
  constructor(adapter: UserThoughtsAdapter, activity: MyThoughtActivity) : this(activity, adapter)

  override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
    val id = (this.adapter.data[position] as ReadMark).markId
    // A mark without an id cannot be opened, so a data error toast is shown instead.
    if (id == null) {
      ToastUtil.showToast(PaxApplication.getAppContext().getString(R.string.data_error), false)
      return
    }
    val intent = Intent(activity, ReadMarkDetailActivity::class.java)
    intent.putExtra("read_mark_id", id)
    intent.putExtra("reply_id", null as Serializable?)
    activity.startActivity(intent)
  }
  override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int): Boolean {
    if ((this.adapter.data[position] as ReadMark).uid == UserController.getUserId()) {
      activity.showReadMarkMenu(this.adapter.data[position] as ReadMark)
    }
    // Returns true even when no menu is shown, so every long press is consumed.
    return true
  }
}
