/*
 * Fetches the writer banner response from DiscoverController's service, calling ensureInitialized
 * on the application instance before the request.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.entity.discover.DiscoverBannerResponse

class DiscoverBannerListLambda {
    suspend operator fun invoke(): DiscoverBannerResponse {
        PaxApplication.instance().ensureInitialized()
        return DiscoverController.service.getBannerForWriter()
    }
}
