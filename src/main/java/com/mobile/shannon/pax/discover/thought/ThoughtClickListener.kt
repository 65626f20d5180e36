package com.mobile.shannon.pax.discover.thought

import android.view.View
import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

/**
 * A featured thought's avatar (0) and name (1) open the writer's page; its source (2) opens what
 * it was written on.
 */
class ThoughtClickListener(
    private val adapter: DiscoverThoughtAdapter,
    private val mark: ReadMark,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0, 1 -> UserActivity.start(adapter.mContext, mark.uid)
            else -> {
                DialogUtil.showLoading(adapter.mContext)
                CoroutineUtils.getScope(adapter.mContext).launch {
                    OpenReadCoroutine(mark, adapter)
                }
            }
        }
    }
}
