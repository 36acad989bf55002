/*
 * Builds and caches the browsable media tree for the car audio browser: a map from media ID to
 * child MediaMetadataCompat items, plus a load state for each ID. On construction it loads the
 * catalog root in the background, and bus events rebuild the downloaded list. Callers use
 * whenReady before reading children with get. whenReady either calls back at once or stores the
 * callback until setState records a finished or failed load. Publication and top-stories children
 * are fetched only on first request, and article items point back to their parent through their
 * media ID.
 */
package com.evsanor.pressreader.android.radio.v2.service

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ThumbnailUrl
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.analytics.AndroidAutoAnalyticsTracker
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createMyPublicationFilter
import com.evsanor.pressreader.android.core.catalog.createTopMagazinesFilter
import com.evsanor.pressreader.android.core.catalog.createTopNewspapersFilter
import com.evsanor.pressreader.android.core.catalog.sortedNewspapers
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.crashreporting.FabricCrashReportService
import com.evsanor.pressreader.android.core.events.DownloadEvent
import com.evsanor.pressreader.android.core.graphics.glide.pdf.page.PdfPageLoaderModel
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.LayoutRect
import com.evsanor.pressreader.android.core.layout.Page
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.core.mylibrary.document.MyLibraryDocumentItem
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.radio.R
import com.evsanor.pressreader.android.radio.model.RadioArticle
import com.evsanor.pressreader.android.radio.model.RadioItem
import com.evsanor.pressreader.android.radio.net.RadioRepository
import com.evsanor.pressreader.android.reading.nativeflow.adapters.CategoryDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import ep.odyssey.PdfDocument
import ep.odyssey.PdfDocumentController
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Root media ID; the class itself writes the literal "/" for the same node in states and
 * mediaIdToChildren.
 */
const val UAMP_BROWSABLE_ROOT = "/"

