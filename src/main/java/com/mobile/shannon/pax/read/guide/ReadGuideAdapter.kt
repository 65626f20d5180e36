/*
 * Supplies the three guide pages to the pager. All fragments are built up front in init and stored
 * by position, each with a 1-based index, a hint string and an image resource in its arguments.
 * createFragment hands back the stored instance for a position, and the item count is the number
 * stored.
 */
package com.mobile.shannon.pax.read.guide

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R

class ReadGuideAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    private val fragments = SparseArray<Fragment>()

    init {
        fragments.put(0, ReadGuideFragment().apply {
            arguments = Bundle().apply {
                // The index is the position plus one: it labels the page as TIPS n and tells
                // ReadGuideClickListener which position to move to next.
                putInt("index", 1)
                putString("text1", PaxApplication.getInstance().getString(R.string.guide_click_hint0))
                putInt("imgRes", R.mipmap.read_guide1)
            }
        })
        fragments.put(1, ReadGuideFragment().apply {
            arguments = Bundle().apply {
                putInt("index", 2)
                putString("text1", PaxApplication.getInstance().getString(R.string.guide_click_hint1))
                putInt("imgRes", R.mipmap.read_guide2)
            }
        })
        fragments.put(2, ReadGuideFragment().apply {
            arguments = Bundle().apply {
                putInt("index", 3)
                putString("text1", PaxApplication.getInstance().getString(R.string.guide_click_hint2))
                putInt("imgRes", R.mipmap.read_guide3)
            }
        })
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int = fragments.size()
}
