/*
 * Binds a three-level book catalogue list, picking a layout per view type 0, 1 or 2 and casting
 * every item to BookCatalogue. Each row shows its title in pink when the entity's contains check
 * accepts selectedPosition, and in the theme's main text color otherwise. Levels 0 and 1 also show
 * an arrow that reflects the expanded state. Each level gets its own click listener built from the
 * item and this adapter. Rows only pick up a new selectedPosition when they are bound again.
 */
package com.mobile.shannon.pax.read.category

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.SwitchClickListener
import com.mobile.shannon.pax.aigc.TaggedClickListener
import com.mobile.shannon.pax.entity.read.BookCatalogue
import com.mobile.shannon.pax.mywork.MultiModeClickListener
import app.util.getAttrColor

/**
 * 可展开多级目录适配器
 */
class ExpandableCategoryItemAdapter(data: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Read by every bind, so a change only shows on rows that are refreshed afterwards; it starts
     * at -1.
     */
    var selectedPosition = -1
    /**
     * Parsed once per adapter and shared by the selected rows of all three levels.
     */
    private val highlightColor = Color.parseColor("#eb3471")

    init {
        // These keys must match the item type each entity reports and the branches in convert; an
        // unregistered type has no layout here.
        addItemType(0, R.layout.item_category_expandable_lv0)
        addItemType(1, R.layout.item_category_expandable_lv1)
        addItemType(2, R.layout.item_category_expandable_lv2)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            0 -> {
                // An entity of type 0 that is not a BookCatalogue fails this cast at bind time.
                item as BookCatalogue
                holder.setText(R.id.title, item.title)
                // Null and empty children both hide the arrow here.
                if (item.children.isNullOrEmpty()) {
                    holder.getView<ImageView>(R.id.iv).visibility = View.GONE
                } else {
                    holder.getView<ImageView>(R.id.iv).visibility = View.VISIBLE
                    // A down arrow marks an expanded row and a right arrow a collapsed one.
                    holder.setImageResource(
                        R.id.iv,
                        if (item.isExpanded) R.drawable.ic_arrow_down else R.drawable.ic_arrow_right
                    )
                }
                // The result is written back to the entity, so isSelect reflects the
                // selectedPosition used at the last bind.
                item.isSelect = item.contains(selectedPosition)
                if (item.isSelect) {
                    holder.getView<TextView>(R.id.title).setTextColor(highlightColor)
                } else {
                    // Both branches set a color because holders are reused; a recycled row would
                    // otherwise keep the pink of an earlier item.
                    holder.getView<TextView>(R.id.title).setTextColor(mContext.getAttrColor(R.attr.mainTextColor))
                }
                holder.itemView.setOnClickListener(TaggedClickListener(item, this, holder, 23))
            }
            1 -> {
                // Read at bind time and handed to the listener by value.
                val position = holder.adapterPosition
                item as BookCatalogue
                holder.setText(R.id.title, item.title)
                // Unlike level 0, null children gives false here, so only an empty list hides the
                // arrow; null children still show it.
                if (item.children?.isEmpty() == true) {
                    holder.getView<ImageView>(R.id.iv).visibility = View.GONE
                } else {
                    holder.getView<ImageView>(R.id.iv).visibility = View.VISIBLE
                    holder.setImageResource(
                        R.id.iv,
                        if (item.isExpanded) R.drawable.ic_arrow_down else R.drawable.ic_arrow_right
                    )
                }
                item.isSelect = item.contains(selectedPosition)
                if (item.isSelect) {
                    holder.getView<TextView>(R.id.title).setTextColor(highlightColor)
                } else {
                    holder.getView<TextView>(R.id.title).setTextColor(mContext.getAttrColor(R.attr.mainTextColor))
                }
                holder.itemView.setOnClickListener(MultiModeClickListener(item, this, position))
            }
            2 -> {
                item as BookCatalogue
                holder.setText(R.id.title, item.title)

                item.isSelect = item.contains(selectedPosition)
                if (item.isSelect) {
                    holder.getView<TextView>(R.id.title).setTextColor(highlightColor)
                } else {
                    holder.getView<TextView>(R.id.title).setTextColor(mContext.getAttrColor(R.attr.mainTextColor))
                }
                // Level-2 rows have no arrow and only set the title, the highlight and this
                // listener.
                holder.itemView.setOnClickListener(SwitchClickListener(25, this, item))
            }
        }
    }
}
