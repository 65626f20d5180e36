/*
 * Pauses every video player in the adapter except the one whose key equals url; a null or blank
 * url pauses nothing.
 */
package com.mobile.shannon.pax.read.newsread

/** Pause every video except the one at [url]. */
internal class PauseOtherVideosAction(private val adapter: NewsReadMultipleItemAdapter, private val url: String?) : () -> Unit {
    override fun invoke() {
        if (!url.isNullOrBlank()) {
            adapter.videoPlayers.entries.forEach { (k, v) ->
                if (k != url) {
                    // Each map value is a pair whose first element is the player.
                    v.first.pause()
                }
            }
        }
    }
}
