/*
 * Binds the discover list's collection row from a loaded document list. Documents of the UNKNOWN
 * request type are dropped first. If none remain, the title and list containers are hidden.
 * Otherwise both are shown, and the list is filled with a horizontal file adapter whose taps go to
 * DiscoverFileItemClickListener with kind 1. The import label also gets a
 * DiscoverItemClickListener with kind 7.
 */
package com.mobile.shannon.pax.discover.recommend

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter

class MyCollectionResultHandler(
    private val helper: BaseViewHolder,
    private val discoverAdapter: DiscoverMultipleItemAdapter
) : Function1<List<PaxDoc>, Unit> {
    override fun invoke(docs: List<PaxDoc>) {
        // For example, three documents with one of UNKNOWN type leave two cards. A list that is
        // all UNKNOWN, or empty, hides the whole row.
        val knownDocs = docs.filter {
            doc -> doc.type != PaxFileType.UNKNOWN.requestType
        }
        if (knownDocs.isEmpty()) {
            val titleContainer = helper.getView<ViewGroup>(R.id.mTitleContainer)
            titleContainer.visibility = View.GONE
            val listContainer = helper.getView<ViewGroup>(R.id.mList)
            listContainer.visibility = View.GONE
        } else {
            val titleContainer = helper.getView<ViewGroup>(R.id.mTitleContainer)
            titleContainer.visibility = View.VISIBLE
            val listContainer = helper.getView<ViewGroup>(R.id.mList)
            listContainer.visibility = View.VISIBLE
            val recyclerView = helper.getView<RecyclerView>(R.id.mList)
            val layoutManager = LinearLayoutManager(DiscoverMultipleItemAdapter.contextOf(discoverAdapter))
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.setLayoutManager(layoutManager)
            val decoration = discoverAdapter.spaceDecorationTop6
            // Removing the shared decoration before adding it keeps a single copy when the same
            // holder is bound again, so the spacing does not stack.
            recyclerView.removeItemDecoration(decoration)
            recyclerView.addItemDecoration(decoration)
            // Each call builds a new adapter and listener, so taps resolve against the documents
            // filtered in this call.
            val fileAdapter = PaxFileMultipleItemAdapter("discover", knownDocs)
            val itemClickListener = DiscoverFileItemClickListener(discoverAdapter, fileAdapter, 1)
            fileAdapter.setOnItemClickListener(itemClickListener)
            recyclerView.setAdapter(fileAdapter)
            val importTv = helper.getView<TextView>(R.id.mImportTv)
            val importClickListener = DiscoverItemClickListener(discoverAdapter, 7)
            importTv.setOnClickListener(importClickListener)
        }
    }
}
