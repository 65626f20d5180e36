/*
 * Looks up the origin book by the adapter's originTitle and originAuthor through
 * DiscoverController. It hands the resulting DiscoverItem to SetupLzAreaLambda, which fills the
 * origin-content views and the shared discoverSource Ref.
 */
package com.mobile.shannon.pax.read.comment

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import kotlin.jvm.internal.Ref

class SetupLzAreaCoroutine(private val adapter: CommentDetailAdapter, private val discoverSource: Ref.ObjectRef<PaxFileMetadata?>, private val originContentImageIv: ImageView, private val originContentTitleTv: TextView, private val originContentAuthorTv: TextView, private val originContentContainer: ViewGroup) {

    suspend operator fun invoke() {
        // A null title or author is sent as an empty string. A fresh SetupLzAreaLambda is built
        // for each callback and invoked at once with the loaded item.
        DiscoverController.loadBookInfoByName(adapter.originTitle.orEmpty(), adapter.originAuthor.orEmpty(), null) { SetupLzAreaLambda(discoverSource, adapter, originContentImageIv, originContentTitleTv, originContentAuthorTv, originContentContainer)(it) }
    }
}
