/*
 * Web page that loads the help URL with a query built from null and reports a fixed page name.
 */
package com.mobile.shannon.pax.user.pitayastore

import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.web.BaseWebViewActivity
import com.mobile.shannon.pax.web.PaxBizWebViewActivity

class PitayaStoreActivity : PaxBizWebViewActivity() {

    private val mTitle = "火龙果商城页"

    /**
     * Built once, when the activity is constructed.
     */
    private val mUrl = EnvConfig.getHelpUrl() + "?" + BaseWebViewActivity.buildQuery(null)

    override fun getPageName() = mTitle

    override val defaultUrl: String get() {
        return mUrl
    }
}
