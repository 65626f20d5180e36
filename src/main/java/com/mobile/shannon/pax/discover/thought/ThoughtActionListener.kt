package com.mobile.shannon.pax.discover.thought

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

/**
 * Like (0) and reply (1) on a featured thought. A like flips the mark's state and count at once
 * and redraws the row, then tells the server; a reply asks for the text first.
 */
class ThoughtActionListener(
    private val mark: ReadMark,
    private val adapter: DiscoverThoughtAdapter,
    private val holder: BaseViewHolder,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                mark.likeCount += if (mark.isLike) -1 else 1
                mark.isLike = !mark.isLike
                adapter.notifyItemChanged(holder.layoutPosition)
                CoroutineUtils.getScope(adapter.mContext).launch {
                    LikeThoughtCoroutine(mark)
                }
            }
            else -> {
                val onReply = ReplyInputCallback(holder, adapter, mark)
                DialogUtil.showInputDialog(adapter.mContext, adapter.mContext.getString(R.string.reply), "", null) { text ->
                    // Blank input sends nothing.
                    if (text.isNotBlank()) onReply(text)
                    text.isNotBlank()
                }
            }
        }
    }
}
