/*
 * Serves a fixed list of fragments to a pager: getItem returns the fragment at that position and
 * getCount the list size, so positions outside the list throw.
 */
package com.mobile.shannon.pax.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/*********************
 * 说明：Fragment页面适配器
 */
class PaxFragmentAdapter(fm: FragmentManager, mFragmentList: List<Fragment>) : FragmentPagerAdapter(fm) {

    private val fragments: List<Fragment> = mFragmentList

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
