/*
 * Two ways to translate a chat message: translateMessage starts a request whose outcome reaches
 * TranslateResponseLambda or TranslateErrorLambda, and translateChatRobotMessage returns the
 * translated text directly.
 */
package com.mobile.shannon.pax.chat

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.controllers.AlgoApiRepository
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.entity.algo.ChatRobotMessage
import com.mobile.shannon.pax.entity.algo.LingoTranslateRequest

internal suspend fun translateMessage(
    item: ChatRobotMessage,
    holder: BaseViewHolder,
    adapter: ChatRobotAdapter,
    progressBar: ProgressBar?,
    tvExpand: View,
    tvTranslateComplete: View?,
    vDivider: View?,
    tvTranslation: TextView?
) {
    // The holder's layout position at request time goes in as a string; the response lambda
    // updates views only if the msg it receives matches the holder's current position.
    AlgoApiRepository.requestHistory(
        item.msg.toString(),
        holder.layoutPosition.toString(),
        TranslateResponseLambda(
            item,
            holder,
            adapter,
            progressBar,
            tvExpand,
            tvTranslateComplete,
            vDivider,
            tvTranslation
        ),
        TranslateErrorLambda(item, progressBar, tvTranslateComplete)
    )
}

/** The message in the other language, from the same translate service; null when it fails. */
internal suspend fun translateChatRobotMessage(text: String?): String? {
    // safeApiCall wraps the call; any result other than Result.Success, or missing data or result,
    // gives null.
    val result = AlgoApiRepository.safeApiCall(false) { AlgoApiRepository.apiService.translateLingo(LingoTranslateRequest(text)) }
    return (result as? Result.Success)?.data?.result
}
