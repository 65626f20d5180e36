/*
 * Callback that, when invoked, opens the given PaxDoc in WritingWebActivity using the adapter's
 * context.
 */
package com.mobile.shannon.pax.home.writer

import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.write.WritingWebActivity

class OpenDocBlock(
    private val adapter: WriterHomeAdapter,
    private val paxDoc: PaxDoc
) : Function0<Unit> {

    override fun invoke() {
        WritingWebActivity.UrlBuilder.launchWithDoc(adapter.adapterContext, paxDoc)
    }
}
