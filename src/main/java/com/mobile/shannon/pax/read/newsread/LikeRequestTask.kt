/*
 * Toggles the like on the current read, and the reply's msg gives the new state: "like" means
 * liked and any other value means unliked. The icon follows that state, and the cached likeCount
 * moves by one and is shown again, but only once a response has loaded.
 */
package com.mobile.shannon.pax.read.newsread

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.read.ReadBaseActivity
import kotlinx.android.synthetic.main.activity_news_read.*

class LikeRequestTask(private val activity: NewsReadActivity) {
    suspend fun run() {
        CommentController.commitDiscoverLike(
            discoverId = activity.readId,
            discoverType = activity.readType
            ) { response ->
            ReadBaseActivity.setLikeIcon(activity.mLikeBtn, response.msg == "like")
            activity.response?.apply {
                if (response.msg == "like") {
                    this.likeCount += 1
                } else {
                    this.likeCount -= 1
                }

                activity.mLikeCountTv.text = this.likeCount.toString()
            }
        }
    }
}
