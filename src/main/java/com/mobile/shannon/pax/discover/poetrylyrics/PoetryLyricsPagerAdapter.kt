/*
 * Shows poems as pages of up to three, one RecyclerView item per inner list of pages, each item a
 * fixed layout with three slots. Binding hides every slot, then shows and fills as many as the
 * page has poems, and gives each slot a click that opens the poem at that slot's index. The view
 * holder looks up all the slot views once, so binding only sets their contents.
 */
package com.mobile.shannon.pax.discover.poetrylyrics

import com.mobile.shannon.pax.read.openReadFile
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setInvisible
import app.ui.view.setVisible
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Poem
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.base.imageload.ImageLoader

class PoetryLyricsPagerAdapter(val context: Context, val pages: ArrayList<List<Poem>>) : RecyclerView.Adapter<PoetryLyricsPagerAdapter.PoetryLyricsViewHolder>() {

    /**
     * Counts pages, not poems: ten pages of three poems give ten items.
     */
    override fun getItemCount() = pages.size

    override fun onBindViewHolder(holder: PoetryLyricsViewHolder, position: Int) {
        holder.apply {
            // The listeners read pages when clicked and use a fixed index per slot, so the second
            // slot opens the second poem of this page.
            poetryLyricItem1.setOnClickListener {
                openReadFile(context, pages[position][0])
            }
            poetryLyricItem2.setOnClickListener {
                openReadFile(context, pages[position][1])
            }
            poetryLyricItem3.setOnClickListener {
                openReadFile(context, pages[position][2])
            }

            val data = pages[position]
            // Holders are recycled, so one that last showed three poems must hide its slots before
            // a shorter page is drawn into it, or stale poems would stay on screen.
            poetryLyricItem1.setInvisible(true)
            poetryLyricItem2.setInvisible(true)
            poetryLyricItem3.setInvisible(true)
            // Slots fill in order: the first if the page has any poem, the second if it has at
            // least two, the third if it has at least three. For example, a page of 2 fills slots
            // 1 and 2 and hides slot 3.
            if (data.isNotEmpty()) {
                poetryLyricItem1.setVisible(true)
                // The placeholder shows until the cover image has loaded.
                ImageLoader.loadImage(poetryLyricCoverIv1, R.drawable.ic_image_placeholder, data[0].appImgUrl)
                poetryLyricNameTV1.text = data[0].title
                poetryLyricContentTV1.text = data[0].imageText
                // Author lines start with a dash, matching the list adapter's rows.
                poetryLyricAuthorTV1.text = "— ${data[0].author}"

                if (data.size > 1) {
                    poetryLyricItem2.setVisible(true)
                    ImageLoader.loadImage(poetryLyricCoverIv2, R.drawable.ic_image_placeholder, data[1].appImgUrl)
                    poetryLyricNameTV2.text = data[1].title
                    poetryLyricContentTV2.text = data[1].imageText
                    poetryLyricAuthorTV2.text = "— ${data[1].author}"

                    if (data.size > 2) {
                        poetryLyricItem3.setVisible(true)
                        ImageLoader.loadImage(poetryLyricCoverIv3, R.drawable.ic_image_placeholder, data[2].appImgUrl)
                        poetryLyricNameTV3.text = data[2].title
                        poetryLyricContentTV3.text = data[2].imageText
                        poetryLyricAuthorTV3.text = "— ${data[2].author}"
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoetryLyricsViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val v = LayoutInflater.from(context).inflate(R.layout.item_discover_poetry_lyrics, parent, false)
        return PoetryLyricsViewHolder(v)
    }

    class PoetryLyricsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poetryLyricItem1: ViewGroup = itemView.findViewById(R.id.mPoetryLyricItem1)
        val poetryLyricItem2: ViewGroup = itemView.findViewById(R.id.mPoetryLyricItem2)
        val poetryLyricItem3: ViewGroup = itemView.findViewById(R.id.mPoetryLyricItem3)
        val poetryLyricCoverIv1: ImageView = itemView.findViewById(R.id.mPoetryLyricCoverIv1)
        val poetryLyricCoverIv2: ImageView = itemView.findViewById(R.id.mPoetryLyricCoverIv2)
        val poetryLyricCoverIv3: ImageView = itemView.findViewById(R.id.mPoetryLyricCoverIv3)
        val poetryLyricContentTV1: TextView = itemView.findViewById(R.id.mPoetryLyricContentTV1)
        val poetryLyricContentTV2: TextView = itemView.findViewById(R.id.mPoetryLyricContentTV2)
        /**
         * Only the third content view gets the regular reading font, applied once when the holder
         * is built rather than on each bind.
         */
        val poetryLyricContentTV3: TextView = itemView.findViewById<TextView>(R.id.mPoetryLyricContentTV3).apply {
            ReadFontUtils.applyRegularFont(this)
        }
        val poetryLyricAuthorTV1: TextView = itemView.findViewById(R.id.mPoetryLyricAuthorTV1)
        val poetryLyricAuthorTV2: TextView = itemView.findViewById(R.id.mPoetryLyricAuthorTV2)
        val poetryLyricAuthorTV3: TextView = itemView.findViewById(R.id.mPoetryLyricAuthorTV3)
        val poetryLyricNameTV1: TextView = itemView.findViewById(R.id.mPoetryLyricNameTV1)
        val poetryLyricNameTV2: TextView = itemView.findViewById(R.id.mPoetryLyricNameTV2)
        val poetryLyricNameTV3: TextView = itemView.findViewById(R.id.mPoetryLyricNameTV3)
    }
}
