package com.mobile.shannon.pax.chat

internal class ChatRobotLanguageCheckLambda(private val adapter: ChatRobotAdapter) : () -> Boolean {
    override fun invoke(): Boolean {
        val chatId = adapter.fragment?.tutor?.chatId
        // Any other id gives false, and so does a null fragment or tutor.
        return chatId == "english" || chatId == "chinese"
    }
}
