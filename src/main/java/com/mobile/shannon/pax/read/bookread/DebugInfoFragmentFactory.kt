/*
 * Supplies a new DebugInfoFragment each time it is invoked.
 */
package com.mobile.shannon.pax.read.bookread

import androidx.fragment.app.Fragment

object DebugInfoFragmentFactory : () -> Fragment {
    override fun invoke(): Fragment {
        return DebugInfoFragment()
    }
}
