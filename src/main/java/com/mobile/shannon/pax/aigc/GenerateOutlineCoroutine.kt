/*
 * Requests article outlines for the topic entered in the adapter, sending the non-blank keyword
 * groups already held by the outline item (item type 10) as approved keywords. On success it
 * clears the adapter's requesting flag and appends each returned group as a new outline entity.
 * The first new entity is preselected only when no existing outline is selected. It then refreshes
 * the list and calls onSuccess; on failure it clears the flag and calls onFail.
 */
package com.mobile.shannon.pax.aigc

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AlgoApiRepository
import app.util.getString as getStringRes
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.GenerateOutlineCoroutine(
    adapter: AIGenerateAdapter,
    onSuccess: (() -> Unit)?,
    onFail: (() -> Unit)?
) {
    val describeYourTopic = getStringRes(R.string.describe_your_topic, this)
    // The topic is the option value found under the localized prompt label.
    val topic = adapter.resolveOptionValue(describeYourTopic)
    // One inner list per outline entity, e.g. entities holding ["a"," ",null] and [""] give
    // [["a"]], since empty groups are dropped.
    val approvedKeywordsGroup2D = ArrayList<ArrayList<String>>()
    // Item type 10 holds the list of outline entities
    (adapter.data.firstOrNull { it.itemType == 10 }?.data as? ArrayList<OutlineEntity>)?.forEach { outlineEntity ->
        val list = ArrayList<String>()
        outlineEntity.data?.forEach {
            if (!it.isNullOrBlank()) {
                list.add(it)
            }
        }
        if (list.isNotEmpty()) {
            approvedKeywordsGroup2D.add(list)
        }
    }
    // Three outlines are asked for, with both input and output language fixed to Chinese.
    AlgoApiRepository.requestArticleOutline(
        currentTopic = topic,
        numberOfOutlines = 3,
        approvedKeywordsGroup2D = approvedKeywordsGroup2D,
        currentLanguage = "zh-cn",
        outputLang = "zh-cn",
        onSuccess = { it ->
            adapter.isRequesting = false
            val list = ArrayList<OutlineEntity>()
            val hasSelected = adapter.data.any { it.itemType == 10 && it.data is ArrayList<*> && (it.data as ArrayList<OutlineEntity>).any { it.isSelected } }
            it.outlines_groups?.forEachIndexed { index, value ->
                list.add(OutlineEntity("choose", value, !hasSelected && index == 0))
            }
            val outlineListData = adapter.data.firstOrNull { it.itemType == 10 }?.data as? ArrayList<OutlineEntity>
            outlineListData?.addAll(list)
            adapter.notifyDataSetChanged()
            onSuccess?.invoke()
            return@requestArticleOutline
        },
        onFail = {
            adapter.isRequesting = false
            onFail?.invoke()
        }
    )
}
