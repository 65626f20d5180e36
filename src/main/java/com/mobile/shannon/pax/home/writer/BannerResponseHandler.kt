/*
 * Applies a discover-banner response to a banner view. It first compares and stores the response
 * version, then either calls setGone when there are no banners, or shows the banner, sizes it and
 * fills it with image URLs loaded through Glide. Clicks go to an ItemClickDispatcher built from
 * the same banner list. The inner view pager gets side margins and unclipped children so
 * neighbouring pages can show.
 */
package com.mobile.shannon.pax.home.writer

import android.widget.ImageView
import android.widget.RelativeLayout
import cn.bingoogolapple.bgabanner.BGABanner
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.entity.discover.DiscoverBannerResponse
import com.mobile.shannon.pax.entity.event.MainPageSelectEvent
import org.greenrobot.eventbus.EventBus
import app.ui.view.setGone
import app.ui.view.setVisible

class BannerResponseHandler(
    private val banner: BGABanner,
    private val adapter: WriterHomeAdapter
) : Function1<DiscoverBannerResponse, Unit> {

    override fun invoke(response: DiscoverBannerResponse) {
        // Posts the event only when the response version is strictly greater than the stored one;
        // an equal or lower version posts nothing.
        if (response.version > FeatureFlags.getBannerVersion()) {
            EventBus.getDefault().post(MainPageSelectEvent("discover"))
        }
        // Stored after the comparison on every response, so a repeated version does not post the
        // event again.
        FeatureFlags.setBannerVersion(response.version)
        val banners = response.banners
        // Null and empty lists both take this hiding branch.
        if (banners.isNullOrEmpty()) {
            setGone(banner, true)
        } else {
            setVisible(banner, true)
            val layoutParams = banner.layoutParams
            val contentWidth = BottomSheetUtils.getContentWidth()
            // Example: content width 1080 and SizeUtils.dp2px(40.0f) of 120 give width 960, so a heightRatio
            // of 0.5 makes the height 480.
            val width = contentWidth - SizeUtils.dp2px(40.0f)
            // Height follows the available width scaled by the server-provided ratio.
            layoutParams.height = (width * response.getHeightRatio()).toInt()
            banner.setLayoutParams(layoutParams)
            banner.setAdapter(BGABanner.Adapter<ImageView, String> { _, itemView, model, _ ->
                Glide.with(itemView)
                    .load(model)
                    .into(itemView)
            })
            // Keeps the same order as banners so positions line up; a null imageUrl becomes an
            // empty string rather than being dropped.
            val urls = ArrayList<String>(banners.size)
            for (model in banners) {
                urls.add(model.imageUrl.orEmpty())
            }
            banner.setData(urls, null)
            banner.setDelegate(ItemClickDispatcher(banners, adapter, 2))
            // Clipping is turned off on both banner and pager so content outside the pager's
            // bounds, within its 16dp side margins, is not cut off.
            banner.setClipChildren(false)
            val viewPager = banner.getViewPager()
            viewPager.setClipChildren(false)
            viewPager.setPageMargin(SizeUtils.dp2px(16f))
            val viewPagerLayoutParams = viewPager.getLayoutParams()
            val viewPagerParams = viewPagerLayoutParams as RelativeLayout.LayoutParams
            viewPagerParams.leftMargin = SizeUtils.dp2px(16f)
            viewPagerParams.rightMargin = SizeUtils.dp2px(16f)
            viewPager.setLayoutParams(viewPagerParams)
        }
    }
}
