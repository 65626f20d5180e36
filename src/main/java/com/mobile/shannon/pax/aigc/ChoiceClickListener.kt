/*
 * Serves several tag and list clicks from one class. The layout, adapter and tagLayout fields are
 * untyped slots whose meaning depends on type, and each handler casts them back before use. Tag
 * clicks of type 0 remove a keyword from the AI generation adapter, type 2 selects a work tag, and
 * other types pass a choice to a callback and close a dialog. Item clicks of type 1 open a work or
 * folder, and other types save and report a chosen wallpaper. The creator must pass objects that
 * match the type, or the first cast in the branch fails.
 */
package com.mobile.shannon.pax.aigc

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.discover.recommend.DiscoverMultipleItemAdapter
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.MyWorkFolderChooseEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.home.HomeCallback
import com.mobile.shannon.pax.mywork.WorkChooseTagAdapter
import com.mobile.shannon.pax.share.WallPaperAdapter
import com.mobile.shannon.pax.write.WritingWebActivity
import com.zhy.view.flowlayout.TagFlowLayout
import com.zhy.view.flowlayout.TagView
import com.mobile.shannon.base.BaseLayerDelegate
import org.greenrobot.eventbus.EventBus as EventPoster
import kotlin.jvm.internal.Ref

/**
 * Shared tag and item click listener; [type] selects which click it handles.
 */
class ChoiceClickListener : TagFlowLayout.OnTagClickListener, BaseQuickAdapter.OnItemClickListener {
    val type: Int
    val layout: Any?
    val adapter: Any?
    val tagLayout: Any?

    constructor(
        mTagsLayout: TagFlowLayout,
        adapter: AIGenerateAdapter,
        mKeywordsTagsLayout: TagFlowLayout
    ) {
        // This constructor always selects the keyword-tag branch, with the keyword tag layout
        // stored in tagLayout.
        type = 0
        layout = mTagsLayout
        this.adapter = adapter
        tagLayout = mKeywordsTagsLayout
    }

    /**
     * The parameter order here is layout, tagLayout, adapter, unlike the field order, so each
     * caller must put every object in the slot its branch reads.
     */
    constructor(layout: Any?, tagLayout: Any?, adapter: Any?, type: Int) {
        this.type = type
        this.layout = layout
        this.tagLayout = tagLayout
        this.adapter = adapter
    }

    @Suppress("UNCHECKED_CAST")
    override fun onTagClick(view: TagView?, position: Int, parent: TagFlowLayout?) {
        when (type) {
            0 -> {
                val mTagsLayout = this.layout as TagFlowLayout
                val aiAdapter = this.adapter as AIGenerateAdapter
                val mKeywordsTagsLayout = this.tagLayout as TagFlowLayout
                // The tag text is read from the stored tags layout, not from the parent argument,
                // and blank tags are ignored.
                val tag = mTagsLayout.adapter.getItem(position).toString()
                if (!tag.isBlank()) {
                    val keywords = aiAdapter.keywords
                    // Only a tag already in keywords is removed, and the keyword tag layout is
                    // refreshed only in that case.
                    if (keywords.contains(tag)) {
                        keywords.remove(tag)
                        mKeywordsTagsLayout.adapter.notifyDataChanged()
                    }
                }
            }

            2 -> {
                // Here layout is a Ref wrapping the tag adapter, tagLayout is a callback and
                // adapter is the tag list, so position indexes that list and must match the
                // adapter's items.
                val mAdapter = this.layout as Ref.ObjectRef<WorkChooseTagAdapter>
                val onTagsChooseCallback = this.tagLayout as (Int, String) -> Unit
                val tags = this.adapter as List<String>
                mAdapter.element.selectedTag = tags[position]
                mAdapter.element.notifyDataChanged()
                // The callback gets the position and the tag just stored as selected, after the
                // layout has been told to redraw.
                onTagsChooseCallback(position, mAdapter.element.selectedTag)
            }

            else -> {
                // In this branch layout is the choice list, tagLayout is a one-argument callback
                // and adapter is a Ref holding the bottom sheet; the callback runs before the
                // dialog is dismissed.
                val choices = this.layout as List<String>
                val onTagsChooseCallback = this.tagLayout as (String) -> Unit
                val dialog = this.adapter as Ref.ObjectRef<BottomSheetDialog>
                onTagsChooseCallback.invoke(choices[position])
                dialog.element.dismiss()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (type) {
            1 -> {
                val fileAdapter = layout as PaxFileMultipleItemAdapter
                val discoverAdapter = tagLayout as DiscoverMultipleItemAdapter
                val works = this.adapter as List<PaxDoc>
                // The document comes from the file adapter's data, while the tracking values below
                // come from works at the same position, so both lists must line up.
                val doc = fileAdapter.data[position] as PaxDoc

                // A folder switches the home screen to my_works when the context implements
                // HomeCallback, and posts an event carrying the folder; any other document opens
                // in the writing screen.
                if (doc.type == PaxFileType.FOLDER.requestType) {
                    (discoverAdapter.mContext as? HomeCallback)?.onInput("my_works")
                    EventPoster.getDefault().post(MyWorkFolderChooseEvent(doc))
                } else {
                    WritingWebActivity.launchWithDoc(discoverAdapter.mContext, doc)
                }
                AnalysisTracker.trackEvent(
                    AnalysisCategory.DISCOVER,
                    AnalysisEvent.DISCOVER_MY_WORKS_LIST_ITEM_CLICK,
                    arrayListOf(
                        works[position].paxId.toString(),
                        works[position].metadata?.title() ?: "",
                        position.toString()
                    )
                )
            }
            else -> {
                val wallPaperAdapter = layout as WallPaperAdapter
                val onChooseCallback = tagLayout as (Any) -> Unit
                val dialog = this.adapter as Ref.ObjectRef<BottomSheetDialog>
                // Switch the preferences store to "pax_biz" before saving the choice.
                if (SharedPrefsManager.currentPrefsName != "pax_biz") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.currentPrefsName = "pax_biz"
                }

                // The item is saved under LAST_CHOOSE_WALLPAPER, handed to the callback and then
                // cast to String for tracking, so each wallpaper data item must be a String.
                SharedPrefsManager.put(wallPaperAdapter.data[position], "LAST_CHOOSE_WALLPAPER")
                onChooseCallback(wallPaperAdapter.data[position])
                dialog.element.dismiss()
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_WALL_PAPER_CHOOSE,
                    arrayListOf(wallPaperAdapter.data[position] as String)
                )
            }
        }
    }
}
