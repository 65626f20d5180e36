/*
 * Handles a tab tap on many different screens: the action number tells what target is and how
 * index is applied. Most actions cast target to a specific activity or fragment and set its
 * ViewPager to index. Action 0 instead refreshes the discover sub-fragment when its tab is already
 * showing. Actions 5 and 6 switch tabs by hand, hiding all lists and showing the one at index, and
 * action 6 also builds that list's adapter on its first visit. A target of the wrong type for its
 * action throws ClassCastException.
 */
package com.mobile.shannon.pax.discover

import android.content.Context
import android.graphics.Color
import android.view.View
import com.mobile.shannon.pax.common.ListListener
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.qa.MyQAActivity
import com.mobile.shannon.pax.discover.search.DiscoverSearchActivity
import com.mobile.shannon.pax.study.StudyMainFragment
import com.mobile.shannon.pax.study.word.wordbook.WordListActivity
import com.mobile.shannon.pax.study.word.wordbook.WordListAdapter
import com.mobile.shannon.pax.study.word.wordrecite.WordGroupClickCallback
import com.mobile.shannon.pax.study.word.wordrecite.WordGroupListActivity
import com.mobile.shannon.pax.study.word.wordrecite.WordGroupListAdapter
import com.mobile.shannon.pax.user.pitayaservice.MyPitayaServiceOrderActivity
import com.mobile.shannon.pax.user.userpage.FansAndSubscribesActivity
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.base.BaseLayerDelegate
import app.ui.view.setGone
import app.ui.view.setVisible

class TabClickListener(val target: Any, val index: Int, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val fragment = target as DiscoverMainFragment
                // Tapping the tab that is already shown refreshes its sub-fragment instead of
                // reselecting it; subFragments shares its positions with the tabs.
                if ((fragment.findCachedViewById(R.id.mViewPager) as ViewPager2).currentItem == index) {
                    fragment.subFragments[index].refresh()
                } else {
                    (fragment.findCachedViewById(R.id.mViewPager) as ViewPager2).currentItem = index
                }
            }

            1 -> {
                ((target as MyQAActivity).findCachedViewById(R.id.mViewPager) as ViewPager).currentItem = index
            }

            2 -> {
                ((target as DiscoverSearchActivity).findCachedViewById(R.id.mViewPager) as ViewPager).currentItem = index
            }

            // Here the target is the pager itself and may be null, in which case the page does not
            // change.
            3 -> {
                (target as ViewPager?)?.currentItem = index
            }

            4 -> {
                ((target as StudyMainFragment).findCachedViewById(R.id.mViewPager) as ViewPager).currentItem = index
            }

            5 -> {
                (target as WordListActivity).apply {
                    // Any multi-select state is ended before the visible list changes.
                    exitMultiSelectMode()

                    // 隐藏所有
                    swipeRefreshLayouts.forEach { it.setGone(true) }

                    // 更新索引
                    currentTab = index

                    updateTabs()

                    // Only the list at the new currentTab is made visible, so exactly one list
                    // shows after the tap.
                    swipeRefreshLayouts[currentTab].setVisible(true)

                    // 确保使用 pax_user 偏好文件
                    if (SharedPrefsManager.currentName != "pax_user") {
                        val sharedPreferences =
                            BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                        SharedPrefsManager.sharedPreferences = sharedPreferences
                        val editor = sharedPreferences.edit()
                        SharedPrefsManager.editor = editor
                        SharedPrefsManager.currentName = "pax_user"
                    }
                    // The chosen tab is saved under WordBookLastSelectedTab in pax_user; the value
                    // comes before the key in this call.
                    SharedPrefsManager.putInt(index, "WordBookLastSelectedTab")
                }
            }

            6 -> {
                (target as WordGroupListActivity).let { activity ->
                    // 隐藏所有
                    activity.recyclerViews.forEach { it.setGone(true) }

                    // 更新索引
                    activity.tabIndex = index

                    activity.updateTabs()

                    // 显示当前项并设置数据
                    val currentView = activity.recyclerViews[index]
                    // Adapters are created only on a list's first visit and later taps just show
                    // it again; for example, tapping tab 2 twice builds the review adapter once.
                    // An index outside 0 to 3 gets no adapter but is still made visible.
                    if (currentView.adapter == null) {
                        when (index) {
                            0 -> {
                                // toMutableList gives the adapter its own copy, so later changes
                                // to mWordList do not reach it; the filter string names which word
                                // set the list shows.
                                val adapter = WordListAdapter(activity.mWordList.toMutableList())
                                adapter.filter = "all"
                                activity.setupEmptyView(adapter)
                                activity.allWordsAdapter = adapter
                                currentView.adapter = adapter
                            }

                            1 -> {
                                val adapter = WordGroupListAdapter(activity.groupedWords)
                                activity.groupListAdapter = adapter
                                activity.mWordList
                                adapter.type = activity.tableId
                                // The highlight color is the word list's domain color, with a
                                // fixed pink when findWordListInfo returns null.
                                adapter.selectedColor = activity.findWordListInfo()?.domainColor ?: Color.parseColor("#eb4b80")

                                // A negative lastGroupIndex means no group is remembered, so the
                                // adapter keeps its default selection.
                                if (activity.lastGroupIndex >= 0) {
                                    adapter.selectedPosition = activity.lastGroupIndex
                                }

                                val callback = WordGroupClickCallback(activity, adapter)
                                // Taps go through ListListener action 27 to the activity, and long
                                // presses through action 28 to a WordGroupClickCallback built on
                                // this adapter.
                                adapter.setOnItemClickListener(ListListener(27, activity))
                                adapter.setOnItemLongClickListener(ListListener(28, callback))

                                activity.groupListAdapter = adapter
                                currentView.adapter = adapter
                            }

                            2 -> {
                                val adapter = WordListAdapter(activity.toBeReviewedWords.toMutableList())
                                adapter.filter = "to_be_reviewed"
                                activity.setupEmptyView(adapter)
                                activity.reviewAdapter = adapter
                                currentView.adapter = adapter
                            }

                            3 -> {
                                val adapter = WordListAdapter(activity.masteredWords.toMutableList())
                                adapter.filter = "mastered"
                                activity.setupEmptyView(adapter)
                                activity.masteredAdapter = adapter
                                currentView.adapter = adapter
                            }
                        }
                    }
                    currentView.setVisible(true)
                }
            }

            7 -> {
                ((target as MyPitayaServiceOrderActivity).findCachedViewById(R.id.mViewPager) as ViewPager).currentItem = index
            }

            8 -> {
                ((target as FansAndSubscribesActivity).findCachedViewById(R.id.mViewPager) as ViewPager).currentItem = index
            }

            else -> {
                ((target as UserActivity).findCachedViewById(R.id.mViewPager) as ViewPager).currentItem = index
            }
        }
    }
}
