/*
 * Shows a horizontal strip of promotional banners and relays each banner's click and close events
 * to one outer listener. Padding and spacing are fixed once from dimension resources, and bind
 * installs a new BannerAdapter on every call.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.BannerAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.view.decoration.HorizontalSpacesItemDecoration

class BannersView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Read when each event fires, so setListener works whether it is called before or after bind.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_cell_spacing)
        val topSpacing = resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_top_spacing)

        // Top and bottom padding both use topSpacing, while the sides use the shared edge padding.
        setPadding(edgePadding, topSpacing, edgePadding, topSpacing)

        // Lets banners scroll into the side padding instead of being clipped at it.
        clipToPadding = false

        addItemDecoration(HorizontalSpacesItemDecoration(cellSpacing))
    }

    /**
     * Replaces the adapter on every call; the previous adapter and its listener are discarded.
     */
    fun bind(banners: List<HubItem>) {
        adapter = BannerAdapter(banners).also {
            it.setListener(object: BannerAdapter.Listener {
                override fun onActionBannerClosed() {
                    listener?.onActionBannerClosed()
                }

                override fun onGiftBannerClosed() {
                    listener?.onGiftBannerClosed()
                }

                override fun onBookBannerClicked() {
                    listener?.onBookBannerClicked()
                }

                // The adapter's onBrazeBannerClick is relayed as onBrazeBannerClicked, with the
                // same id and url.
                override fun onBrazeBannerClick(id: String, url: String) {
                    listener?.onBrazeBannerClicked(id, url)
                }
            })
        }
    }

    /**
     * The two close callbacks default to no-ops, while both click callbacks must be implemented.
     */
    interface Listener {
        fun onActionBannerClosed() = Unit
        fun onGiftBannerClosed() = Unit

        fun onBookBannerClicked()
        fun onBrazeBannerClicked(id: String, url: String)
    }
}
