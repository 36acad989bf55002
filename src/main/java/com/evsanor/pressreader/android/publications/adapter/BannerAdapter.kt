/*
 * Builds the promotional banners for the publications screen as a RecyclerView adapter, one banner
 * per HubItem in the list. Each position reports its own view type, so onCreateViewHolder gets the
 * index, looks up the banner and builds its whole view there; nothing is bound later. Trial and
 * onboarding banners come from presenters in the ServiceLocator, while Braze, books and gift
 * banners are inflated from layouts here. Most banners take a fixed width from getWidth and the
 * promo banner height, and the books banner also uses that width to overlap its covers. Clicks go
 * to an optional Listener and, for books and gift banners, to the analytics tracker.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.Manifest
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.evsanor.pressreader.android.banners.BannerPresenterInterface
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.graphics.glide.transformation.TopCropInsideTransformation
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.permissions.PermissionHelper
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.util.isDarkMode
import kotlin.math.min

class BannerAdapter(val banners: List<HubItem>) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    /**
     * Taken from the ServiceLocator once, when the adapter is constructed, and used by the books
     * and gift click handlers.
     */
    private val analyticsTracker: AnalyticsService = ServiceLocator.getInstance().analyticsTracker

    /**
     * Every call goes through a safe call, so while no listener is set, clicks and closes are
     * dropped; analytics events are still logged.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun getItemCount() = banners.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        // Each position has its own view type, so viewType is the banner index
        val banner = banners[viewType]
        // Any HubItem subtype not listed maps to null, and so does an action banner whose
        // presenter returns no view; either case throws below.
        val view = when (banner) {
            is HubItem.TrialBanner -> createActionBanner(parent, 1)
            is HubItem.OpenOnboardingBanner -> createActionBanner(parent, 2)
            is HubItem.GiftBanner -> createGiftBanner(parent)
            is HubItem.BooksBanner -> createBooksBanner(parent, banner.booksForBanner)
            is HubItem.BrazeBanner -> createBrazeBanner(parent, banner)
            else -> null
        } ?: throw IllegalArgumentException("Unknown banner: ${banner::class.java}")

        return BannerViewHolder(view)
    }

    private fun createBrazeBanner(parent: ViewGroup, banner: HubItem.BrazeBanner): View {
        val viewToAdd = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_braze_banner, parent, false)
        // The root gets the shared banner width from getWidth and the fixed promo banner height,
        // which is the size the books banner also uses.
        viewToAdd.findViewById<ViewGroup>(R.id.root).layoutParams = FrameLayout.LayoutParams(
            getWidth(parent.context),
            parent.context.resources.getDimensionPixelOffset(R.dimen.publication_promo_banner_height))

        val headerFooterContainer = viewToAdd.findViewById<View>(R.id.llTextContainer)
        val titleTextView = viewToAdd.findViewById<TextView>(R.id.tvTitle)
        val descriptionTextView = viewToAdd.findViewById<TextView>(R.id.tvDescription)
        val imageView = viewToAdd.findViewById<ImageView>(R.id.ivBanner)

        applyBannerFooterColor(headerFooterContainer)
        titleTextView.text = banner.title
        descriptionTextView.text = banner.description
        // If the URL is empty, no load is started and the image view keeps whatever the layout
        // gives it.
        if (banner.imageUrl.isNotEmpty()) {
            Glide.with(parent.context)
                    .asBitmap()
                    .load(banner.imageUrl)
                    .transform(CenterCrop())
                    .into(imageView)
        }
        // Without an action URL no click listener is attached, so the banner does nothing when
        // tapped.
        banner.actionUrl?.let { actionUrl ->
            viewToAdd.setOnClickListener {
                listener?.onBrazeBannerClick(banner.id, actionUrl)
            }
        }
        return viewToAdd
    }

    private fun createActionBanner(parent: ViewGroup, bannerType: Int): View? {
        // Only 1 (trial) and 2 (onboarding) are passed in by onCreateViewHolder; any other value
        // falls back to the generic banner presenter.
        val presenter = when (bannerType) {
            1 -> ServiceLocator.getInstance().trialBannerPresenter
            2 -> ServiceLocator.getInstance().openOnboardingBannerPresenter
            else -> ServiceLocator.getInstance().bannerPresenterInterface
        }
        // Throws IllegalArgumentException if the chosen presenter is not available from the
        // ServiceLocator.
        requireNotNull(presenter) { "BannerPresenter is null" }
        // buildBanner may return null; the safe call passes that null on to onCreateViewHolder,
        // which then throws.
        return presenter.buildBanner(parent,
            object : BannerPresenterInterface.Listener {
                override fun canceled() {
                    listener?.onActionBannerClosed()
                }
            }, AnalyticsTracker.BannerContext.Publications)
            ?.apply {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }

    }

    private fun createBooksBanner(parent: ViewGroup, books: List<Book>): View {
        val viewToAdd = LayoutInflater.from(parent.context).inflate(R.layout.books_promo_banner, parent, false)

        val bannerRootRelativeLayout = viewToAdd.findViewById<ConstraintLayout>(R.id.booksCardRootRelativeLayout)

        // This must be set before the overlap is computed, because the calculation below reads
        // this width back from the layout params.
        bannerRootRelativeLayout.layoutParams = FrameLayout.LayoutParams(
            getWidth(parent.context),
            parent.context.resources.getDimensionPixelOffset(R.dimen.publication_promo_banner_height))

        val imageViews = arrayOf(
            viewToAdd.findViewById<ImageView>(R.id.imageView),
            viewToAdd.findViewById<ImageView>(R.id.imageView2),
            viewToAdd.findViewById<ImageView>(R.id.imageView3),
            viewToAdd.findViewById<ImageView>(R.id.imageView4))

        // All four covers start hidden, and only the ones that get a book are shown again, so with
        // fewer books the extra slots stay empty.
        imageViews.forEach {
            it.isVisible = false
        }

        val covers = imageViews
            .toList()
        // Tablets show four covers and phones three, so on a phone the fourth image view is never
        // used and books past the count are ignored.
        val visibleCoversCount = if (GlobalConfiguration.isTablet()) 4 else 3

        val itemWidth = parent.context.resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_book_thumbnail_width)
        val horizontalPadding = parent.context.resources.getDimensionPixelOffset(R.dimen.publication_promo_banner_book_horizontal_padding) * 2

        // Covers overlap so that all visible ones fit into the banner width
        val visibleCoversWidth = itemWidth * visibleCoversCount
        val allOffsetsWidth = visibleCoversWidth - (bannerRootRelativeLayout.layoutParams.width - horizontalPadding)
        // Example: three covers of 100 px give 300 px, and a 300 px banner with 10 px padding on
        // each side leaves 280 px, so allOffsetsWidth is 20 and each cover after the first
        // overlaps its neighbour by 10 px. If the covers already fit, the result is negative and
        // becomes a gap instead.
        val oneOffsetWidth = allOffsetsWidth / (visibleCoversCount - 1)

        for (i in 0 until visibleCoversCount) {
            // The first cover keeps its layout margin; each later cover is pulled left by one
            // offset.
            if (i > 0) {
                (covers[i].layoutParams as ConstraintLayout.LayoutParams).marginStart = (oneOffsetWidth * -1)
            }

            val radius = parent.context.resources.getDimensionPixelOffset(R.dimen.publications_cell_corner_radius)
                .toFloat()

            if (i < books.size) {
                Glide.with(parent.context).load(books[i].previewUrl)
                    .transform(
                        TopCropInsideTransformation(),
                        GranularRoundedCorners(radius, radius, 0f, 0f)
                    )
                    .into(covers[i])

                covers[i].isVisible = true
            }
        }

        viewToAdd.setOnClickListener {
            // The analytics event is logged before the listener is called, and it is logged even
            // when no listener is set.
            analyticsTracker.PR_Banner(
                AnalyticsTracker.BannerType.Books,
                AnalyticsTracker.BannerAction.Proceed,
                AnalyticsTracker.BannerContext.Publications)
            listener?.onBookBannerClicked()
        }
        return viewToAdd
    }

    private fun createGiftBanner(parent: ViewGroup) = LayoutInflater.from(parent.context)
        .inflate(R.layout.promo_banner_card, parent, false)
        .apply {
            val headerFooterContainer = findViewById<View>(R.id.llTextContainer)
            val titleTextView = findViewById<TextView>(R.id.titleTextView)
            val descriptionTextView = findViewById<TextView>(R.id.descriptionTextView)
            val imageView = findViewById<ImageView>(R.id.backgroundImage)
            val rootView = findViewById<ConstraintLayout>(R.id.cardRootConstraintLayout)

            applyBannerFooterColor(headerFooterContainer)
            titleTextView.setText(R.string.hotspot_complementary_reading_title)
            descriptionTextView.setText(R.string.hotspot_enable_location)
            imageView.setImageResource(R.drawable.location_services_img)

            // Inside a ListView the card fills the width and wraps its content; in any other
            // parent it takes the fixed banner size.
            rootView.layoutParams = if (parent is ListView) FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ) else FrameLayout.LayoutParams(
                getWidth(parent.context),
                resources.getDimensionPixelOffset(R.dimen.publication_promo_banner_height))

            setOnClickListener {
                // The location permission request is made only if an activity can be resolved from
                // the context, but the analytics event below is logged either way.
                NavigationController.getActivity(parent.context)?.let {
                    PermissionHelper.askPermission(it, Manifest.permission.ACCESS_FINE_LOCATION)
                }
                analyticsTracker.PR_Banner(
                    AnalyticsTracker.BannerType.HotSpotServices,
                    AnalyticsTracker.BannerAction.Proceed,
                    AnalyticsTracker.BannerContext.Publications)
            }
        }

    private fun applyBannerFooterColor(footer: View){
        val context = footer.context
        // Dark mode uses the overlay colour for the text footer, and light mode uses the secondary
        // variant colour.
        val colorId = if (context.isDarkMode) {
            R.color.colorOverlays
        } else {
            R.color.colorSecondaryVariant
        }
        footer.setBackgroundColor(ContextCompat.getColor(context, colorId))
    }

    private fun getWidth(context: Context): Int {
        val screenSize = GlobalConfiguration.getRealScreenSize(context)
        // Uses the smaller screen side, so the phone width is the same in either orientation.
        val screenWidth = min(screenSize.x, screenSize.y)
        val cellWidth = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        val cellSpacing = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

        return if (GlobalConfiguration.isTablet()) {
            (cellWidth * 2) + cellSpacing
        } else {
            // A phone gets two cells wide, capped to the screen width minus four spacings.
            // Example: with 150 px cells, 10 px spacing and a 320 px screen, this is min(300, 280)
            // + 10 = 290.
            min(cellWidth * 2, screenWidth - cellSpacing * 4) + cellSpacing
        }
    }

    /**
     * Each position gets a unique view type, so view holders are never shared between banners, and
     * onCreateViewHolder can treat viewType as the list index.
     */
    override fun getItemViewType(position: Int) = position

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {    }

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface Listener {
        fun onBrazeBannerClick(id: String, url: String)
        fun onActionBannerClosed()
        fun onBookBannerClicked()
        fun onGiftBannerClosed()
    }
}
