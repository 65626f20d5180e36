/*
 * Shows the debug layout and, during data setup, wires three buttons to DebugButtonClickListener
 * instances for this fragment with indexes 0, 1 and 2.
 */
package com.mobile.shannon.pax.read.bookread

import android.widget.Button
import com.mobile.shannon.base.activity.BaseFragment
import com.mobile.shannon.pax.R

class DebugInfoFragment : BaseFragment() {
    companion object {
        const val INITIAL_MODE = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_debug_info

    override fun initViews() {
    }

    override fun initData() {

        // requireView() throws unless the fragment's view exists, so this must run after the
        // layout is inflated.
        requireView().findViewById<Button>(R.id.mBtn0).setOnClickListener(DebugButtonClickListener(this, 0))
        requireView().findViewById<Button>(R.id.mBtn1).setOnClickListener(DebugButtonClickListener(this, 1))
        requireView().findViewById<Button>(R.id.mBtn2).setOnClickListener(DebugButtonClickListener(this, 2))
    }
}
