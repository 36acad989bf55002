/*
 * Shows a fixed list of newspaper issues as rounded-corner thumbnails in a RecyclerView. Each
 * row's view is inflated from the item layout, and bind picks an image URL and hands it to Glide.
 * URL sources are tried in order: the issue's own preview URL, then a document thumbnail built
 * from the smart-flow download URL, then a thumbnail query built from baseUrl, the issue's fields
 * and a size matched to thumbnailWidth.
 */
package com.evsanor.pressreader.android.paymentflow.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evsanor.pressreader.android.core.ThumbnailUrl
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver
import com.evsanor.pressreader.android.core.graphics.glide.GlideThumbnailUrl
import com.evsanor.pressreader.android.paymentflow.R
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import com.evsanor.pressreader.android.view.RecyclerViewAdapter

class BundleIssueAdapter(
    private val context: Context,
    private val issues: List<Newspaper>,
    private val baseUrl: String,
    private val thumbnailWidth: Int
) : RecyclerViewAdapter<BundleIssueAdapter.IssueItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueItemViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_bundle_issue, parent, false)
        return IssueItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: IssueItemViewHolder, position: Int) {
        holder.bind(issues[position])
    }

    override fun getItemCount(): Int = issues.size

    inner class IssueItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)

        fun bind(newspaper: Newspaper) {
            // A non-empty previewUrl wins outright, so neither a document nor a regular issue
            // builds its own URL when it has a preview.
            val glideUrl: GlideUrl = if (newspaper.previewUrl.isNotNullNorEmpty()) {
                GlideUrl(newspaper.previewUrl)
            } else if (newspaper.type === Newspaper.NewspaperType.Document) {
                val smartConfig = SmartFlowConfig.getInstance().getValue()
                // The download base and the document thumbnail image id are joined with no
                // separator.
                val url: String = String.format("%s%s",
                    smartConfig?.downloadUrl,
                    newspaper.documentThumbnailImageId
                )
                // The cid is given a leading "?" and passed as the second argument.
                GlideThumbnailUrl.thumbnailUrl(url, "?" + newspaper.cid)
            } else {
                // When createAsPair returns null, the safe calls below pass null for both URL
                // parts.
                val queries: Pair<String?, String?>? = ThumbnailUrl()
                    .createAsPair(
                        baseUrl, ThumbnailUrl.Parameters(
                            newspaper.cid,
                            1,
                            newspaper.issueDate,
                            null,
                            newspaper.issueVersion,
                            newspaper.expungeVersion,
                            ImageSizeResolver.findNearestByWidth(thumbnailWidth)
                        )
                    )
                // The configured width is snapped to the nearest size that ImageSizeResolver knows
                // before it goes into the query.
                GlideThumbnailUrl.thumbnailUrl(queries?.first, queries?.second)
            }

            // Glide is bound to itemView, so loads follow that view's lifecycle, and the corner
            // radius comes from GlobalConfiguration.getDimensionSize(4).
            Glide.with(itemView)
                .load(glideUrl)
                .transform(RoundedCorners(GlobalConfiguration.getDimensionSize(4)))
                .into(thumbnail)
        }
    }
}
