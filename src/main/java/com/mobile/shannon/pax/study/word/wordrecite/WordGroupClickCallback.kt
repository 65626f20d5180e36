/*
 * Handles a tap on group p1 by opening the recite dialog for its words, with one callback
 * refreshing and selecting that item and another filtering by mode.
 */
package com.mobile.shannon.pax.study.word.wordrecite

class WordGroupClickCallback(
    private val activity: WordGroupListActivity,
    private val adapter: WordGroupListAdapter
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        val list = activity.getGroupWords(p1)
        WordReciteHelper.showChooseReciteDialog(activity, list, true, {
            activity.updateUI()
            adapter.notifyItemChanged(p1)
            activity.groupListAdapter?.changeSelectedPosition(p1)
        }, { wordMode ->
            activity.applyFilter(p1, wordMode)
        })
    }
}
