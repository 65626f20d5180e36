/*
 * Launches the writing page for the given paxId using the fragment's context when invoked.
 */
package com.mobile.shannon.pax.discover

import com.mobile.shannon.pax.write.WritingWebActivity

class OpenWritingWebLambda(private val fragment: DiscoverMainFragment, private val paxId: Long) : () -> Unit {
    override fun invoke() {
        WritingWebActivity.launchWritingPage(fragment.requireContext(), paxId)
    }
}
