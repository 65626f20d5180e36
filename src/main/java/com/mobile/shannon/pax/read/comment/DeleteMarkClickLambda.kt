/*
 * Click handler that, on each invocation, launches DeleteMarkCoroutine with the same adapter and
 * discover-source Ref in the coroutine scope that getCoroutineScope returns for the adapter's
 * context.
 */
package com.mobile.shannon.pax.read.comment

import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import app.util.getCoroutineScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class DeleteMarkClickLambda(private val adapter: CommentDetailAdapter, private val discoverSource: Ref.ObjectRef<PaxFileMetadata?>) : () -> Unit {

    override fun invoke() {
        adapter.adapterContext.getCoroutineScope().launch { DeleteMarkCoroutine(adapter, discoverSource).invoke() }
    }
}
