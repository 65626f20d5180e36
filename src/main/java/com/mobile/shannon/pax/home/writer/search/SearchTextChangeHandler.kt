/*
 * Reacts to each edit of the search box. Non-blank text becomes the activity's searchKeyword and
 * hides the history. It also starts a document search through activity.launch, whose result passes
 * through SearchDocCallback into SearchDocResultHandler, and it filters the activity's function
 * items synchronously. Blank text restores the history view, hides the document, function and
 * empty-hint views, and clears both adapters.
 */
package com.mobile.shannon.pax.home.writer.search

import android.text.Editable
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.R
import kotlinx.coroutines.launch

/**
 * 搜索框文本变化处理类
 * @property activity WriterHomeSearchActivity
 */
class SearchTextChangeHandler(private val activity: WriterHomeSearchActivity) : (Editable) -> Unit {

    override fun invoke(text: Editable) {
        val content = text.toString()
        if (content.isNotBlank()) {
            // This is stored before the search starts so SearchDocResultHandler can put it into
            // the empty-result message.
            activity.searchKeyword = content
            activity.findViewById<LinearLayoutCompat>(R.id.mHistoryContainer).setGone(true)

            //搜索文档
            val searchDocCallback = SearchDocResultHandler(activity)
            if (content.isNotBlank()) {
                activity.launch {
                    searchDocCoroutine(
                        searchStr = content,
                        activity = activity,
                        onSuccess = searchDocCallback
                    )
                }
            }

            //搜索功能
            val functionResultList = if (content.isBlank()) {
                listOf()
            } else {
                // A function item matches when any of its keywords, the item's third element,
                // contains the text ignoring case; for example, text "set" matches keyword
                // "Settings". Items with null or empty keyword lists never match.
                activity.functionItems.filter { functionItem ->
                    val functionKeywords = functionItem.third
                    if (functionKeywords?.isNotEmpty() == true) {
                        if (content.isBlank()) {
                            false
                        } else {
                            functionKeywords.any { functionKeyword ->
                                functionKeyword.contains(content, true)
                            }
                        }
                    } else {
                        false
                    }
                }
            }
            activity.findViewById<LinearLayoutCompat>(R.id.mFunctionContainer).setVisible(
                visible = ((!content.isBlank()) && functionResultList.isNotEmpty())
            )
            activity.functionAdapter?.setNewData(functionResultList)
        } else {
            //显示历史记录
            activity.findViewById<LinearLayoutCompat>(R.id.mHistoryContainer).setVisible(true)
            //隐藏文档
            activity.findViewById<LinearLayoutCompat>(R.id.mDocContainer).setGone(true)
            //隐藏功能
            activity.findViewById<LinearLayoutCompat>(R.id.mFunctionContainer).setGone(true)
            //隐藏空文案提示
            activity.findViewById<LinearLayoutCompat>(R.id.mEmptyHintLayout).setGone(true)
            // Typed as List<Nothing>, which Kotlin's covariant List lets both adapters accept.
            val emptyList = listOf<Nothing>()
            activity.docSearchAdapter?.setNewData(emptyList)
            activity.functionAdapter?.setNewData(emptyList)
        }
    }
}
