/*
 * Keeps the user's ordered list of discover category tags, stored through SearchHistoryCache under
 * its own key suffix. tagList is built once: the first use seeds storage with every
 * CategoryTranslations key, and later uses merge in new keys and drop stored tags that are no
 * longer known. itemTouchHelper reorders that same list in place as the user long-press drags. The
 * object also builds bottom-sheet chooser dialogs: showCopyMenu, showTypeChooser and
 * showOptionsDialog all go through createTypeChooserDialog.
 */
package com.mobile.shannon.pax.discover

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.collection.CancelClickListener
import com.mobile.shannon.pax.collection.SelectionItemClickListener
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.common.SearchHistoryCache
import com.mobile.shannon.pax.util.isChinese
import java.util.Collections
import kotlin.jvm.internal.Ref

object DiscoverHelper : SearchHistoryCache() {

    override fun getKeySuffix() = "_DISCOVER_MY_TAGS"

    /**
     * The cap equals the number of known categories, so every default tag fits in storage.
     */
    override fun getMaxSize(): Int {
        return CategoryTranslations.translations.size
    }

    /**
     * Lazy, so storage is read and merged only once per process. Reordering by drag changes this
     * list, not what was read at startup.
     */
    private val tagList by lazy {
        if (getHistoryList().isEmpty()) {
            val list = CategoryTranslations.translations.keys.toList()
            addHistoryList(list)
            list
        } else {
            val defaultTags = CategoryTranslations.translations.keys.toList()
            // Example: stored [A, B] and defaults [A, B, C] give newTags [C], stored as [C, A, B].
            // If inserting at the front fails, they are appended instead, giving [A, B, C].
            val newTags = defaultTags.filter { it !in getHistoryList() }
            if (newTags.isNotEmpty()) {
                runCatching {
                    getHistoryList().addAll(0, newTags)
                }.onFailure {
                    getHistoryList().addAll(newTags)
                }
                addHistoryList(getHistoryList())
            }
            // Stored tags that are no longer translation keys are dropped. For example, stored [X,
            // A] with X removed gives [A].
            getHistoryList().filter { it in CategoryTranslations.translations.keys }
        }
    }

    /**
     * Java callers see this method as tagListOf.
     */
    @JvmName("tagListOf")
    fun getTagList(): List<String> {
        return tagList
    }

    /**
     * A failed lookup falls back to the default key order: the key itself in Chinese, its
     * translation otherwise. A blank or null result becomes the "hot" string.
     */
    fun getTagAt(position: Int): String {
        var tag: String? = null
        runCatching {
            tag = getTagList()[position]
        }.onFailure {
            // Fall back to the default tags: the key itself in Chinese, its translation otherwise
            tag = if (isChinese()) {
                CategoryTranslations.translations.keys.toList()[position]
            } else {
                CategoryTranslations.translations[CategoryTranslations.translations.keys.toList()[position]]
            }
        }
        if (tag.isNullOrBlank()) {
            tag = PaxApplication.sApplication.getString(R.string.hot)
        }
        return tag!!
    }

    /**
     * One shared callback for drag-to-reorder. Its swipe flags are 0, so onSwiped never has work
     * to do. It assumes the attached adapter lists getTagList() in the same order.
     */
    val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // The grid case must come first because GridLayoutManager extends LinearLayoutManager.
            // Grids drag in four directions, lists only vertically, and other layouts cannot drag.
            val dragFlags = when (recyclerView.layoutManager) {
                is GridLayoutManager -> {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                }
                is LinearLayoutManager -> {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
                else -> {
                    0
                }
            }
            return makeMovementFlags(dragFlags, 0)
        }

        // After a drop the highlight is cleared and the whole list is redrawn.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
            recyclerView.adapter?.notifyDataSetChanged()
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            // Adjacent swaps shift the item along. Example: moving from 1 to 4 swaps (1,2), (2,3),
            // (3,4), so the item lands at 4 and items 2 to 4 move up one. Moving from 4 to 1 runs
            // the swaps in reverse.
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(getTagList(), i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(getTagList(), i, i - 1)
                }
            }
            // Notifying with the original positions lets RecyclerView animate the single move.
            recyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
        }
    })

    fun showCopyMenu(context: Context, data: String?) {
        val itemCopy = context.getString(R.string.copy)
        // The menu has one option, so only position 0 triggers the copy and toast.
        showTypeChooser(context, typeList = listOf(itemCopy), p = { position, _ ->
            if (position == 0) {
                AppFunctionHelper.copyToClipboard(context, data.toString())
                ToastUtil.instance.showToast(context.getString(R.string.clipboard_saved), false)
            }
        })
    }

    /**
     * Shows the chooser with no icons, and the dialog it creates is not returned.
     */
    fun showTypeChooser(activity: Context, title: String? = null, typeList: List<String>, currentType: String? = null, labelProvider: (() -> Unit)? = null, p: ((position: Int, data: String) -> Unit)? = null) {
        createTypeChooserDialog(activity, typeList = typeList, title = title, currentType = currentType, labelProvider = labelProvider, p = p)
    }

    /**
     * Title, list, cancel button and sheet are wired together. The selection listener gets
     * typeList and the callback p, and both listeners get the shared dialog holder.
     */
    fun createTypeChooserDialog(activity: Context, typeList: List<String>, iconList: List<Int>? = null, title: String? = null, currentType: String? = null, showIcons: Boolean = true, labelProvider: (() -> Unit)? = null, p: ((position: Int, data: String) -> Unit)? = null): BottomSheetDialog {
        val dialogView = View.inflate(activity, R.layout.dialog_discover_sample_type_choose, null)
        // A holder lets the listeners made below reach the dialog, which is only created later.
        val dialog = Ref.ObjectRef<BottomSheetDialog>()
        dialogView.findViewById<TextView>(R.id.mTitleTv).apply {
            // A null or blank title hides the title row entirely.
            if (title.isNullOrBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = title
            }
        }
        dialogView.findViewById<RecyclerView>(R.id.mTypeList).apply {
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(activity, R.drawable.shape_divider_light_gray)?.let { setDrawable(it) }
            })
            adapter = SimpleTypeListAdapter(typeList, iconList).apply {
                this.selectedType = currentType
                this.showIcons = showIcons
                setOnItemClickListener(SelectionItemClickListener(this, typeList, p, dialog as Ref.ObjectRef<Any?>, 1))
            }
        }
        dialogView.findViewById<View>(R.id.mCancelBtn).setOnClickListener(
            CancelClickListener(dialog, labelProvider)
        )
        dialog.element = BottomSheetDialog(activity).apply {
            setContentView(dialogView)
            // Makes the Material sheet container transparent so the layout's own background shows.
            window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
            BottomSheetUtils.expandSheet(this, true)
            show()
        }
        // element was assigned just above, so the non-null assertion holds.
        return dialog.element!!
    }

    /** The options with their icons; the shown dialog is returned. */
    fun showOptionsDialog(activity: Context, typeList: List<String>, iconList: List<Int>?, title: String?, currentType: String?,
                          labelProvider: (() -> Unit)?, p: ((position: Int, data: String) -> Unit)?): BottomSheetDialog =
        createTypeChooserDialog(activity, typeList, iconList, title, currentType, true, labelProvider, p)
}
