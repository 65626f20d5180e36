/*
 * Supplies a fixed list of chat robot fragments to a ViewPager2, one page per fragment.
 */
package com.mobile.shannon.pax.chat

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ChatRobotFragmentAdapter(fragmentActivity: FragmentActivity, private val fragments: List<ChatRobotFragment>) : FragmentStateAdapter(fragmentActivity){

    //获取窗口的数量，使之滑动
    override fun getItemCount(): Int {
        return fragments.size
    }
    //这个方法用来创建fragment
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Item IDs are fragment hash codes, and containsItem must follow the same rule as getItemId so
     * FragmentStateAdapter can tell whether a saved fragment is still in the list.
     */
    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }

    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }
}
