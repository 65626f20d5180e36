package com.mobile.shannon.pax.aigc

import kotlin.jvm.internal.Lambda

/**
 * Matches items of type 7 or 9, and also type 6 when resetting.
 */
class StatusFilterPredicate(private val isReset: Boolean) : Lambda<Boolean>(1), (AIGenerateItem) -> Boolean {

    override fun invoke(item: AIGenerateItem): Boolean {
        // isReset is fixed at construction, so one instance always applies the same rule.
        return if (isReset) {
            item.itemType == 7
                || item.itemType == 6
                || item.itemType == 9
        } else {
            item.itemType == 7
                || item.itemType == 9
        }
    }
}
