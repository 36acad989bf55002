/*
 * Backs one publication thumbnail tile. It builds the cover image request, picks a ribbon badge,
 * formats the issue date and builds a download-progress view model whose tap callback pauses,
 * resumes, opens or downloads the item. For the cover it tries, in order, the preview URL, a
 * document thumbnail from the smart-flow config, and a page-one thumbnail built from baseUrl.
 * Subclasses supply handleClick and may override the book helper, the repository and adjustBitmap.
 * Most members read the mutable newspaper property on each call, but title and isSmartEnabled are
 * lazy and keep their first value.
 */
package com.evsanor.pressreader.android.v2.thumbnail.vm

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.load.model.GlideUrl
import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.Period
import com.evsanor.pressreader.android.core.ThumbnailUrl
import com.evsanor.pressreader.android.core.isSampleIssue
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver
import com.evsanor.pressreader.android.core.graphics.glide.GlideThumbnailUrl
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The subscription container is handed to the download-progress view model and to book opening.
 * Every image URL first snaps pageWidth to a width from ImageSizeResolver, while pageHeight is
 * only exposed through height.
 */
abstract class ThumbnailViewVM(
    var newspaper: NewspaperIssueDescription,
    val subscription: CompositeDisposable,
    val baseUrl: String,
    val pageWidth: Int,
    val pageHeight: Int,
    val mode: NewspaperFilter.Mode
) {

    /**
     * Null in this class, so the ?. calls in the progress callback skip book opening unless a
     * subclass provides a helper.
     */
    protected open val openBookHelper: OpenBookHelper? = null
    protected open val booksRepository: BooksRepository? = null

    /**
     * One builder serves both the preview URL and the page-one URL.
     */
    private val thumbnailUrl = ThumbnailUrl()
    /**
     * Read once at construction, so ribbonType does not see a later change to this flag.
     */
    private val showFreeRibbon =
        ServiceLocator.getInstance().appConfiguration.oemParams.showFreeIcon

    /**
     * A null title becomes "", and reassigning newspaper later does not change this value.
     */
    val title: String by lazy { newspaper.title ?: "" }

    open val isSmartEnabled: Boolean by lazy { newspaper.enableSmart }

    /**
     * Recomputed on every read, querying hotzone and subscription state each time.
     */
    open val ribbonType: RibbonType
        get() {
            val hotzoneController = ServiceLocator.getInstance().hotzoneController
            val hasHotzone =
                hotzoneController.isEnabled && hotzoneController.lastStatus.isActive
            val primService = ServiceLocator.getInstance().serviceManager.primaryService
            // With no primary service or no subscription data, status is null and the subscription
            // counts as not unlimited.
            val status =
                primService?.let { ServiceLocator.getInstance().subscriptionRepository.subscription(it)?.data() }
            val isUnlimitedSubscription = status?.isUnlimited ?: false
            // Order decides ties: a sample issue beats Free. A free issue read inside an active
            // hotzone skips Free and falls through to the Sponsored check, ending as None if it is
            // not sponsored.
            return when {
                newspaper.isSampleIssue -> RibbonType.SampleIssue
                (newspaper.isFree && showFreeRibbon) && !hasHotzone && !isUnlimitedSubscription -> RibbonType.Free
                newspaper.isSponsored -> RibbonType.Sponsored
                else -> RibbonType.None
            }
        }

    /**
     * Returns a Glide load model, and the first available source wins. Null means no image can be
     * built.
     */
    open fun createBitmap(): Any? {
        // A preview URL short-circuits everything below, including the night-edition choice.
        newspaper.previewUrl?.let {
            val url =
                thumbnailUrl.create(
                    it,
                    ThumbnailUrl.Parameters(
                        width = ImageSizeResolver.findNearestByWidth(pageWidth)
                    )
                )
            return GlideUrl(url)
        }

        newspaper.run {
            if (this is Newspaper) {
                // Document-type newspapers take their thumbnail from the smart-flow download URL
                // joined with the document image id.
                if (type == Newspaper.NewspaperType.Document) {
                    val config = SmartFlowConfig.getInstance().value as SmartFlowConfig?
                    val downloadUrl = config?.downloadUrl
                    val url = "%s%s".format(downloadUrl, documentThumbnailImageId)
                    // The cid goes as a separate query suffix rather than as part of the formatted
                    // path.
                    return GlideThumbnailUrl.thumbnailUrl(url, "?$cid")
                }
            }
        }

        // The night edition is shown unless the latest issue dates are listed
        val issueDescription =
            if (newspaper is Newspaper && (newspaper as Newspaper).nightEdition != null && mode != NewspaperFilter.Mode.LatestIssueDates)
                (newspaper as Newspaper).nightEdition!!
            else
                newspaper
        // If createAsPair yields null, the method returns null instead of loading an image.
        val url = thumbnailUrl.createAsPair(
            baseUrl, ThumbnailUrl.Parameters(
                cid = issueDescription.cid,
                page = 1,
                date = issueDescription.issueDate,
                version = issueDescription.issueVersion,
                expungeVersion = issueDescription.expungeVersion,
                width = ImageSizeResolver.findNearestByWidth(pageWidth)
            )
        ) ?: return null

        return GlideThumbnailUrl.thumbnailUrl(url.first, url.second)
    }

    /**
     * Irregular and monthly schedules show only month and year, and other schedules use the
     * localized resource pattern. A null issueDate gives "".
     */
    fun getDateFormatted(context: Context): String = newspaper.issueDate?.run {
        if (Newspaper.getSchedulePeriod(newspaper.schedule) == Period.Irregular
            || Newspaper.getSchedulePeriod(newspaper.schedule) == Period.Monthly
        ) {
            SimpleDateFormat("MMMM yyyy", Locale.getDefault())
        } else {
            SimpleDateFormat(
                context.getString(R.string.date_format_1),
                Locale.getDefault()
            )
        }.format(this)
    } ?: ""

    abstract fun handleClick(context: Context, view: View, allowDirectOpen: Boolean)

    /**
     * Identity is cid plus issue date, so two versions of the same dated issue count as the same.
     */
    fun isTheSameIssue(item: NewspaperIssueDescription) =
        newspaper.cid == item.cid && newspaper.issueDate == item.issueDate

    /**
     * Builds a new instance on each call. The lambda receives the activity and current state and
     * branches on the download status.
     */
    open fun buildDownloadProgressVM(): DownloadProgressVM = DownloadProgressVM(
        newspaper,
        subscription,
        booksRepository,
        { activity, _, state ->
            when (state.status) {
                NewspaperDownloadProgress.StateEnum.Downloading -> {
                    // Tapping while downloading pauses the download.
                    state.item?.pauseDownloading()
                }
                NewspaperDownloadProgress.StateEnum.Cloud -> {
                    // If the download is not paused, open the book; otherwise resume the download.
                    if (state.item?.isPaused == false) {

                        // Only this dialog router's presence is checked. The book itself opens
                        // through the main router.
                        val router = NavigationController.getDialogRouter(activity)
                        if (newspaper is Book) {
                            val book = newspaper as Book
                            router?.let {
                                openBookHelper?.openBookOrDownload(book, activity, NavigationController.getMainRouter(activity), subscription)
                            }
                        } else if (newspaper is MyLibraryBookItem){
                            // A library item without a book does nothing.
                            val book = (newspaper as MyLibraryBookItem).book
                            if (router != null && book != null) {
                                openBookHelper?.openBookOrDownload(book, activity, NavigationController.getMainRouter(activity), subscription)
                            }
                        }
                    } else {
                        // A paused cloud item resumes instead of opening.
                        state.item?.resumeDownloading(false)
                    }
                }
                else -> {
                    // Documents are downloaded using their attached document, or a minimal one
                    // built from cid, title and reading direction.
                    if ((newspaper as? Newspaper)?.type == Newspaper.NewspaperType.Document) {
                        val documentContent =
                            (newspaper as? Newspaper)?.document
                                ?: FeaturedContentEntity.Document(
                                    id = newspaper.cid,
                                    title = newspaper.title ?: "",
                                    readingDirection = (newspaper as Newspaper).readingDirection
                                )
                        OpenNewspaperHelper.downloadDocument(documentContent)
                    } else {
                        val router = NavigationController.getDialogRouter(activity)

                        // If this is a book - start book download accordingly
                        if (newspaper is Book) {
                            val book = newspaper as Book
                            router?.let {
                                openBookHelper?.openBookOrDownload(book, activity, NavigationController.getMainRouter(activity), subscription)
                            }
                        } else if (newspaper is MyLibraryBookItem){
                            val book = (newspaper as MyLibraryBookItem).book
                            if (router != null && book != null) {
                                openBookHelper?.openBookOrDownload(book, activity, NavigationController.getMainRouter(activity), subscription)
                            }
                        } else {
                            // Plain newspapers are opened from an info object carrying cid, date,
                            // service name and schedule period. The activity must be a
                            // BaseActivity because of the cast below.
                            val newspaperInfo = NewspaperInfo().apply {
                                cid = newspaper.cid
                                date = newspaper.issueDate
                                serviceName = newspaper.serviceName
                                schedule = Newspaper.getSchedulePeriod(newspaper.schedule)
                            }
                            OpenNewspaperHelper.openNewspaper(activity as BaseActivity, newspaperInfo)
                        }
                    }
                }
            }

        }
    )

    /**
     * Mirrors the constructor's pageHeight.
     */
    val height: Int
        get() = pageHeight

    /**
     * Only books and library book items have an author. Every other publication yields "".
     */
    val author: String
        get() {
            val authorNameString = when (newspaper) {
                is Book -> (newspaper as Book).authorName
                is MyLibraryBookItem -> (newspaper as MyLibraryBookItem).authorName
                else -> ""
            }
            return authorNameString
        }

    /**
     * Hook for subclasses. The default returns the bitmap unchanged.
     */
    open fun adjustBitmap(bitmap: Bitmap): Bitmap {
        return bitmap
    }

    /**
     * The base ribbonType only ever returns None, Free, SampleIssue or Sponsored.
     */
    enum class RibbonType {
        None,
        Free,
        SampleIssue,
        SampleBook,
        Sponsored,
        New
    }

    companion object {
        /**
         * Uses Locale.US so the compact yyyyMMdd digits do not depend on the device locale.
         */
        val urlFormatter = SimpleDateFormat("yyyyMMdd", Locale.US)
    }
}
