/*
 * Shows search suggestions in a RecyclerView list made of title rows (history, trending, story
 * suggestions) and plain name rows. The constructor list is submitted at creation, and
 * DIFF_CALLBACK tells the list adapter how to compare entries. getItemViewType and
 * onCreateViewHolder agree on the ViewType ordinals, so title rows get the title layout.
 * ViewHolder.bind then fills in the text and sends clicks to the optional listener.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.core.catalog.Suggestion
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.view.PRListAdapter

import timber.log.Timber

class SearchSuggestionsAdapter(
    val data: List<Suggestion>
) : PRListAdapter<Suggestion, SearchSuggestionsAdapter.ViewHolder>(DIFF_CALLBACK) {
    init {
        // Submits the constructor list at creation, so the adapter shows data without a separate
        // submitList call.
        submitList(data)
    }
    enum class ViewType {
        Item, Title
    }

    interface Listener {
        fun onItemClicked(name: String, isHistoryItem: Boolean)
        fun onClearClicked()
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Suggestion>() {
            // Identity is plain equality, so two suggestions count as the same row only when
            // equals holds for them.
            override fun areItemsTheSame(old: Suggestion, new: Suggestion): Boolean = old == new

            override fun areContentsTheSame(old: Suggestion, new: Suggestion): Boolean {
                // Contents match only for the same concrete class. Any two titles of one class
                // count as equal, items are compared only by name, and any other class is reported
                // as changed.
                return old::class == new::class && when (new) {
                    is Suggestion.SuggestionTitle -> true
                    is Suggestion.SuggestionItem -> old is Suggestion.SuggestionItem && new.name == old.name
                    else -> false
                }
            }
        }
    }

    /**
     * The click handlers read this field at click time, so setting it after binding still takes
     * effect; while it is null, clicks do nothing.
     */
    var listener: Listener? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        /**
         * Nullable because findViewById returns null when the inflated layout has no clear_button
         * view.
         */
        private val clearButton: View? = itemView.findViewById(R.id.clear_button)

        fun bind(suggestion: Suggestion) {
            when (suggestion) {
                is Suggestion.SuggestionItem -> {
                    title.text = suggestion.name
                    itemView.setOnClickListener {
                        // isHistoryItem is true only for HistoryItem suggestions.
                        listener?.onItemClicked(suggestion.name, suggestion is Suggestion.HistoryItem)
                    }
                }
                is Suggestion.HistoryTitle -> {
                    title.text = itemView.context.resources.getString(R.string.history)
                    // Every title branch sets this visibility because a title holder can be reused
                    // for another title kind; only the history title shows the button.
                    clearButton?.visibility = View.VISIBLE
                    clearButton?.let {
                        it.setOnClickListener {
                            listener?.onClearClicked()
                        }
                    }
                }
                is Suggestion.TrendingTitle -> {
                    title.text = itemView.context.resources.getString(R.string.search_trending_title)
                    clearButton?.visibility = View.GONE
                }
                is Suggestion.StorySuggestionTitle -> {
                    title.text = itemView.context.resources.getString(R.string.suggestions)
                    clearButton?.visibility = View.GONE
                }
                else -> {
                    // Unknown suggestion types are logged and leave the recycled views as they
                    // were.
                    Timber.tag("SearchSuggestionsAdapter").w("Unknown item ${suggestion::class}")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context)
            .inflate(
                when (viewType) {
                    // Title.ordinal is 1 and Item.ordinal is 0; any view type other than Title
                    // gets the item layout.
                    ViewType.Title.ordinal -> R.layout.search_suggestion_title
                    else -> R.layout.search_suggestion_item
                }, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Every SuggestionTitle subtype maps to Title and every other suggestion maps to Item, which
     * matches the layout choice in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is Suggestion.SuggestionTitle -> ViewType.Title.ordinal
        else -> ViewType.Item.ordinal
    }
}