class BrowseTree(
    private val context: Context,
    private val newspaperProvider: NewspaperDbAdapter,
    private val myLibraryCatalog: MyLibraryCatalog,
    private val radioRepository: RadioRepository,
    private val serviceManager: ServiceManager,
    private val analyticsService: AnalyticsService,
    private val fabricCrashReportService: FabricCrashReportService,
    private val compositeDisposable: CompositeDisposable
) {
    /**
     * Load state for each media ID, one of the STATE_ constants. An ID with no entry is treated as
     * ready by whenReady.
     */
    private val states = linkedMapOf<String, Int>()
    /**
     * At most one pending callback per media ID: a second whenReady during loading replaces the
     * first. setState removes the callback as it fires, so it runs once.
     */
    private val onReadyListeners = linkedMapOf<String, (success: Boolean) -> Unit>()
    /**
     * Child lists keyed by parent media ID. The root, the category nodes and the publication IDs
     * of the form cid|date all share this map.
     */
    private val mediaIdToChildren = linkedMapOf<String, List<MediaMetadataCompat>>()
    /**
     * One formatter writes the date part of publication media IDs and also parses it back in
     * loadPublicationMediaIdDetails, so both sides use the same format.
     */
    private val dateFormatter = SimpleDateFormat("", Locale.US)

    /**
     * Feed source for the top stories node; loadTopStoriesMediaIdDetails reads its dataNext
     * stream.
     */
    val topStoriesDataProvider = CategoryDataProvider(
        serviceManager.primaryService,
        HomeFeedSection.defaultSection(),
        CATEGORY_ID_TOP_STORIES,
        TOP_STORIES_LIMIT
    )

    /**
     * Nodes whose children are built by buildCatalogTree or buildDownloaded. For these, whenReady
     * only waits and never starts a fetch.
     */
    private val staticMediaId = setOf(
        ID_TOP_PUBLICATIONS, ID_MAGAZINES,
        ID_NEWSPAPERS, ID_MY_LIBRARY, ID_DOWNLOADED, ID_RECENTLY_ADDED
    )

    init {
        // The root is marked loading before loadCatalogTree starts, so a whenReady("/") that
        // arrives first is queued instead of answered with an empty tree.
        setState("/", STATE_INITIALIZING)
        loadCatalogTree()
        // Rebuilds the downloaded list when a downloaded item becomes ready. map is used only for
        // its side effect, and the subscription is made on the io scheduler.
        compositeDisposable += RxBus.getDefault().observerFor(DownloadEvent::class.java)
            .filter { it.item.isReady() }
            .map {
                // Setting the state around the rebuild makes a whenReady on the downloaded node
                // wait, and STATE_INITIALIZED then releases it.
                setState(ID_DOWNLOADED, STATE_INITIALIZING)
                buildDownloaded(getPlayableMyLibraryItems())
                setState(ID_DOWNLOADED, STATE_INITIALIZED)
            }
            .subscribeOn(Schedulers.io())
            .subscribe()

        // Any My Library catalog event triggers the same rebuild, without the readiness filter.
        compositeDisposable += RxBus.getDefault().observerFor(MyLibraryCatalog.MyLibraryEvent::class.java)
            .map {
                setState(ID_DOWNLOADED, STATE_INITIALIZING)
                buildDownloaded(getPlayableMyLibraryItems())
                setState(ID_DOWNLOADED, STATE_INITIALIZED)
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Returns false when the callback was stored for later. Returns true when it ran immediately,
     * with success meaning the state is not STATE_ERROR. An unknown ID with no state entry
     * therefore gets true at once.
     */
    fun whenReady(mediaId: String, performAction: (Boolean) -> Unit): Boolean {
        // The analytics event is sent on every call, including repeated requests for the same
        // node.
        track(mediaId)
        return when {
            states[mediaId] == STATE_INITIALIZING -> {
                when (mediaId) {
                    "/" -> {
                        onReadyListeners[mediaId] = performAction
                    }
                    in staticMediaId -> {
                        onReadyListeners[mediaId] = performAction
                    }
                    else -> {
                        onReadyListeners[mediaId] = performAction
                        // Only dynamic nodes start a fetch: publication IDs and top stories, which
                        // buildCatalogTree marked STATE_INITIALIZING.
                        loadMediaIdDetails(mediaId)
                    }
                }
                false
            }
            else -> {
                performAction(states[mediaId] != STATE_ERROR)
                true
            }
        }
    }

    /**
     * Searches every child list in insertion order and returns the first item whose media ID
     * matches, or null. Its cost grows with the total size of the tree.
     */
    fun getMediaMetadataByMediaId(mediaId: String): MediaMetadataCompat? {
        return mediaIdToChildren.flatMap { it.value }.find {
            it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
        }
    }

    private fun loadMediaIdDetails(mediaId: String) {
        when (mediaId) {
            // Top stories come from the feed provider; any other dynamic ID is treated as a
            // publication.
            ID_TOP_STORIES -> {
                loadTopStoriesMediaIdDetails()
            }
            else -> {
                loadPublicationMediaIdDetails(mediaId)
            }
        }
    }

    private fun loadTopStoriesMediaIdDetails() {
        compositeDisposable.add(topStoriesDataProvider.dataNext
            .map { feeds ->
                val articles = arrayListOf<Article>()
                // Flattens each ArticleCardView into its article followed by its related articles;
                // other card types are dropped.
                feeds.filterIsInstance<ArticleCardView>().forEach { card ->
                    val article = card.article
                    val articleList = mutableListOf(article) // set main article first
                    article.mRelatedArticles?.let {
                        articleList.addAll(it)
                    }
                    articles.addAll(articleList)
                }
                articles
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ articles ->
                val shortDateFormatter = SimpleDateFormat("MMM d", Locale.US)
                // Each article becomes a playable item keyed by its article UID. The subtitle
                // joins the issue title with the source date reformatted, for example "Mar 5". If
                // parsing gives null, the raw date string is used.
                val items = articles.map { article ->
                    val date = dateFormatter.parse(article.sourceDateString)
                    val formattedDate = date?.let { shortDateFormatter.format(it) } ?: article.sourceDateString
                    val sourceName = (article.getIssue()?.title ?: "")
                    MediaMetadataCompat.Builder().apply {
                        putString(
                            MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                            article.mArticleUId
                        )
                        putString(MediaMetadataCompat.METADATA_KEY_TITLE, article.title.text)
                        putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                            sourceName + "" + formattedDate
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                            article.title.text
                        )
                        // Top-stories articles use flag value 2 under this key, the same value as
                        // publication articles.
                        putLong(
                            "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
                            2
                        )
                    }.build()
                }
                // The list is stored before setState, because the callback that setState releases
                // reads the children through get.
                mediaIdToChildren[ID_TOP_STORIES] = items
                setState(ID_TOP_STORIES, STATE_INITIALIZED)
            }, {
                Timber.e(it)
                fabricCrashReportService.sendHandledException(it)
                // Marks the node failed, so the pending callback receives false.
                setState(ID_TOP_STORIES, STATE_ERROR)
            })
        )
    }

    /**
     * Publication media IDs have the form cid|date, as built by both createMediaMetadata
     * overloads.
     */
    private fun loadPublicationMediaIdDetails(mediaId: String) {
        val (cid, date) = mediaId.split(*charArrayOf())
        // Returns without fetching when either part is empty.
        if (!cid.isNotNullNorEmpty() || !date.isNotNullNorEmpty()) return

        // When the issue is in the library, the repository works from that item; otherwise it
        // fetches by cid and parsed date.
        val myLibraryItem = myLibraryCatalog.findItem(cid, dateFormatter.parse(date))
        val observable =
            if (myLibraryItem != null) radioRepository.getNewspaperRadio(myLibraryItem, serviceManager.primaryService)
            else radioRepository.getNewspaperRadio(cid, dateFormatter.parse(date), serviceManager.primaryService)
        compositeDisposable.add(observable
            .onErrorReturn {
                RadioItem.create()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { items ->
                val mediaItems = items.mSections.flatMap {
                    it.articles
                }.map { article ->
                    createMediaMetaData(mediaId, article)
                }
                // As with top stories, the list is stored before setState releases the callback.
                mediaIdToChildren[mediaId] = mediaItems
                setState(mediaId, STATE_INITIALIZED)
            })
    }

    /**
     * Runs the four catalog queries together, and buildCatalogTree runs in the zip function on the
     * io scheduler. That matters because it blocks on the thumbnail URL and on Glide loads. The
     * root is marked ready on the main thread only after the tree is built.
     */
    private fun loadCatalogTree() {
        compositeDisposable.add(
            Single.zip(
                getTopMagazines(),
                getTopNewspapers(),
                getPlayableMyLibraryItemsAsSingle(),
                getFavorites(),
                Function4 { topMagazines: List<Newspaper>, topNewspapers: List<Newspaper>,
                            myLibraryItems: List<MyLibraryItem>, favorites: List<Newspaper> ->
                    buildCatalogTree(topMagazines, topNewspapers, myLibraryItems, favorites)
                }
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setState("/", STATE_INITIALIZED)
                }, {
                    Timber.e(it)
                    fabricCrashReportService.sendHandledException(it)
                    setState("/", STATE_ERROR)
                })
        )
    }

    /**
     * Every state change goes through here. A terminal state removes and calls the pending
     * callback, with true for STATE_INITIALIZED and false for STATE_ERROR.
     */
    private fun setState(mediaId: String, state: Int) {
        states[mediaId] = state
        if (state == STATE_INITIALIZED || state == STATE_ERROR) {
            synchronized(onReadyListeners) {
                onReadyListeners.remove(mediaId)?.invoke(state == STATE_INITIALIZED)
            }
        }
    }

    /**
     * Fills every static node: the root, My Library with its two children, and Top Publications
     * with magazines and newspapers. Each publication child is marked STATE_INITIALIZING so that
     * its first whenReady starts the article fetch.
     */
    private fun buildCatalogTree(
        magazines: List<Newspaper>,
        newspapers: List<Newspaper>,
        myLibraryItems: List<MyLibraryItem>,
        favorites: List<Newspaper>
    ) {
        // blockingGet waits for the thumbnail base URL, so this method must not run on the main
        // thread.
        val baseUrl = ClientConfigService.getThumbnailUrl(serviceManager.primaryService).blockingGet()
        val thumbnailTransformation = RequestOptions().apply {
            transform(RoundedCorners(8))
            transform(
                BrowseAlbumTransformation(
                    ALBUM_WIDTH,
                    ALBUM_HEIGHT
                )
            )
        }

        val myLibrary = buildMedia(
            ID_MY_LIBRARY,
            R.drawable.ic_auto_my_library,
            R.string.android_auto_my_library
        )
        val topPublications = buildMedia(
            ID_TOP_PUBLICATIONS,
            R.drawable.ic_auto_top_publications,
            R.string.android_auto_top_publications
        )
        val topStories = buildMedia(
            ID_TOP_STORIES,
            R.drawable.ic_auto_top_stories,
            R.string.topnews_important
        )
        // Marks top stories as loading so that its first whenReady goes through
        // loadMediaIdDetails.
        setState(ID_TOP_STORIES, STATE_INITIALIZING)

        // Root content
        mediaIdToChildren["/"] = listOf(myLibrary, topPublications, topStories)

        // My library content
        mediaIdToChildren[ID_MY_LIBRARY] = listOf(
            buildMedia(
                ID_RECENTLY_ADDED,
                0,
                R.string.android_auto_recently_added
            ),
            buildMedia(
                ID_DOWNLOADED,
                0,
                R.string.downloaded
            )
        )

        // The recently added node lists favourite publications sorted by date, capped at
        // TOP_PUBLICATIONS_LIMIT.
        mediaIdToChildren[ID_RECENTLY_ADDED] = favorites.map { favorite ->
            createMediaMetadata(
                context,
                baseUrl,
                favorite,
                thumbnailTransformation
            ).also {
                // Each publication's own media ID is set to loading, so browsing into it fetches
                // its articles.
                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let { mediaId -> setState(mediaId, STATE_INITIALIZING) }
            }
        }

        // The downloaded node is built from the library items read when loadCatalogTree was
        // called.
        buildDownloaded(myLibraryItems)

        // Top publications content
        mediaIdToChildren[ID_TOP_PUBLICATIONS] = listOf(
            buildMedia(
                ID_MAGAZINES,
                R.drawable.ic_auto_magazines,
                R.string.magazines
            ),
            buildMedia(
                ID_NEWSPAPERS,
                R.drawable.ic_auto_newspapers,
                R.string.newspapers
            )
        )

        mediaIdToChildren[ID_MAGAZINES] = magazines.map { magazine ->
            createMediaMetadata(
                context,
                baseUrl,
                magazine,
                thumbnailTransformation
            ).also {
                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let { mediaId -> setState(mediaId, STATE_INITIALIZING) }
            }
        }

        mediaIdToChildren[ID_NEWSPAPERS] = newspapers.map { newspaper ->
            createMediaMetadata(
                context,
                baseUrl,
                newspaper,
                thumbnailTransformation
            ).also {
                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let { mediaId -> setState(mediaId, STATE_INITIALIZING) }
            }
        }
    }

    /**
     * Replaces the downloaded node's children with playable items, highest id first. It is also
     * run from the bus subscriptions in init.
     */
    private fun buildDownloaded(myLibraryItems: List<MyLibraryItem>) {
        val thumbnailTransformation = RequestOptions().apply {
            transform(RoundedCorners(8))
            transform(
                BrowseAlbumTransformation(
                    ALBUM_WIDTH,
                    ALBUM_HEIGHT
                )
            )
        }
        mediaIdToChildren[ID_DOWNLOADED] = myLibraryItems
            .sortedByDescending { it.id }
            .map { item ->
                createMediaMetadata(
                    context,
                    item,
                    thumbnailTransformation
                ).also {
                    it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let { mediaId -> setState(mediaId, STATE_INITIALIZING) }
                }
            }
    }

    /**
     * Builds a playable article item under a publication node. For example, parent cid|date with
     * article 7 gives cid|date|7. The subtitle is copied from the parent item found by
     * getMediaMetadataByMediaId, and is empty when the parent is not in the tree.
     */
    private fun createMediaMetaData(parentMediaId: String, radioArticle: RadioArticle): MediaMetadataCompat {
        return MediaMetadataCompat.Builder().apply {
            putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                "$parentMediaId|${radioArticle.id}"
            )
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, radioArticle.title)
            putString(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                getMediaMetadataByMediaId(parentMediaId)?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE) ?: ""
            )
            putString(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                radioArticle.title
            )
            // Article items use flag value 2 under this key; publication items use 1.
            putLong(
                "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
                2
            )
        }.build()
    }

    /**
     * Builds a publication item from a downloaded library item. It uses the same cid|date ID form
     * as the catalog overload, so both resolve through loadPublicationMediaIdDetails. The cover
     * art comes from rendering page 1 of the item's PDF.
     */
    private fun createMediaMetadata(
        context: Context,
        myLibraryItem: MyLibraryItem,
        thumbnailTransformation: RequestOptions
    ): MediaMetadataCompat {
        val formattedDate = myLibraryItem.issueDate?.let { dateFormatter.format(it) } ?: ""
        return MediaMetadataCompat.Builder().apply {
            putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                myLibraryItem.cid + "|" + formattedDate
            )
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, myLibraryItem.title)
            putString(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                getNewspaperDate(
                    context,
                    myLibraryItem.issueDate,
                    myLibraryItem.schedule
                )
            )
            putString(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                myLibraryItem.title
            )

            // The cover is rendered only when PDF is supported, the item has a PDF and is ready,
            // and the document is valid; otherwise the item has no album art.
            if (PdfDocument.isPDFSupported() && myLibraryItem.hasPdf() && myLibraryItem.isReady()) {
                val page = Page(1).apply {
                    mItem = myLibraryItem
                    // Falls back to 600 by 1200 when the item reports a zero width or height.
                    mRect = LayoutRect(
                        0, 0,
                        if (myLibraryItem.width != 0) myLibraryItem.width else 600,
                        if (myLibraryItem.height != 0) myLibraryItem.height else 1200
                    )
                }

                val controller = PdfDocumentController(myLibraryItem, false)
                if (controller.isDocumentValid()) {
                    try {
                        val options = Glide.with(context)
                            .asBitmap()
                            .load(PdfPageLoaderModel(controller, page, false, true))
                            .error(0)
                            .apply(thumbnailTransformation)
                        // submit().get() blocks until Glide finishes. On failure the error is
                        // logged and reported, and the item is built without art.
                        putBitmap(
                            MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                            options.submit(ALBUM_WIDTH, ALBUM_HEIGHT).get()
                        )
                    } catch (e: Exception) {
                        Timber.e(e)
                        fabricCrashReportService.sendHandledException(e)
                    }
                }
            }

            putLong(
                "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
                1
            )
        }.build()
    }

    /**
     * Builds a catalog publication item with a page-1 thumbnail, loaded from the URL pair that
     * ThumbnailUrl builds at ALBUM_WIDTH by ALBUM_HEIGHT.
     */
    private fun createMediaMetadata(
        context: Context,
        baseUrl: String,
        newspaper: Newspaper,
        thumbnailTransformation: RequestOptions
    ): MediaMetadataCompat {
        val thumb = ThumbnailUrl().createAsPair(
            baseUrl,
            ThumbnailUrl.Parameters(
                cid = newspaper.cid,
                page = 1,
                date = newspaper.issueDate,
                version = newspaper.issueVersion,
                expungeVersion = newspaper.expungeVersion,
                width = ALBUM_WIDTH,
                height = ALBUM_HEIGHT
            )
        )

        val formattedDate = newspaper.issueDate?.let { dateFormatter.format(it) } ?: ""
        return MediaMetadataCompat.Builder().apply {
            putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                newspaper.cid + "|" + formattedDate
            )
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, newspaper.title)
            putString(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                getNewspaperDate(
                    context,
                    newspaper.issueDate,
                    newspaper.schedule
                )
            )
            putString(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                newspaper.title
            )

            // Stays null when loading fails, so the item is still built, without album art.
            var thumbnailBitmap: Bitmap? = null
            try {
                val options = Glide.with(context)
                    .asBitmap()
                    .load(thumb?.first.toString() + thumb?.second)
                    .apply(thumbnailTransformation)
                thumbnailBitmap = options.submit(ALBUM_WIDTH, ALBUM_HEIGHT).get()
            } catch (e: Exception) {
                Timber.e(e)
                fabricCrashReportService.sendHandledException(e)
            }
            putBitmap(
                MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                thumbnailBitmap
            )

            putLong(
                "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
                1
            )
        }.build()
    }

    /**
     * Playable items exclude book items, document items and any item that is not ready.
     */
    private fun getPlayableMyLibraryItems(): List<MyLibraryItem> {
        return myLibraryCatalog.items.filter {
            it !is MyLibraryBookItem && it !is MyLibraryDocumentItem && it.isReady()
        }
    }

    /**
     * Single.just evaluates its argument immediately, so the library is read on the thread that
     * calls loadCatalogTree, not on the io scheduler.
     */
    private fun getPlayableMyLibraryItemsAsSingle(): Single<List<MyLibraryItem>> {
        return Single.just(getPlayableMyLibraryItems())
    }

    /**
     * Favourite publications sorted by date, at most TOP_PUBLICATIONS_LIMIT of them.
     */
    private fun getFavorites(): Single<List<Newspaper>> {
        val filter =
            createMyPublicationFilter(NewspaperFilter.SortType.Date)
        return newspaperProvider.filterObs(filter)
            .map {
                sortedNewspapers(it, filter.sort).take(TOP_PUBLICATIONS_LIMIT)
            }
    }

    /**
     * Top magazines and top newspapers are sorted by rate, with the same limit.
     */
    private fun getTopMagazines(): Single<List<Newspaper>> {
        val filter =
            createTopMagazinesFilter(NewspaperFilter.SortType.Rate)
        return newspaperProvider.filterObs(filter)
            .map {
                sortedNewspapers(it, filter.sort).take(TOP_PUBLICATIONS_LIMIT)
            }
    }

    private fun getTopNewspapers(): Single<List<Newspaper>> {
        val filter =
            createTopNewspapersFilter(NewspaperFilter.SortType.Rate)
        return newspaperProvider.filterObs(filter)
            .map {
                sortedNewspapers(it, filter.sort).take(TOP_PUBLICATIONS_LIMIT)
            }
    }

    /**
     * Subtitle date: uses the date_format_1 resource pattern when Newspaper.showFullDate accepts
     * the schedule, and a fixed pattern otherwise. Returns an empty string when there is no issue
     * date.
     */
    private fun getNewspaperDate(context: Context, issueDate: Date?, schedule: String?): String {
        return if (issueDate != null) {
            if (Newspaper.showFullDate(schedule)) {
                val format = context.getString(R.string.date_format_1)
                SimpleDateFormat(format, Locale.getDefault()).format(issueDate)
            } else {
                SimpleDateFormat("", Locale.getDefault()).format(issueDate)
            }
        } else {
            ""
        }
    }

    /**
     * Builds a category node with an ID, a display title from the string resource, and an icon
     * only when icon is non-zero. Unlike publication and article items, it sets no flag value.
     */
    private fun buildMedia(mediaId: String, @DrawableRes icon: Int, @StringRes title: Int): MediaMetadataCompat {
        return MediaMetadataCompat.Builder().apply {
            putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                mediaId
            )

            if (icon != 0) {
                putBitmap(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                    ContextCompat.getDrawable(context, icon)?.toBitmap()
                )
            }

            putString(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                context.getString(title)
            )
        }.build()
    }

    /**
     * Sends a screen event for the fixed category nodes; publication and article IDs send nothing.
     */
    private fun track(mediaId: String) {
        when (mediaId) {
            ID_DOWNLOADED -> analyticsService.PR_Car_Downloaded()
            ID_MY_LIBRARY -> analyticsService.PR_Car_MyLibrary()
            ID_TOP_PUBLICATIONS -> analyticsService.PR_Car_Catalog(AndroidAutoAnalyticsTracker.Screen.TOP_PUBLICATIONS.screenName)
            ID_RECENTLY_ADDED -> analyticsService.PR_Car_Catalog(AndroidAutoAnalyticsTracker.Screen.RECENTLY_READ.screenName)
            ID_TOP_STORIES -> analyticsService.PR_Car_Feed_Flow()
            ID_NEWSPAPERS -> analyticsService.PR_Car_Catalog(AndroidAutoAnalyticsTracker.Screen.TOP_NEWSPAPERS.screenName)
            ID_MAGAZINES -> analyticsService.PR_Car_Catalog(AndroidAutoAnalyticsTracker.Screen.TOP_MAGAZINES.screenName)
        }
    }

    /**
     * Returns the children of a node, or null when none have been built. Callers should wait on
     * whenReady first.
     */
    fun get(mediaId: String) = mediaIdToChildren[mediaId]

    companion object {
        /**
         * Album art size, used for thumbnail URLs, Glide requests and BrowseAlbumTransformation.
         */
        private const val ALBUM_WIDTH = 200
        private const val ALBUM_HEIGHT = 200

        private const val TOP_PUBLICATIONS_LIMIT = 50
        private const val TOP_STORIES_LIMIT = 100

        /**
         * Load states stored in states; only INITIALIZED and ERROR release a pending callback.
         */
        private const val STATE_ERROR = 3
        private const val STATE_INITIALIZING = 1
        private const val STATE_INITIALIZED = 2

        private const val ID_MY_LIBRARY = "id_my_library"
        private const val ID_TOP_PUBLICATIONS = "id_top_publications"
        private const val ID_MAGAZINES = "id_magazines"
        private const val ID_NEWSPAPERS = "id_newspapers"
        private const val ID_TOP_STORIES = "id_top_stories"
        private const val ID_DOWNLOADED = "id_downloaded"
        private const val ID_RECENTLY_ADDED = "id_recent"

        private const val CATEGORY_ID_TOP_STORIES = "topstories"
    }
}
