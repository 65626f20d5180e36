/*
 * When clicked, records a tracking event through the application instance using the adapter's
 * context. Both modes send the same event label.
 */
package com.mobile.shannon.pax.dictionary.translation

import android.view.View
import com.mobile.shannon.pax.PaxApplication

class TranslationClickListener(
    val adapter: TranslationAdapter,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                PaxApplication.instance.trackEvent(adapter.mContext, "英语翻译", null)
            }
            else -> {
                PaxApplication.instance.trackEvent(adapter.mContext, "英语翻译", null)
            }
        }
    }
}
