/*
 * Loads the discover banner data and configures the fragment's banner view from it. It also
 * compares the banner version with the stored one and posts a page-select event when the version
 * is newer.
 */
package com.mobile.shannon.pax.discover

import app.ui.view.setGone
import app.ui.view.setVisible
import android.view.View
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.entity.discover.DiscoverBannerResponse
import com.mobile.shannon.pax.entity.event.MainPageSelectEvent
import kotlinx.android.synthetic.main.fragment_discover_main.*
import org.greenrobot.eventbus.EventBus
import android.widget.RelativeLayout
import com.mobile.shannon.pax.common.ClickHandler

internal suspend fun DiscoverMainFragment.setupBannerItem() {
    DiscoverController.refreshDiscover(null) { result ->
        val discoverBannerResponse = result as DiscoverBannerResponse
        // Check banner's version
        val curVersion = discoverBannerResponse.version
        // Only a strictly newer version posts the event; an equal or older version does not.
        if (curVersion > FeatureFlags.getBannerVersion()) {
            EventBus.getDefault().post(MainPageSelectEvent("discover"))
        }

        // The version is saved unconditionally, so each new version fires the event once. A lower
        // version from the server overwrites the stored one.
        FeatureFlags.setBannerVersion(curVersion)

        val banners = discoverBannerResponse.banners
        // With no banners, the banner view is hidden and none of the setup below runs.
        if (banners.isNullOrEmpty()) {
            mContentBanner.setGone(true)
        } else {
            mContentBanner.setVisible(true)
            val lp = mContentBanner.layoutParams
            val w = BottomSheetUtils.getContentWidth() - SizeUtils.dp2px(40.0f)
            // Height follows width, e.g. 1080 px content minus 120 px (40 dp at density 3) gives w
            // = 960, and a ratio of 0.5 gives 480 px.
            lp.height = (discoverBannerResponse.getHeightRatio() * w).toInt()
            mContentBanner.layoutParams = lp

            mContentBanner.setAdapter(BGABanner.Adapter<ImageView, String> { _, itemView, model, _ ->
                Glide.with(itemView).load(model).into(itemView)
            })
            // The URLs keep the order of banners, which is also handed to ClickHandler.
            mContentBanner.setData(banners.map { obj -> obj.imageUrl }, null)
            mContentBanner.setDelegate(ClickHandler(0, banners, this))
            // With clipping off on the banner and its pager, pages drawn inside the 20 dp side
            // margins stay visible, separated by a 10 dp gap.
            mContentBanner.setClipChildren(false)
            val viewPager = mContentBanner.viewPager
            viewPager.setClipChildren(false)
            viewPager.pageMargin = SizeUtils.dp2px(10.0f)
            val viewPagerLp = viewPager.layoutParams as RelativeLayout.LayoutParams
            viewPagerLp.leftMargin = SizeUtils.dp2px(20.0f)
            viewPagerLp.rightMargin = SizeUtils.dp2px(20.0f)
            viewPager.layoutParams = viewPagerLp
        }
    }
}
