/*
 * Wraps a banner view as a no-argument callback that passes it to setGone when invoked.
 */
package com.mobile.shannon.pax.home.writer

import cn.bingoogolapple.bgabanner.BGABanner
import app.ui.view.setGone

class BannerHideBlock(private val banner: BGABanner) : Function0<Unit> {

    override fun invoke() {
        setGone(banner, true)
    }
}
