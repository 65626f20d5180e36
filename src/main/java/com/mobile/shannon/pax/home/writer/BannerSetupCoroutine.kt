/*
 * Starts a discover refresh for a banner, giving DiscoverController a hide callback and a result
 * callback that casts its value to DiscoverBannerResponse and hands it to a new
 * BannerResponseHandler.
 */
package com.mobile.shannon.pax.home.writer

import cn.bingoogolapple.bgabanner.BGABanner
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.discover.DiscoverBannerResponse
import kotlinx.coroutines.CoroutineScope

class BannerSetupCoroutine(
    private val banner: BGABanner,
    private val adapter: WriterHomeAdapter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        DiscoverController.refreshDiscover(
            BannerHideBlock(banner),
            { BannerResponseHandler(banner, adapter)(it as DiscoverBannerResponse) }
        )
    }
}
