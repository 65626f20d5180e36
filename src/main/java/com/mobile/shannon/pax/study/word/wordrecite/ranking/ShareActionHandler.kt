/*
 * Handles a tap on the ranking screen's share menu, choosing the branch by the item's title text;
 * the index is ignored and any other title does nothing. One title opens a share card for the
 * user's own rank, passing the activity's myRank item as an extra. The other opens the
 * full-ranking share card with a JPEG snapshot of the activity's content layout.
 */
package com.mobile.shannon.pax.study.word.wordrecite.ranking

import android.content.Intent
import android.graphics.Bitmap
import com.mobile.shannon.pax.share.MyWordReciteShareCardActivity
import com.mobile.shannon.pax.share.WordReciteRankingShareCardActivity
import com.mobile.shannon.pax.util.ViewSnapshotter
import kotlinx.android.synthetic.main.activity_word_recite_ranking.*
import java.io.ByteArrayOutputStream
import java.io.Serializable

class ShareActionHandler(private val activity: WordReciteRankingActivity) : (Int, String) -> Unit {
    override fun invoke(index: Int, title: String) {
        if (title == "我的排名") {
            // Nothing opens while the activity has no own-rank entry, that is, before the ranking
            // request fills myRank or when it supplies none.
            val me = activity.myRank ?: return
            val param: Pair<String, Any?> = "my_data" to me
            val intent = Intent(activity, MyWordReciteShareCardActivity::class.java)
            val value = param.second
            // Only extra types that Intent accepts directly are supported
            if (value != null) {
                // The value is routed to the matching putExtra overload. A value of any type
                // outside this list throws IllegalArgumentException instead of starting the
                // activity.
                when (value) {
                    is String -> intent.putExtra(param.first, value)
                    is Int -> intent.putExtra(param.first, value)
                    is Long -> intent.putExtra(param.first, value)
                    is Float -> intent.putExtra(param.first, value)
                    is Double -> intent.putExtra(param.first, value)
                    is Serializable -> intent.putExtra(param.first, value)
                    is IntArray -> intent.putExtra(param.first, value)
                    is LongArray -> intent.putExtra(param.first, value)
                    else -> throw IllegalArgumentException("startActivity<reified T : Activity> error: params contains non-defined type, please use activity.startActivity.")
                }
            }
            activity.startActivity(intent)
        } else if (title == "全部榜单") {
            val intent = Intent(activity, WordReciteRankingShareCardActivity::class.java)
            // The snapshot is compressed to JPEG at quality 50. If the layout is null or the
            // capture returns null, an empty array is sent instead, so the extra is always
            // present.
            intent.putExtra(
                "bitmap_0",
                activity.mContentLayout?.let { layout ->
                    ViewSnapshotter(layout).capture()?.run {
                        ByteArrayOutputStream().apply {
                            compress(Bitmap.CompressFormat.JPEG, 50, this)
                        }.toByteArray()
                    }
                } ?: ByteArray(0)
            )
            activity.startActivity(intent)
        }
    }
}
