/*
 * Draws a publication cover thumbnail with an optional ribbon and a control panel beneath it
 * (title, date, author, download progress), driven by a ThumbnailViewVM. The constructor inflates
 * getLayoutId() and records whether the layout fixes the cover size. bind then stores the model,
 * resets the view through clear(), loads the cover with Glide, draws the ribbon and control panel,
 * and installs a click handler. The display flags are read during bind, so they must be set, for
 * example with applyViewOptions, before bind is called. While attached, the ribbon is redrawn on
 * every TrialEligibilityStatusChangedEvent, and that subscription is disposed on detach.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.Util
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.events.TrialEligibilityStatusChangedEvent
import com.evsanor.pressreader.android.core.graphics.glide.transformation.FitXYTransformation
import com.evsanor.pressreader.android.core.mylibrary.document.MyLibraryDocumentItem
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.onboarding.LogoLoaderDrawable
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.ui.resolveAttributeResourceId
import com.evsanor.pressreader.android.v2.thumbnail.vm.ThumbnailViewVM
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.cos

/**
 * True when a hub newspaper shows its title but neither its date nor its download control.
 */
val HubItem.Newspaper.isOnlyTitle: Boolean
    get() = showTitle && !showDate && !showDownload

/**
 * Stricter than the hub-item version: it also needs the control panel shown and the title not
 * replaced by the date.
 */
val ThumbnailView.isOnlyTitle: Boolean
    get() = showControlPanel &&
            showTitle &&
            !showDate &&
            !showDownload &&
            !replaceTitleWithDate

/**
 * Copies only these three flags; call before bind, since bindControlPanel and bindText read them
 * then.
 */
fun ThumbnailView.applyViewOptions(item: HubItem.Newspaper) {
    showTitle = item.showTitle
    showDate = item.showDate
    showDownload = item.showDownload
}

open class ThumbnailView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)  {

    /**
     * True when the layout gives the cover image a fixed width and height. When false,
     * bindThumbnail sizes the image to the page dimensions and switches it to wrap content once
     * the bitmap loads.
     */
    var isThumbnailSizeExplicit = false

    var showControlPanel: Boolean = true
    var showTitle: Boolean = true
    var replaceTitleWithDate = false
    var showDate: Boolean = true
    var showDownload: Boolean = true
    private var showSingleLineTitle: Boolean = false
    var fakeThumbnailName: Boolean = false
    var fakeThumbnailAuthor: Boolean = false
    /**
     * Only whether this is non-null matters: then a missing cover shows books_placeholder cropped
     * to fill.
     */
    var fakeThumbnailBackground: Int? = null
    var showAuthor: Boolean = false
    /**
     * Selects FitXYTransformation to the page size instead of ThumbnailTransformation.
     */
    var thumbnailFitXy: Boolean = false
    private var trialEligibilityStatusDisposable: Disposable? = null

    /**
     * Last bound model, kept so attaching to a window can redraw its ribbon.
     */
    private var thumbnailModel: ThumbnailViewVM? = null

