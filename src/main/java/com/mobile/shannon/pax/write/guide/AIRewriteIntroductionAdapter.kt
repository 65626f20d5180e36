/*
 * Supplies the three introduction pages to a ViewPager2. Each page is an
 * AIRewriteIntroductionFragment whose arguments hold an index, a title and a before/after sample
 * text pair. All fragments are built once, when the adapter is constructed, and are kept in a
 * SparseArray keyed by position.
 */
package com.mobile.shannon.pax.write.guide

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class AIRewriteIntroductionAdapter(fragmentActivity: FragmentActivity)
    : FragmentStateAdapter(fragmentActivity) {

    /**
     * Keys 0, 1 and 2 must run without gaps from 0, because getItemCount is the array size and
     * createFragment looks fragments up by position.
     */
    private val fragments = SparseArray<Fragment>().apply {
        AIRewriteIntroductionFragment().apply {
            arguments = Bundle().apply {
                putInt("index", 0)
                putString("title", "段中扩写")
                putString("text0", "司法能动主义之所以盛行于美国, 有其特定政治法律文化背景。我国情形则大为不同, 司法能动主义须慎行。")
                putString("text1", "由于其特定的政治、法律和文化背景, 司法能动主义在美国蓬勃发展。 在英美法系国家, 司法能动主义的理论和实践已得到充分发展；而在大陆法系国家, 司法能动性并未受到重视,甚至被排斥于司法权之外。这种情况在许多国家是一样的。 我国的情况大不相同, 司法能动主义需要谨慎。")
            }
            put(0, this)
        }
        AIRewriteIntroductionFragment().apply {
            arguments = Bundle().apply {
                putInt("index", 1)
                putString("title", "同义改写")
                putString("text0", "因此, 构建一套适用于中国国家尺度的科学化、系统性和规范化的生物多样性和生态系统服务评估指标体系,成为当前迫切需要研究解决的问题。")
                putString("text1", "因此, 迫切需要建立一套科学化、系统性的、规范化的、适合我国国情的生物多样性和生态系统服务评估指标体系。")
            }
            put(1, this)
        }
        AIRewriteIntroductionFragment().apply {
            arguments = Bundle().apply {
                putInt("index", 2)
                putString("title", "冗余句缩写")
                putString("text0", "本文简述了生物炭，并且在这个基础上，对生物炭对土壤肥料的作用及其未来研究进行了全面的论述。")
                putString("text1", "本文详细论述了生物炭在土壤肥料中的作用及今后的研究方向")
            }
            put(2, this)
        }
    }

    /**
     * Returns the prebuilt instance for the position rather than creating a new fragment.
     */
    override fun createFragment(position: Int): Fragment = fragments.get(position)

    override fun getItemCount(): Int {
        return fragments.size()
    }
}
