/*
 * One touch listener class serves several screens, chosen by an action code, and target is cast to
 * the type that code expects, so a mismatched target throws ClassCastException. Codes that return
 * false leave the event to the view, while codes that return true consume it.
 */
package com.mobile.shannon.pax.chat

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.home.UserHeaderController
import com.mobile.shannon.pax.home.writer.TextInputActivity
import com.mobile.shannon.pax.user.feedback.FeedBackDetailActivity
import com.mobile.shannon.pax.user.pitayaservice.expertreview.ExpertServiceQrCodeActivity
import com.mobile.shannon.base.BaseLayerDelegate

class ChatRobotTouchListener(val action : Int,val target : Any) : View.OnTouchListener{
    override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
        when(action){
            0 -> {
                // Hides the keyboard on the first finger down in the list, then returns false so
                // the list still scrolls and handles taps.
                val recyclerView = target as RecyclerView
                // 以点击事件被分发到 RecyclerView 为起点
                if (p1?.action == MotionEvent.ACTION_DOWN)
                    KeyboardUtils.hideSoftInput(recyclerView)
                return false
            }
            1 -> {
                // Any touch event, not only ACTION_DOWN, collapses the command panel back to the
                // banner and consumes the touch.
                val fragment = target as ChatRobotFragment
                BaseLayerDelegate.setViewVisible(fragment.requireView().findViewById<ConstraintLayout>(R.id.mCommandContainer), false)
                BaseLayerDelegate.setViewVisible(fragment.requireView().findViewById<LinearLayoutCompat>(R.id.mCommandBannerLayout), true)
                return true
            }
            2 -> {
                // Closes the side drawer on touch down without consuming the event.
                val userHeaderController = target as UserHeaderController
                if (p1?.action == MotionEvent.ACTION_DOWN) {
                    userHeaderController.drawerLayout.closeDrawers() // 关闭侧边栏
                }
                return false
            }
            3 -> {
                // Finishes the text input activity on any touch event and consumes it.
                val textInputActivity = target as TextInputActivity
                textInputActivity.finish()
                return true
            }
            4 -> {
                val drawerLayout = target as DrawerLayout
                if (p1?.action == MotionEvent.ACTION_DOWN) {
                    drawerLayout.closeDrawers() // 关闭侧边栏
                }
                return false
            }
            5 -> {
                // Same pattern as code 0 for the feedback detail screen: hide the keyboard on
                // touch down and let the event pass.
                val feedBackDetailActivity = target as FeedBackDetailActivity
                if (p1?.action == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils.hideSoftInput(feedBackDetailActivity) // 关闭键盘
                }
                return false
            }
            else -> {
                val expertServiceQrCodeActivity = target as ExpertServiceQrCodeActivity
                expertServiceQrCodeActivity.finish()
                return true
            }
        }
    }
}
