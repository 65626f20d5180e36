/*
 * Feeds a fixed list of fragments to a ViewPager2, handing out the list's own instances by
 * position rather than creating new ones.
 */
package com.mobile.shannon.pax.discover

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.mobile.shannon.pax.PaxBaseFragment

class DiscoverMainFragmentPagerAdapter(mFragmentList: List<PaxBaseFragment>, manager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(manager, lifecycle) {
    val fragments: List<PaxBaseFragment> = mFragmentList
    /**
     * Item ids are each fragment's hashCode, so an id counts as present only while a listed
     * fragment has that hash; an empty list matches nothing.
     */
    override fun containsItem(itemId: Long): Boolean {
        return if (fragments.isNotEmpty()) {
            fragments.find { it.hashCode().toLong() == itemId } != null
        } else {
            false
        }
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount() = fragments.size
    override fun getItemId(position: Int) = fragments[position].hashCode().toLong()
}
