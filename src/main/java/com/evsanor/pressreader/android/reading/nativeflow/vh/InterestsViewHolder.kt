/*
 * Shows an interests block as a horizontal carousel of tappable interest cells. create inflates
 * the row, gives its RecyclerView a horizontal LinearLayoutManager and an anonymous ListAdapter,
 * and returns the holder. bind stores the flow listener in flowListener and submits the block's
 * interests to that adapter. Each cell's click handler reads flowListener when tapped, so taps do
 * nothing after clean() has cleared it. DIFF_CALLBACK tells the adapter which interests are the
 * same item and which need rebinding.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.layout.Tag
import com.evsanor.pressreader.android.core.onboarding.model.Interest
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.InterestsBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

import kotlin.jvm.JvmStatic

class InterestsViewHolder(view: View) : FlowItemViewHolder<InterestsBlock>(view) {
    private val interestsCarousel = view.findViewById<RecyclerView>(R.id.interests_carousel)
    /**
     * Shared between this holder and the cell click handlers built in create; it is null before
     * the first bind and after clean().
     */
    var flowListener: FlowListener? = null

    override fun bind(
        service: Service,
        model: InterestsBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // The listener is stored before the list is submitted, so taps on the new cells reach the
        // listener from the current bind.
        this.flowListener = listener
        (interestsCarousel.adapter as ListAdapter<Interest, RecyclerView.ViewHolder>)
            .submitList(model.interests)
    }

    override fun clean() {
        flowListener = null
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): InterestsViewHolder {
            val context = parent.context
            val itemView: View =
                LayoutInflater.from(context).inflate(
                    R.layout.article_homefeed_section_interests, parent, false
                )
            val interestsHolder = InterestsViewHolder(itemView)
            // Horizontal orientation, not reversed, so interests run left to right in list order.
            interestsHolder.interestsCarousel.layoutManager =
                LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            interestsHolder.interestsCarousel.adapter = object : ListAdapter<Interest, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val itemView: View = LayoutInflater.from(parent.context).inflate(
                        R.layout.article_homefeed_section_interest_cell, parent, false
                    )

                    // The cell holder keeps no references of its own. The text view is looked up
                    // on every bind.
                    return object : RecyclerView.ViewHolder(itemView) {}
                }

                override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
                    val model: Interest = getItem(position)
                    // The tag for the section is built from the interest's id and name, with 0.0
                    // as its third argument.
                    val tag = Tag(model.id, model.name, 0.0)
                    val interestText: TextView = viewHolder.itemView.findViewById(R.id.homefeed_interest_cell_text)
                    interestText.text = model.name
                    // The click handler is replaced on every bind, so a recycled cell opens the
                    // section of the interest it now shows.
                    interestText.setOnClickListener {
                        interestsHolder.flowListener?.showSection(
                            HomeFeedSection(tag)
                        )
                    }
                }
            }
            return interestsHolder
        }

        /**
         * Items match by id and their contents by name. For example, an old list with id 5 named
         * "Sports" and a new one with id 5 named "Sport" gives the same item with changed
         * contents, so only that cell is rebound. A new id counts as an insertion plus a removal.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Interest> =
            object : DiffUtil.ItemCallback<Interest>() {
                override fun areItemsTheSame(old: Interest, new: Interest): Boolean {
                    return old.id == new.id
                }

                override fun areContentsTheSame(old: Interest, new: Interest): Boolean {
                    return old.name == new.name
                }
            }
    }
}