    /**
     * getLayoutId and applyAfterInflate are open and called from the constructor, so overrides run
     * before the subclass's own property initializers and must not depend on them.
     */
    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        applyAfterInflate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // If no model is bound yet, nothing is subscribed; a model bound while already attached
        // gets no event subscription until the next attach.
        thumbnailModel?.let { thumbnailModel ->
            bindRibbon(thumbnailModel)

            trialEligibilityStatusDisposable = RxBus.getDefault()
                    .observerFor(TrialEligibilityStatusChangedEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { bindRibbon(thumbnailModel) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        trialEligibilityStatusDisposable?.dispose()
    }

    open fun bind(model: ThumbnailViewVM) {
        this.thumbnailModel = model

        // clear() sets the image tag to 0, so bindThumbnail below starts a new load even for an
        // unchanged bitmap creator, unless that creator's hash is 0.
        clear()

        bindThumbnail(model)
        bindRibbon(model)
        bindControlPanel(model)

        setOnClickListener {
            model.handleClick(context, it,
                    ServiceLocator.getInstance().appConfiguration.catalogSettings.issueOpenOrderAllowDirectOpen ||
                            model.mode == NewspaperFilter.Mode.Recently ||
                            model.mode == NewspaperFilter.Mode.Downloaded)

            // ribbonType is read again after the click handler runs, so any change it made shows
            // at once.
            bindRibbon(model)
        }
    }

    private fun bindControlPanel(model: ThumbnailViewVM) {
        val controlPanel = findViewById<LinearLayout>(R.id.control_panel)

        controlPanel.visibility = if (showControlPanel) View.VISIBLE else View.GONE
        if (showControlPanel) {
            // Uses the top-level isOnlyTitle(ThumbnailView), picking the title-only height when
            // the title is shown and both date and download are hidden.
            controlPanel.layoutParams.height = getControlPanelHeight(context, isOnlyTitle(this))

            bindText(model)

            val downloadProgress = findViewById<DownloadProgressView>(R.id.download_progress)
            downloadProgress.visibility = if (showDownload) View.VISIBLE else View.GONE
            if (showDownload) {
                downloadProgress.bind(model.buildDownloadProgressVM())
            }

            controlPanel.setOnClickListener {
                // Taps on the panel always pass false, unlike taps on the whole view.
                model.handleClick(context, it, false)
            }
        }
    }

    private fun bindText(model: ThumbnailViewVM) {
        val text = findViewById<LinearLayout>(R.id.text_container)
        val textParams = text.layoutParams as LinearLayout.LayoutParams

        // Same as showTitle || (showDate && replaceTitleWithDate); e.g. showTitle=false,
        // showDate=true, replaceTitleWithDate=true still shows the title row, carrying the date.
        val isVisibleTitle = !(!showTitle && !(showDate && replaceTitleWithDate))
        val isMyLibraryItem = model.newspaper is MyLibraryDocumentItem
        // The date row is hidden when the date has moved into the title, and always for
        // MyLibraryDocumentItem entries.
        val isVisibleDate = showDate && !replaceTitleWithDate && !isMyLibraryItem

        val title = findViewById<TextView>(R.id.title)
        val date = findViewById<TextView>(R.id.date)
        val author = findViewById<TextView>(R.id.author)

        title.visibility = if (isVisibleTitle) View.VISIBLE else View.GONE
        date.visibility = if (isVisibleDate) View.VISIBLE else View.GONE
        author.visibility = if (showAuthor) View.VISIBLE else View.GONE

        if (isVisibleTitle) {
            // When both apply, the date wins over the title text.
            if (showDate && replaceTitleWithDate) {
                title.text = model.getDateFormatted(context)
            } else if (showTitle) {
                title.text = model.title
            }
            title.maxLines = if (showSingleLineTitle) 1 else 2
            textParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            // With no title row the text block gets a fixed height from
            // thumbnail_date_only_text_height instead of wrapping.
            textParams.height = resources.getDimensionPixelOffset(R.dimen.thumbnail_date_only_text_height)
        }

        if (isVisibleDate) {
            date.text = model.getDateFormatted(context)
        }

        if (showAuthor) {
            author.text = model.author
        }
    }

    protected fun bindThumbnail(model: ThumbnailViewVM) {
        val thumbnailImageView = findViewById<ImageView>(R.id.thumbnail)
        if (!isThumbnailSizeExplicit) {
            thumbnailImageView.layoutParams.width = model.pageWidth
            thumbnailImageView.layoutParams.height = model.pageHeight
        }
        // Drops the previous cover and the fake title and author text before deciding how to draw
        // this one.
        thumbnailImageView.setImageResource(0)
        thumbnailImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        val thumbnailTitleTextView = findViewById<TextView>(R.id.thumbnail_title)
        thumbnailTitleTextView.text = ""
        val thumbnailAuthorView = findViewById<TextView>(R.id.thumbnail_author)
        thumbnailAuthorView.text = ""

        val bitmapCreator = model.createBitmap()
        // No bitmap source: only placeholder content is shown; the fake text views are made
        // visible here and hidden again only by a successful Glide load.
        if (bitmapCreator == null) {
            if (fakeThumbnailBackground != null) {
                thumbnailImageView.setImageResource(R.drawable.books_placeholder)
                thumbnailImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            if (fakeThumbnailName) {
                thumbnailTitleTextView.text = model.title
                thumbnailTitleTextView.visibility = View.VISIBLE
            }
            if (fakeThumbnailAuthor) {
                thumbnailAuthorView.text = model.author
                thumbnailAuthorView.visibility = View.VISIBLE
            }
            return
        }

        // The creator's hash is the cover key kept in the view tag; when the tag already matches,
        // no new request is made.
        val thumbnailUrl = bitmapCreator.hashCode()
        // Glide's check that the page width and height are usable as a target size; otherwise
        // nothing is loaded and the tag stays as it was.
        val validDimensions = Util.isValidDimensions(model.pageWidth, model.pageHeight)
        if ((thumbnailImageView.tag != thumbnailUrl && validDimensions)) {
            thumbnailImageView.tag = thumbnailUrl
            thumbnailImageView.setBackgroundResource(R.drawable.publications_placholder)
            thumbnailImageView.setImageDrawable(logoDrawable)

            // The shared logoDrawable is shown until the bitmap arrives.
            Glide.with(context)
                    .asBitmap()
                    .load(bitmapCreator)
                    .placeholder(logoDrawable)
                    .transform(if (thumbnailFitXy) FitXYTransformation(model.pageWidth, model.pageHeight)
                    else ThumbnailTransformation(model, bitmapCreator))
                    .listener(object : RequestListener<Bitmap> {
                        // Returning false leaves the failure to Glide's normal handling.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            // Once loaded, a non-fixed image view wraps the bitmap instead of
                            // keeping the page dimensions set above.
                            if (!isThumbnailSizeExplicit) {
                                thumbnailImageView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                thumbnailImageView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                            thumbnailTitleTextView.visibility = View.GONE
                            thumbnailAuthorView.visibility = View.GONE
                            // Returning false lets Glide still put the bitmap into the ImageView.
                            return false
                        }
                    })
                    .into(thumbnailImageView)
            // Runs as soon as the request is queued, not when it completes, so the themed
            // background replaces the placeholder background right away.
            thumbnailImageView.setBackgroundResource(context.resolveAttributeResourceId(
                    R.attr.publicationThumbnailBg, R.drawable.thumbnail_bg))
        }
    }

    protected fun bindRibbon(model: ThumbnailViewVM) {
        val ribbonType = model.ribbonType
        // RibbonType.None hides the ribbon; every other type shows it and goes through
        // setupRibbon.
        val ribbonVisible = ribbonType != ThumbnailViewVM.RibbonType.None
        val ribbon = findViewById<View>(R.id.ribbon)

        ribbon.visibility = if (ribbonVisible) View.VISIBLE else View.GONE
        if (ribbonVisible) {
            setupRibbon(ribbonType)
        }
    }

    open fun clear() {
        val thumbnailImageView = findViewById<ImageView>(R.id.thumbnail)
        // Tag 0 means no cover is loaded, so the next bindThumbnail starts a fresh Glide request.
        thumbnailImageView.tag = 0
        thumbnailImageView.setBackgroundResource(0)
        thumbnailImageView.setImageDrawable(null)

        findViewById<DownloadProgressView>(R.id.download_progress).clear()
    }

    protected open fun setupRibbon(ribbonType: ThumbnailViewVM.RibbonType) {
        val ribbonView = findViewById<TextView>(R.id.ribbon)
        val layoutParams = ribbonView.layoutParams
        val marginParams = layoutParams as ViewGroup.MarginLayoutParams
        // Shift the ribbon so that, rotated by 45 degrees around its top-left corner, it lies across the corner
        val cos = cos(Math.toRadians(45.0))
        // E.g. width 100 px, height 20 px: cos ≈ 0.7071, widthShift ≈ -70.7, heightShift ≈ 14.1,
        // translationX ≈ -56.6 plus getDimensionSize(5), translationY = -20. Layout-param sizes
        // are used, so the layout must give the ribbon fixed pixel sizes.
        val widthShift = -marginParams.width.toDouble() * cos
        val heightShift = marginParams.height.toDouble() * cos

        val translationX = widthShift + heightShift + GlobalConfiguration.getDimensionSize(5)
        val translationY = -marginParams.height

        ribbonView.translationX = translationX.toFloat()
        ribbonView.translationY = translationY.toFloat()
        // The pivot sits at the top-left corner so the rotation turns about the point the
        // translation above assumes.
        ribbonView.pivotY = .0f
        ribbonView.pivotX = .0f
        ribbonView.rotation = 45f

        // None and any type not listed get empty text.
        ribbonView.text = when (ribbonType) {
            ThumbnailViewVM.RibbonType.Free -> resources.getString(R.string.ribbon_free)
            ThumbnailViewVM.RibbonType.SampleIssue -> resources.getString(R.string.ribbon_sample)
            ThumbnailViewVM.RibbonType.SampleBook -> resources.getString(R.string.ribbon_sample)
            ThumbnailViewVM.RibbonType.New -> resources.getString(R.string.ribbon_new)
            ThumbnailViewVM.RibbonType.Sponsored -> resources.getString(R.string.ribbon_sponsored)
            else -> ""
        }
        ribbonView.isAllCaps = true

        // Only SampleBook has its own colour; every other ribbon is green.
        val backgroundColor = when (ribbonType) {
            ThumbnailViewVM.RibbonType.SampleBook -> R.color.ribbon_book_sample_background
            else -> R.color.pressreader_main_green
        }

        ribbonView.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
    }

    /**
     * Hides the control panel and shows the placeholder background without binding a model or
     * clearing the image.
     */
    fun bindPlaceholder() {
        val controlPanel = findViewById<LinearLayout>(R.id.control_panel)
        controlPanel.visibility = View.GONE

        val thumbnailImageView = findViewById<ImageView>(R.id.thumbnail)
        thumbnailImageView.setBackgroundResource(R.drawable.publications_placholder)
    }

    protected open fun getLayoutId() = R.layout.thumbnail_view

    protected open fun applyAfterInflate() {
        // Explicit only when both width and height are fixed; if either is WRAP_CONTENT,
        // bindThumbnail overrides both.
        isThumbnailSizeExplicit = findViewById<ImageView>(R.id.thumbnail).layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT &&
                findViewById<ImageView>(R.id.thumbnail).layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Glide transformation that lets the model adjust the decoded bitmap. Glide keys its memory
     * cache on equals and hashCode and its disk cache on updateDiskCacheKey, so all three use the
     * same ID, model hash and source hash; objects with equal hashes count as the same
     * transformation.
     */
    class ThumbnailTransformation(model: ThumbnailViewVM, res: Any) : BitmapTransformation() {

        private val ID = "PR_ThumbnailTransformation"
        private val ID_BYTES: ByteArray = ID.toByteArray(Key.CHARSET)

        /**
         * Held weakly so a cached or pending transformation does not keep the model alive; the
         * hashes are captured now so the keys stay stable after the model is collected.
         */
        private val modelReference = WeakReference(model)
        private val modelHash = model.hashCode()
        private val resHash = res.hashCode()

        override fun equals(other: Any?): Boolean {
            return other is ThumbnailTransformation &&
                    this.modelHash == other.modelHash &&
                    this.resHash == other.resHash
        }

        override fun hashCode(): Int {
            var result = ID.hashCode()
            result = 31 * result + modelHash
            result = 31 * result + resHash
            return result
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(ID_BYTES)
            // Each hash is written as 4 big-endian bytes.
            messageDigest.update(ByteBuffer.allocate(4).putInt(modelHash).array())
            messageDigest.update(ByteBuffer.allocate(4).putInt(resHash).array())
        }

        override fun transform(pool: BitmapPool, toTransform: Bitmap,
                               outWidth: Int, outHeight: Int): Bitmap {
            // Falls back to the input bitmap when the model has been collected or adjustBitmap
            // returns null; the pool and the output size are not used.
            modelReference.get()?.let { model ->
                return model.adjustBitmap(toTransform) ?: toTransform
            } ?: return toTransform
        }
    }

    companion object {

        /**
         * One LogoLoaderDrawable instance shared by every ThumbnailView as its loading image.
         */
        @JvmStatic
        val logoDrawable = LogoLoaderDrawable()

        /**
         * Top margin plus the panel height that bindControlPanel applies for the same isOnlyTitle
         * value.
         */
        fun calculateControlPanelHeight(context: Context, isOnlyTitle: Boolean): Int {
            return context.resources.getDimensionPixelOffset(R.dimen.thumbnail_control_bar_top_margin) +
                    getControlPanelHeight(context, isOnlyTitle)
        }

        private fun getControlPanelHeight(context: Context, isOnlyTitle: Boolean): Int {
            val id = if (isOnlyTitle) {
                R.dimen.thumbnail_control_bar_title_only_height
            } else {
                R.dimen.thumbnail_control_bar_height
            }

            return context.resources.getDimensionPixelOffset(id)
        }
    }

}

@JvmName("isOnlyTitleOfView") // the extension property ThumbnailView.isOnlyTitle above has the same JVM signature
fun isOnlyTitle(context: ThumbnailView): Boolean {
    // Unlike the ThumbnailView.isOnlyTitle property, this ignores showControlPanel and
    // replaceTitleWithDate.
    return context.showTitle && !context.showDate && !context.showDownload
}
