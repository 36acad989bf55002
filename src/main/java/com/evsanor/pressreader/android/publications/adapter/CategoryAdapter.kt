/*
 * Shows a fixed list of category buttons, each with a title and an image loaded from thumbnailUrl
 * plus a name built from the category id. The size and padding of every cell come from the
 * constructor, with default sizes taken from GlobalConfiguration. A click passes the category and
 * the adapter's filter to the listener. The listener can be set through the property or through
 * setListener.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem

class CategoryAdapter(
    val data: List<HubItem.Category>,
    val thumbnailUrl: String?,
    val filter: NewspaperFilter? = null,
    val itemWidth: Int = GlobalConfiguration.getDimensionSize(250),
    val itemHeight: Int = GlobalConfiguration.getDimensionSize(90),
    val itemPadding: Int = 0
) : RecyclerView.Adapter<CategoryAdapter.CategoryButtonsViewHolder>() {

    /**
     * Renames the property's generated JVM setter. Otherwise it would have the same signature as
     * the explicit setListener below and clash with it.
     */
    @set:JvmName("assignListener")
    var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {

        fun onCategoryClicked(category: Category, filter: NewspaperFilter? = null)

    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryButtonsViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.local_store_menu_list_item_category, parent, false)
        // The same itemPadding is applied to all four sides of every cell.
        itemView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding)
        return CategoryButtonsViewHolder(itemView, itemWidth, itemHeight)
    }

    override fun onBindViewHolder(holder: CategoryButtonsViewHolder, position: Int) {
        holder.bind(data[position].category)
    }

    /**
     * Declared inner so it can read the adapter's thumbnailUrl, filter and listener.
     */
    inner class CategoryButtonsViewHolder(
        itemView: View,
        itemWidth: Int,
        itemHeight: Int
    ) : RecyclerView.ViewHolder(itemView) {
        private lateinit var category: Category

        val image: ImageView = itemView.findViewById(R.id.image)
        val title: TextView = itemView.findViewById(R.id.title)

        init {
            // Gives every cell the same fixed itemWidth by itemHeight, which by default is the
            // configured dimension for 250 by 90.
            itemView.layoutParams = FrameLayout.LayoutParams(itemWidth, itemHeight)
            image.apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        fun bind(cat: Category) {
            category = cat
            title.text = cat.displayName
            // The image URL is thumbnailUrl followed by "cat-<id>.jpg", so an id of "12" loads
            // thumbnailUrl + "cat-12.jpg". When the id is empty, no load is started.
            if (!TextUtils.isEmpty(cat.id)) {
                Glide.with(image)
                    .load("$thumbnailUrl${"cat-${cat.id}.jpg"}")
                    .into(image)
            }
            // In e-ink mode the image is hidden and only the title stays.
            if (ServiceLocator.getInstance().userSettings.isEinkMode) {
                image.toGone()
            }

            // The listener is read when the click happens, so one set after binding still receives
            // clicks.
            itemView.setOnClickListener {
                listener?.onCategoryClicked(cat, filter)
            }
        }
    }
}
