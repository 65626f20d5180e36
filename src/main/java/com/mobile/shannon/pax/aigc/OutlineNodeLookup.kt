/*
 * Returns the data of the first adapter item whose data is a ConditionData with the given title,
 * or null.
 */
package com.mobile.shannon.pax.aigc

internal class OutlineNodeLookup(
    private val adapter: AIGenerateAdapter
) : (String) -> ConditionData? {

    override fun invoke(targetTitle: String): ConditionData? {
        return adapter.data.firstOrNull { node ->
            (node.data as? ConditionData)?.title == targetTitle
        }?.data as? ConditionData
    }
}
