/*
 * Builds every play fragment up front in init, one per "sentence|play_url|source" entry. Each
 * fragment gets its index, the word and the three parts as arguments. The fragments are stored in
 * a SparseArray keyed by index, which the activity also iterates to control playback.
 * createFragment returns the prebuilt instance, and the item count is the array's size.
 */
package com.mobile.shannon.pax.dictionary.translation.videosentence

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class VideoSentenceFragmentAdapter(fragmentActivity: FragmentActivity, videoSentenceList: ArrayList<String>, word: String?) : FragmentStateAdapter(fragmentActivity) {

    val fragments = SparseArray<Fragment>()

    init {
        // Each entry is "sentence|play_url|source"
        videoSentenceList.forEachIndexed { index, it ->
            val arr = it.split("|")
            val fragment = VideoSentencePlayFragment()
            val args = Bundle().apply {
                putInt("position", index)
                putString("word", word)
                putString("sentence", arr[0])
                putString("play_url", arr[1])
                putString("source", arr[2])
            }
            fragment.arguments = args
            fragments.put(index, fragment)
        }
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size()
    }

}
