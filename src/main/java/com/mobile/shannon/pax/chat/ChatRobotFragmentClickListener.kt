/*
 * Handles clicks in a chat robot fragment by action code: codes 0 and 1 both open the command
 * panel and hide the command banner, code 2 does the reverse, and any other code tries to send the
 * typed question.
 */
package com.mobile.shannon.pax.chat

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontEditText
import com.mobile.shannon.base.BaseLayerDelegate

class ChatRobotFragmentClickListener(val fragment: ChatRobotFragment,val action : Int) : View.OnClickListener{
    override fun onClick(view: View?) {
        when(action){
            0 -> {
                BaseLayerDelegate.setViewVisible(fragment.requireView().findViewById<ConstraintLayout>(R.id.mCommandContainer), true)
                BaseLayerDelegate.setViewVisible(fragment.requireView().findViewById<LinearLayoutCompat>(R.id.mCommandBannerLayout), false)
            }
            1 -> {
                BaseLayerDelegate.setViewVisible(fragment.requireView().findViewById<ConstraintLayout>(R.id.mCommandContainer), true)
                BaseLayerDelegate.setViewVisible(fragment.requireView().findViewById<LinearLayoutCompat>(R.id.mCommandBannerLayout), false)
            }
            2 -> {
                BaseLayerDelegate.setViewVisible(fragment.requireView().findViewById<ConstraintLayout>(R.id.mCommandContainer), false)
                BaseLayerDelegate.setViewVisible(fragment.requireView().findViewById<LinearLayoutCompat>(R.id.mCommandBannerLayout), true)
            }
            else -> {
                // Views are looked up on each click through requireView, so the listener must only
                // fire while the fragment has a view; otherwise requireView throws.
                val sendEt = fragment.requireView().findViewById<QuickSandFontEditText>(R.id.mSendEt)
                // Checks run in order: blank input is rejected first, then a send while an answer
                // is still loading, and only then is the text posted; the input field is not
                // cleared here.
                when {
                    sendEt.text.isNullOrBlank() -> {
                        ToastUtil.showToast(fragment.getString(R.string.please_input_text), false)
                    }
                    fragment.isLoading -> {
                        ToastUtil.showToast(fragment.getString(R.string.chat_ai_processing_hint), false)
                    }
                    else -> {
                        fragment.postQuestion(sendEt.text.toString())
                    }
                }
            }
        }
    }
}
