/*
 * Same behaviour as ChatRobotCopyLambda: option index 0 copies the message text to the clipboard
 * through the adapter's context, while the result string and other indices are ignored.
 */
package com.mobile.shannon.pax.chat

import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.entity.algo.ChatRobotMessage

internal class ChatRobotCopyMessageLambda(private val adapter: ChatRobotAdapter, private val item: ChatRobotMessage) : (Int, String) -> Unit {
    override fun invoke(index: Int, result: String) {
        // Index 0 copies the message
        if (index == 0) {
            AppFunctionHelper.copyToClipboard(adapter.getAdapterContext(), item.msg ?: "")
        }
    }
}
