/*
 * Shows auto-delivery subscriptions in a list. Each row inflates a shared preference layout, shows
 * the title plus a language and country summary, and passes taps to an optional listener. DiffUtil
 * matches rows by id and rebinds a row when the item's equals reports a change.
 */
package com.evsanor.pressreader.android.core.autodelivery.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.autodelivery.model.AutoDeliverySubscription
import com.evsanor.pressreader.android.view.PRListAdapter

class AutoDeliveryAdapter :
    PRListAdapter<AutoDeliverySubscription, AutoDeliveryAdapter.AutoDeliveryViewHolder>(DiffCallback) {

    /**
     * Read when a row is tapped, so it can be set or swapped after binding; taps are dropped while
     * it is null.
     */
    var listener: Listener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AutoDeliveryViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.pr_preference,
            viewGroup,
            false
        )
        return AutoDeliveryViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: AutoDeliveryViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.title.text = item.title
        // Joins language and country with a middle dot, e.g. language "en" and country "CA" give
        // "en ⋅ CA".
        viewHolder.summary.text = "${item.language} \u22c5 ${item.country}"
        // Set again on every bind, so a recycled view reports the item it shows now, not the one
        // it showed before.
        viewHolder.itemView.setOnClickListener {
            listener?.onSubscriptionPressed(item)
        }
    }

    class AutoDeliveryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder rather than on every bind.
         */
        val title: TextView = itemView.findViewById<View>(R.id.pref_title) as TextView
        val summary: TextView = itemView.findViewById<View>(R.id.pref_summary) as TextView
    }

    interface Listener {
        fun onSubscriptionPressed(subscription: AutoDeliverySubscription)
    }

    companion object {
        @JvmStatic
        val DiffCallback: DiffUtil.ItemCallback<AutoDeliverySubscription> = object : DiffUtil.ItemCallback<AutoDeliverySubscription>() {
            // Equal ids mark the same subscription, so DiffUtil can update or move that row
            // instead of removing and re-adding it.
            override fun areItemsTheSame(
                s1: AutoDeliverySubscription,
                s2: AutoDeliverySubscription
            ): Boolean {
                return s1.id == s2.id
            }

            override fun areContentsTheSame(
                s1: AutoDeliverySubscription,
                s2: AutoDeliverySubscription
            ): Boolean {
                // Relies on the model's equals; a row with the same id is rebound only when this
                // returns false.
                return s1 == s2
            }
        }
    }
}
