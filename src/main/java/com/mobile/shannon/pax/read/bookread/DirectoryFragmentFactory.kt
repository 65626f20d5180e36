/*
 * Supplies a new DirectoryFragment on every call, wherever a fragment factory is expected.
 */
package com.mobile.shannon.pax.read.bookread

import androidx.fragment.app.Fragment
import com.mobile.shannon.pax.read.category.DirectoryFragment

object DirectoryFragmentFactory : () -> Fragment {
    override fun invoke(): Fragment {
        return DirectoryFragment()
    }
}
