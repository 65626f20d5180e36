/*
 * Fills the origin-content header from a loaded DiscoverItem. It also stores the item's metadata
 * in discoverSource, the Ref whose null check DeleteMarkCoroutine relies on and which
 * SwitchClickListener receives.
 */
package com.mobile.shannon.pax.read.comment

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.SwitchClickListener
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.base.imageload.ImageLoader
import kotlin.jvm.internal.Ref
import app.ui.view.setGone

class SetupLzAreaLambda(private val discoverSource: Ref.ObjectRef<PaxFileMetadata?>, private val adapter: CommentDetailAdapter, private val originContentImageIv: ImageView, private val originContentTitleTv: TextView, private val originContentAuthorTv: TextView, private val originContentContainer: ViewGroup) : (DiscoverItem) -> Unit {

    override operator fun invoke(it: DiscoverItem) {
        // This is assigned first because every later line reads the metadata back through
        // discoverSource.element.
        discoverSource.element = it.metadata
        // The cover falls back to adapter.originSource when the metadata image is null or blank,
        // or when no metadata was stored. It is loaded at 40dp converted to pixels, with
        // ic_book_cover as the resource passed alongside.
        ImageLoader.loadImage(adapter.adapterContext, SizeUtils.dp2px(40f), discoverSource.element?.image().run { if (isNullOrBlank()) adapter.originSource else discoverSource.element?.image() }, originContentImageIv, R.mipmap.ic_book_cover, true)
        // The title prefers adapter.originCover and uses the metadata title only when originCover
        // is null or blank.
        originContentTitleTv.text = (adapter.originCover.run { if (isNullOrBlank()) discoverSource.element?.title() else adapter.originCover })
        // The author line gets setGone(true) when desc is null or blank, and its text is then set
        // to that same desc.
        originContentAuthorTv.setGone(discoverSource.element?.desc().isNullOrBlank())
        originContentAuthorTv.text = discoverSource.element?.desc()
        originContentContainer.setOnClickListener(SwitchClickListener(26, adapter, discoverSource))
    }
}
