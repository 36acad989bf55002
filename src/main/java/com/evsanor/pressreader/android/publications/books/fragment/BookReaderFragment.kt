/*
 * Hosts an e-book reader screen. It observes a view model for the book's license, file and saved
 * reading position, starts a local WebServer that serves the book, and builds a Publication from
 * that server's manifest. The Publication is then opened in a Navigator whose web view draws the
 * pages. Navigator callbacks for location, selection, highlight taps, viewport resizing and tap
 * zones come back into the fragment, which updates the seek bar, page counter, chapter label,
 * toolbar visibility and highlight popup, and passes reading state to the view model. The font,
 * table-of-contents and search popups push changes into the navigator, the user settings and the
 * view model. The navigator, publication and popup state is torn down by hideReader before each
 * rebuild, by the purchase flow and in onDestroyView.
 */
package com.evsanor.pressreader.android.publications.books.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LiveData
import com.google.android.material.button.MaterialButton
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.HandlerHolder
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.model.BookSingleBookmark
import com.evsanor.pressreader.android.core.model.BookSingleHighlight
import com.evsanor.pressreader.android.core.reader.books.BookLineHeight
import com.evsanor.pressreader.android.core.reader.books.BookTextAlignment
import com.evsanor.pressreader.android.di.BooksComponent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.R
import com.evsanor.pressreader.android.publications.books.drm.EncryptionManifest
import com.evsanor.pressreader.android.publications.books.model.BookLink
import com.evsanor.pressreader.android.publications.books.model.BookReadingLocation
import com.evsanor.pressreader.android.publications.books.model.BookSearchEntity
import com.evsanor.pressreader.android.publications.books.model.BookSearchResult
import com.evsanor.pressreader.android.publications.books.model.HighlightColor
import com.evsanor.pressreader.android.publications.books.model.isLastPage
import com.evsanor.pressreader.android.publications.books.model.size
import com.evsanor.pressreader.android.publications.books.view.popup.BookContentPopup
import com.evsanor.pressreader.android.publications.books.view.popup.BookFontPopup
import com.evsanor.pressreader.android.publications.books.view.popup.BookHighlightPopup
import com.evsanor.pressreader.android.publications.books.view.popup.BookSearchPopup
import com.evsanor.pressreader.android.publications.books.view.popup.FontFamilyPopup
import com.evsanor.pressreader.android.publications.books.vm.BookReaderViewModel
import com.evsanor.pressreader.android.publications.books.webserver.WebServer
import com.evsanor.pressreader.android.view.BookPurchasePopup
import io.flowpub.androidsdk.navigator.AdvancedSettings
import io.flowpub.androidsdk.navigator.HotZone
import io.flowpub.androidsdk.navigator.HotZoneGeometry
import io.flowpub.androidsdk.navigator.Navigator
import io.flowpub.androidsdk.navigator.ReadingMode
import io.flowpub.androidsdk.navigator.Rect
import io.flowpub.androidsdk.navigator.SelectedHighlightInfo
import io.flowpub.androidsdk.navigator.SelectionInfo
import io.flowpub.androidsdk.navigator.ViewSettings
import io.flowpub.androidsdk.publication.Link
import io.flowpub.androidsdk.publication.Location
import io.flowpub.androidsdk.publication.Locator
import io.flowpub.androidsdk.publication.Publication
import io.flowpub.androidsdk.publication.PublicationTypes
import io.flowpub.androidsdk.webview.ThirdPartyAssetsHandler
import io.flowpub.androidsdk.webview.WebView
import okhttp3.internal.toHexString
import timber.log.Timber
import java.io.File
import java.util.HashMap
import java.util.UUID
import javax.inject.Inject

/**
 * Implements the font, table-of-contents and font-family popup listeners, so those popups call
 * back straight into this fragment; the overrides further down are those callbacks.
 */
class BookReaderFragment : BaseFragment(),
    BookFontPopup.Listener,
    BookContentPopup.Listener,
    FontFamilyPopup.Listener {

    companion object {
        private const val TAG = "Book"

        /**
         * Three seconds, in milliseconds, before autoHideToolbarRunnable hides the chrome; it is
         * used after opening the book, after a seek-bar jump and after a table-of-contents jump.
         */
        private const val DELAY_TOOLBAR_INITIAL_HIDE = 3000L

        /**
         * Factory that takes a ready argument bundle; the bundle must hold a serializable Book
         * under "book" and may hold "is_sample".
         */
        fun newInstance(args: Bundle) = BookReaderFragment().apply {
            arguments = args
        }
    }

    /**
     * Read lazily from the arguments on first use; the unchecked cast throws if the "book" entry
     * is missing or is not a Book.
     */
    private val book by lazy { args.getSerializable("book") as Book }
    /**
     * Sample flag requested by the caller and passed to viewModel.init; it differs from
     * isSampleContent, which comes from the loaded data and drives the get-book button and the
     * purchase popup.
     */
    private val isSample by lazy { args.getBoolean("is_sample", false) }

    @Inject
    lateinit var openBookHelper: OpenBookHelper

    @Inject
    lateinit var viewModel: BookReaderViewModel

    @Inject
    lateinit var bookReaderLocationCalculator: BookReaderLocationCalculator

    /**
     * Local server that serves the book files to the web view; it is started in bindData and
     * stopped by hideReader and by the purchase flow.
     */
    private var webserver: WebServer? = null
    /**
     * Set only inside the openPublication closure, so a non-null value means the navigator has
     * been asked to open the book; every reader of it null-checks.
     */
    internal var publication: Publication? = null
    internal var progress: Dialog? = null
    internal var seekBar: SeekBar? = null

    private var mainContainer: View? = null
    private var toolbar: Toolbar? = null
    private var titleTextView: TextView? = null
    private var subtitleTextView: TextView? = null
    private var bookReaderContainer: FrameLayout? = null
    private var popupBackground: View? = null

    private var bottomFullscreenContainer: View? = null
    private var fullscreenBookmarkImageView: ImageView? = null
    private var fullscreenPercentageTextView: TextView? = null

    private var bottomContainer: View? = null
    private var bookmarkImageView: ImageView? = null
    private var fontImageView: View? = null
    private var bookContentImageView: View? = null
    private var searchImageView: View? = null
    private var locationTextView: TextView? = null
    private var percentageTextView: TextView? = null
    private var chapterTextView: TextView? = null

    private var buttonTopContainer: View? = null
    private var getBookButton: MaterialButton? = null

    private var fontPopup: BookFontPopup? = null
    private var highlightPopup: BookHighlightPopup? = null
    /**
     * True while the user drags the seek bar, so the resulting location change does not hide the
     * toolbar; locationChangedHandler clears it after each location update.
     */
    private var trackingTouchOnSeekBar: Boolean = false
    private var isSampleContent = false
    /**
     * Ensures the sample-end purchase popup is shown at most once per fragment instance, even if
     * the last page is reported again.
     */
    private var hasShownPurchasePopup: Boolean = false

    /**
     * Scroll offset of the search results list, saved when the search popup closes and handed back
     * on the next opening so the list returns to the same place.
     */
    private var latestSearchScrollOffset: Int = 0

    internal var navigator: Navigator? = null
    /**
     * One shared Runnable instance, so removeCallbacks can cancel a pending hide that was posted
     * earlier with postDelayed.
     */
    internal val autoHideToolbarRunnable = Runnable {
        toggleToolbar(false)
    }

    /**
     * Serializes Locator objects to the JSON strings that the navigator's open and goTo calls
     * take.
     */
    private val gson = GsonBuilder().create()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run before onCreateView, because that method already calls
        // viewModel.init.
        BooksComponent.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        // Starts loading the book data in the view model before the layout exists; the results
        // arrive through the LiveData observed in subscribeToViewModelUpdated.
        viewModel.init(book, isSample)
        val view = inflater.inflate(R.layout.book_reader, container, false)

        mainContainer = view.findViewById(R.id.main_container)
        toolbar = view.findViewById(R.id.book_reader_toolbar)
        titleTextView = view.findViewById(R.id.toolbar_title_text_view)
        subtitleTextView = view.findViewById(R.id.toolbar_subtitle_text_view)
        bookReaderContainer = view.findViewById(R.id.book_reader_container)
        popupBackground = view.findViewById(R.id.popup_background)

        bottomFullscreenContainer = view.findViewById(R.id.bottom_fullscreen_container)
        fullscreenBookmarkImageView = view.findViewById(R.id.book_reader_fullscreen_bookmark_image_view)
        fullscreenPercentageTextView = view.findViewById(R.id.book_reader_fullscreen_percentage_text_view)

        bottomContainer = view.findViewById(R.id.bottom_container)
        fontImageView = view.findViewById(R.id.book_reader_font_image_view)
        bookContentImageView = view.findViewById(R.id.book_reader_book_content_image_view)
        bookmarkImageView = view.findViewById(R.id.book_reader_bookmark_image_view)
        searchImageView = view.findViewById(R.id.book_reader_search_image_view)
        locationTextView = view.findViewById(R.id.book_reader_location_text_view)
        percentageTextView = view.findViewById(R.id.book_reader_percentage_text_view)
        seekBar = view.findViewById(R.id.book_reader_seek_bar)
        chapterTextView = view.findViewById(R.id.book_reader_chapter_text_view)

        buttonTopContainer = view.findViewById(R.id.book_reader_button_top_container)
        getBookButton = view.findViewById(R.id.book_reader_get_book_button)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag(TAG).d("BookReaderFragment | onDestroy")

        // Cancels a pending auto-hide so it cannot run after the view references below are set to
        // null.
        HandlerHolder.getHandler().removeCallbacks(autoHideToolbarRunnable)

        // Listeners are detached before destroy so that no navigator callback reaches this
        // fragment while it is being torn down.
        removeNavigatorListeners()
        navigator?.destroy()
        navigator = null

        publication = null
        progress = null

        mainContainer = null
        toolbar = null
        titleTextView = null
        subtitleTextView = null
        bookReaderContainer = null
        popupBackground = null

        bottomFullscreenContainer = null
        fullscreenBookmarkImageView = null
        fullscreenPercentageTextView = null

        bottomContainer = null
        bookmarkImageView = null
        fontImageView = null
        bookContentImageView = null
        searchImageView = null
        locationTextView = null
        percentageTextView = null
        seekBar = null
        chapterTextView = null

        buttonTopContainer = null
        getBookButton = null
    }

    override fun onDetach() {
        super.onDetach()
        // Tells the view model that the reader is gone, once the fragment leaves its activity
        // rather than on each view teardown.
        viewModel.onViewClosed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        titleTextView?.text = book.title
        subtitleTextView?.text = book.authorName

        // Passes the current search result, so a loaded search reopens with its previous query and
        // any other state starts with an empty query.
        searchImageView?.setOnClickListener {
            showSearchPopup(it, viewModel.searchResultLiveData.value)
        }

        bookmarkImageView?.setOnClickListener {
            onBookmarkClicked()
        }

        fullscreenBookmarkImageView?.setOnClickListener {
            onBookmarkClicked()
        }

        // Only the table-of-contents and font popups report an opening to the view model; the
        // matching closings come through the onFontPopupClosed, onFontFamilyPopupClosed and
        // onPopupClosed callbacks.
        bookContentImageView?.setOnClickListener {
            showTocPopup(it)
            trackOpenPopup()
        }

        fontImageView?.setOnClickListener {
            showFontPopup(it)
            trackOpenPopup()
        }

        getBookButton?.setOnClickListener {
            showPurchasePopup()
        }

        bottomContainer?.setOnTouchListener { _, _ ->
            //Added to prevent layout from reaction on touch event
            true
        }

        // Subscribing last means a Loaded result that is already cached runs bindData with every
        // view and click listener in place.
        subscribeToViewModelUpdated()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // After a rotation or another configuration change the chrome is hidden and the font popup
        // dropped, because it was anchored to the old layout.
        toggleToolbar(false)
        removeFontPopup()
    }

    private fun bindData(
        data: License,
        file: File,
        encManifest: EncryptionManifest?,
        isSampleContent: Boolean,
        readingLocation: BookReadingLocation
    ) {
        // Stored in a field because toggleToolbar and locationChangedHandler read it later to show
        // the get-book button and the sample-end purchase prompt.
        this.isSampleContent = isSampleContent
        val webserver = WebServer(
            activity?.assets,
            data,
            file,
            encManifest,
            ServiceLocator.getInstance().generalInfo
        )
        // The server has to be running before its manifest URL is handed to the publication loader
        // below.
        webserver.start()

        this.webserver = webserver

        try {
            // Loads asynchronously and reports through the callback; the catch block only sees
            // exceptions thrown while starting the load, and errors passed to the callback are
            // shown in a dialog instead.
            Publication.makePublication(
                requireActivity(),
                PublicationTypes.Readium,
                this.webserver?.getURLAppendPath("manifest.json") ?: ""
            ) { p, error ->
                if (error != null) {
                    AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.error_dialog_title)
                        .setMessage(error.message)
                        .show()
                } else if (p == null) {
                    AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.error_dialog_title)
                        .setMessage("No publication")
                        .show()
                } else {
                    // The view model learns about the publication before the navigator exists,
                    // before any location callback can reach it.
                    this.viewModel.onPublicationLoaded(p)
                    // The web view factory has to know the asset path handlers before
                    // makeNavigator creates the web view from it.
                    val webviewFactory = configurePathHandlers(WebView.Factory)
                    val navigator = Navigator.makeNavigator(requireActivity(), webviewFactory)
                    bookReaderContainer?.addView(navigator.webView)
                    navigator.webView.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    // Registers the font style sheets that the font-family popup's choices rely
                    // on, before the publication opens.
                    navigator.setCustomStyleSheets(BookFontPopup.fontPaths)

                    val userSettings = ServiceLocator.getInstance().userSettings

                    // Restores the saved font, size, reading mode, spread and alignment into the
                    // first ViewSettings; each parse in the view model may return null.
                    val fontFamily = userSettings.booksFontFamily
                    val fontSize = userSettings.booksFontSize
                    val readingMode = viewModel.parseReadingMode(userSettings.booksReadingMode)
                    val spreadMode = viewModel.parseSpreadMode(userSettings.booksSpreadMode)
                    val textAlignment = viewModel.parseTextAlignment(userSettings.booksTextAlignment)
                    userSettings.booksLineHeight

                    val viewSettings = ViewSettings(
                        50,
                        fontFamily = fontFamily,
                        fontSize = fontSize,
                        spread = spreadMode,
                        axis = readingMode,
                        textAlignment = textAlignment,
                        appearance = AdvancedSettings.ON
                    )

                    // Opens the publication at the given locator and wires the reader handlers to the navigator
                    val openPublication: (Locator?) -> Unit = { startLocator ->
                        publication = p
                        navigator.addLocationChangedHandler(locationChangedHandler)
                        navigator.addSelectionChangedHandler(selectionChangedHandler)
                        navigator.addHighlightSelectedHandler(highlightsSelectedHandler)
                        navigator.addOnViewportResizeStartImmediateHandler(onViewportResizeStartImmediateHandler)
                        navigator.addOnViewportResizedHandler(onViewportResizedHandler)
                        navigator.addHotZone(leftTapHotZone)
                        navigator.addHotZone(rightTapHotZone)
                        navigator.addHotZone(middleHotZone)
                        navigator.openPublication(p, viewSettings, startLocator?.let { gson.toJson(it) })
                        bindSeekBar()
                        readingMode?.let { changeReadingMode(it) }
                        toggleToolbar(true)
                        HandlerHolder.getHandler().postDelayed(autoHideToolbarRunnable, DELAY_TOOLBAR_INITIAL_HIDE)
                    }

                    // Converts the local and remote saved positions into page numbers through the
                    // calculator; a missing position counts as 0, so with no remote record both
                    // sides use position 0.
                    val fromLocation =
                        bookReaderLocationCalculator.calculateLocation(readingLocation.local?.locations?.position ?: 0, p.size()).first
                    val toLocation =
                        bookReaderLocationCalculator.calculateLocation(readingLocation.remote?.locations?.position
                            ?: 0, p.size()).first

                    // The dialog appears only when the two saved positions land on different
                    // pages: Yes opens at the remote locator and No at the local one.
                    if (fromLocation != toLocation) {
                        showBookReadingPositionDialog(
                            fromLocation,
                            toLocation,
                            readingLocation.date,
                            readingLocation.time,
                            readingLocation.deviceName,
                            { openPublication(readingLocation.remote) },
                            { openPublication(readingLocation.local) }
                        )
                    } else {
                        // Same page on both sides, so the local locator is used with no prompt.
                        openPublication(readingLocation.local)
                    }

                    // The field is set after openPublication has been called with the local
                    // variable; fragment methods that read the field see the navigator once this
                    // callback returns.
                    this.navigator = navigator
                }
            }
        } catch (t: Throwable) {
            // The error dialog's callback finishes the screen, because without a publication there
            // is nothing left to show.
            Timber.e(t)
            showErrorAlertDialog(t.message ?: "Error") {
                finish()
            }
        }
    }

    fun bindSeekBar() {
        // The seek bar's range is the publication's absolute position count, so seek bar progress
        // and locator positions use the same units.
        seekBar?.max = publication?.size() ?: 0
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This field shadows the fragment's progress dialog field; inside the listener,
            // this.progress means the last dragged position.
            var progress = 0
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                trackingTouchOnSeekBar = true
                HandlerHolder.getHandler().removeCallbacks(autoHideToolbarRunnable)
            }

            // The navigator moves only when the drag ends; once the jump completes, the toolbar
            // auto-hide is scheduled again.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                navigator?.goToLocationWithAbsolutePosition(progress) { _, _ ->
                    HandlerHolder.getHandler().postDelayed(autoHideToolbarRunnable, DELAY_TOOLBAR_INITIAL_HIDE)
                }
            }

            // Updates the chapter label on every change, during the drag as well, so the label
            // shows where the thumb would land.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                this.progress = progress
                updateSeekBarChapter(progress)
            }
        })
    }

    fun updateSeekBarChapter(position: Int) {
        // Resolves an absolute position to a locator and shows its title as the chapter name; if
        // it cannot be resolved the label keeps its old text.
        publication?.resolveAbsolutePosition(position)?.let {
            chapterTextView?.text = it.title
        }
    }

    /**
     * Maps the "/ThirdParty/" path on one asset domain to a ThirdPartyAssetsHandler, so the web
     * view's requests for those paths go to that handler.
     */
    private fun configurePathHandlers(factory: WebView.Factory): WebView.Factory {
        val thirdPartyHandler =
            ThirdPartyAssetsHandler("ThirdParty", requireActivity())
        val handlers = HashMap<String, ThirdPartyAssetsHandler>()
        handlers["/ThirdParty/"] = thirdPartyHandler
        factory.setHandlersForDomain("assets.flowpub.io", handlers)
        return factory
    }

    private fun showFontPopup(anchorView: View, quick: Boolean = false) {
        // Dismisses any earlier font popup first, so at most one is open and fontPopup always
        // points at the one showing.
        removeFontPopup()

        fontPopup = BookFontPopup(
            ContextThemeWrapper(
                view?.context,
                R.style.Theme_Pressreader
            ), this
        ).apply {
            setReadingModeSelected(ServiceLocator.getInstance().userSettings.booksReadingMode)
            setSpreadModeSelected(ServiceLocator.getInstance().userSettings.booksSpreadMode)
            setTextAlignmentSelected(ServiceLocator.getInstance().userSettings.booksTextAlignment)
            setTextSpacingSelected(ServiceLocator.getInstance().userSettings.booksLineHeight)

            // quick is true only when onBackFromFontFamilyPopup reopens this popup, which then
            // uses the reopen animation.
            animationStyle =
                if (quick) R.style.DropupReopenPopupAnimation else R.style.DropupPopupAnimation
            showAsDropDown(anchorView)
        }
    }

    private fun showTocPopup(anchorView: View) {
        // Builds a fresh snapshot of the current position, table of contents, bookmarks,
        // highlights and publication size each time, so the popup reflects the state at the moment
        // of the tap.
        BookContentPopup(
            ContextThemeWrapper(view?.context, R.style.Theme_Pressreader_Base_DayNight),
            BookContentPopup.BookContent(
                book = book,
                currentLocation = viewModel.currentReadingPosition,
                bookLinks = viewModel.toc,
                bookLinksPositions = publication?.getTocPositionList() ?: emptyList(),
                bookmarks = viewModel.bookContent.bookmarks,
                highlights = viewModel.bookContent.highlights,
                publicationSize = publication?.size() ?: 0
            ),
            this,
            bookReaderLocationCalculator,
            publication?.size() ?: 0
        ).apply {
            animationStyle = R.style.DropdownPopupAnimation
            showAsDropDown(anchorView)
        }
    }

    private fun showSearchPopup(anchorView: View, searchResult: Resource<BookSearchResult>?) {
        // Only a Loaded result has a query to restore; Loading, Error and Uninitialized all start
        // an empty search.
        val initialQuery = when (searchResult) {
            is Resource.Loaded -> searchResult.data.query
            else -> ""
        }
        showSearchPopup(anchorView, initialQuery)
    }

    private fun showSearchPopup(anchorView: View?, initialQuery: String = "") {
        // Returns without a popup when there is no anchor view, for example when onSearchClicked
        // runs after searchImageView was set to null.
        if (anchorView == null) return
        BookSearchPopup(
            ContextThemeWrapper(view?.context, R.style.Theme_Pressreader_Base_DayNight),
            bookReaderLocationCalculator
        ).apply {
            animationStyle = R.style.DropdownPopupAnimation
            bind(
                viewLifecycleOwner,
                publication,
                initialQuery,
                latestSearchScrollOffset,
                object : BookSearchPopup.Listener {
                    // Dismissing with clearHighlightsByDismiss removes the search marks from the
                    // page and resets the result to Uninitialized, so the next opening starts with
                    // an empty query.
                    override fun onPopupClosed(verticalScrollOffset: Int, clearHighlightsByDismiss: Boolean) {
                        hidePopupBackground()
                        latestSearchScrollOffset = verticalScrollOffset
                        if (clearHighlightsByDismiss) {
                            navigator?.removeHighlights(viewModel.getSearchHighlightsId())
                            viewModel.searchResultLiveData.value = Resource.Uninitialized()
                        }
                    }

                    override fun onBookSearchQueryChanged(query: String) {
                        viewModel.bookSearch(query, publication)
                    }

                    override fun getSearchResult(): LiveData<Resource<BookSearchResult>> {
                        return viewModel.searchResultLiveData
                    }

                    // Clears the earlier search marks, then jumps to the hit's absolute position;
                    // for a link starting at 4000 with a hit 37 positions in, this resolves 4037.
                    override fun onBookEntityClicked(bookSearchEntity: BookSearchEntity, searchResult: BookSearchResult) {
                        navigator?.removeHighlights(viewModel.getSearchHighlightsId())
                        publication?.let { pub ->
                            val bookLocation =
                                pub.resolveAbsolutePosition(bookSearchEntity.bookLinkStartPosition + bookSearchEntity.searchQueryRelativePosition)
                            bookLocation?.let {
                                navigator?.goToLocationWithLocatorJSON(gson.toJson(it)) { }
                            }
                        }
                    }
                })
        }.also {
            it.showAsDropDown(anchorView)
            showPopupBackground()
        }
    }

    private fun showEditHighlightPopup(selectedHighlightInfo: SelectedHighlightInfo) {
        // Uses only the first tapped highlight, and shows the edit popup only if the view model
        // has a stored annotation with the same id.
        val highlight = selectedHighlightInfo.highlights.firstOrNull() ?: return
        viewModel.bookContent.highlights.highlights.firstOrNull { it.id == highlight.id }?.let { annotation ->
            showHighlightPopup(
                bookHighlightContent = BookHighlightPopup.BookHighlightContent(
                    highlightId = annotation.id,
                    text = annotation.text,
                    start = annotation.start.toLocator(),
                    end = annotation.end.toLocator(),
                    selectedColor = HighlightColor(annotation.color)
                ),
                rects = highlight.rects
            )
        }
    }

    private fun showHighlightPopup(bookHighlightContent: BookHighlightPopup.BookHighlightContent, rects: List<Rect>) {
        // Hides the chrome and drops any earlier highlight popup without clearing the selection,
        // since this popup is about to act on that selection.
        toggleToolbar(false)
        removeHighlightPopup(false)
        // The listener saves changes through the view model and mirrors them on the navigator, so
        // the stored highlights and the drawn ones stay in step.
        highlightPopup = BookHighlightPopup(
            ContextThemeWrapper(activity, R.style.Theme_Pressreader),
            bookHighlightContent,
            object : BookHighlightPopup.Listener {
                override fun performAction(action: BookHighlightPopup.BookHighlightAction) {
                    when (action) {
                        is BookHighlightPopup.BookHighlightAction.Add -> {
                            viewModel.addOrUpdateHighlight(action.bookSingleHighlight)
                            addHighlightToNavigator(action.bookSingleHighlight)
                        }

                        is BookHighlightPopup.BookHighlightAction.Update -> {
                            viewModel.addOrUpdateHighlight(action.bookSingleHighlight)
                            updateHighlightOnNavigator(action.bookSingleHighlight)
                        }

                        is BookHighlightPopup.BookHighlightAction.Remove -> {
                            onHighlightDeleted(action.bookSingleHighlight)
                            highlightPopup?.dismiss()
                        }
                    }
                }

                override fun onSearchClicked(text: String) {
                    navigator?.clearSelection()
                    // The selection is cleared before the search popup opens, with the selected
                    // text as its initial query.
                    showSearchPopup(searchImageView, text)
                }
            }).apply {
            isFocusable = false
        }
        // The popup is placed using the selection or highlight rects inside the navigator's web
        // view.
        highlightPopup?.showAtLocation(navigator?.webView, rects)
    }

    private fun showPurchasePopup() {
        // Confirming tears down the server and the navigator, then closes the screen with a result
        // that asks the caller to open the book's details.
        BookPurchasePopup.show(requireView(), BookPurchasePopup.Content.Reader, object : BookPurchasePopup.Listener {
            override fun onOkClicked() {
                webserver?.stop()
                removeNavigatorListeners()
                navigator?.destroy()
                navigator = null
                publication = null
                finishWithOpeningBookDetails()
            }
        })
    }

    override fun onBackFromFontFamilyPopup() {
        // The font-family popup's back action reopens the font popup using the quick reopen
        // animation.
        fontImageView?.let { showFontPopup(it, true) }
    }

    override fun onTapFontFamily() {
        fontImageView?.let { anchorView ->
            FontFamilyPopup(
                ContextThemeWrapper(
                    view?.context,
                    R.style.Theme_Pressreader
                ), this
            ).apply {
                animationStyle = R.style.DropupPopupAnimation
                showAsDropDown(anchorView)
            }
        }
    }

    /**
     * The stored size is changed first, then only the new font size is pushed to the navigator in
     * a partial ViewSettings.
     */
    override fun onTapFontIncrease() {
        val userSettings = ServiceLocator.getInstance().userSettings
        userSettings.increaseBooksFontSize()
        navigator?.setViewSettings(ViewSettings(fontSize = userSettings.booksFontSize))
    }

    override fun onTapFontDecrease() {
        val userSettings = ServiceLocator.getInstance().userSettings
        userSettings.decreaseBooksFontSize()
        navigator?.setViewSettings(ViewSettings(fontSize = userSettings.booksFontSize))
    }

    /**
     * The chosen font applies to the navigator at once and is saved so that the next bindData
     * restores it.
     */
    override fun onFontSelected(font: String) {
        navigator?.setViewSettings(ViewSettings(fontFamily = font))
        ServiceLocator.getInstance().userSettings.booksFontFamily = font
    }

    /**
     * An unparseable mode string changes nothing; otherwise the mode is applied, saved and used to
     * recolour the surrounding chrome.
     */
    override fun onReadingModeChanged(readingMode: String) {
        viewModel.parseReadingMode(readingMode)?.let {
            navigator?.setViewSettings(ViewSettings(axis = it))
            ServiceLocator.getInstance().userSettings.booksReadingMode = readingMode
            changeReadingMode(it)
        }
    }

    override fun onSpreadModeChanged(spreadMode: String) {
        viewModel.parseSpreadMode(spreadMode)?.let {
            navigator?.setViewSettings(ViewSettings(spread = it))
            ServiceLocator.getInstance().userSettings.booksSpreadMode = spreadMode
        }
    }

    /**
     * The alignment is saved through the view model instead of userSettings directly; an
     * unparseable value is ignored.
     */
    override fun onTextAlignmentChanged(textAlignment: BookTextAlignment) {
        viewModel.parseTextAlignment(textAlignment)?.let {
            navigator?.setViewSettings(ViewSettings(textAlignment = it, appearance = AdvancedSettings.ON))
            viewModel.setTextAlignment(textAlignment)
        }
    }

    /**
     * The multiplier is applied and then saved through the view model.
     */
    override fun onLineHeightChanged(lineHeight: BookLineHeight) {
        navigator?.setViewSettings(
            ViewSettings(
                lineHeightMultiple = lineHeight.value, appearance = AdvancedSettings.ON
            )
        )
        viewModel.setLineHeight(lineHeight)
    }

    override fun onTapTocItem(item: BookLink) {
        // Removing before posting restarts the auto-hide countdown instead of queuing a second
        // hide.
        HandlerHolder.getHandler().removeCallbacks(autoHideToolbarRunnable)
        HandlerHolder.getHandler().postDelayed(autoHideToolbarRunnable, DELAY_TOOLBAR_INITIAL_HIDE)
        publication?.let { pub ->
            val bookLocation = pub.resolveLink(item.link)
            bookLocation?.let {
                navigator?.goToLocationWithLocatorJSON(gson.toJson(it)) { }
            }
        }
    }

    /**
     * A bookmark's start location is converted to a Locator and serialized for the navigator jump;
     * the empty callback ignores the result.
     */
    override fun onBookmarkClicked(singleBookmark: BookSingleBookmark) {
        val startLocation = singleBookmark.startLocation
        navigator?.goToLocationWithLocatorJSON(gson.toJson(startLocation.toLocator())) { }
    }

    override fun onBookmarkDelete(singleBookmark: BookSingleBookmark) {
        viewModel.deleteBookmark(singleBookmark)
    }

    override fun onHighlightClicked(singleHighlight: BookSingleHighlight) {
        navigator?.goToLocationWithLocatorJSON(gson.toJson(singleHighlight.start.toLocator())) { }
    }

    /**
     * Removes the drawn mark and then the stored record, so both sides drop the same id.
     */
    override fun onHighlightDeleted(singleHighlight: BookSingleHighlight) {
        navigator?.removeHighlight(singleHighlight.id)
        viewModel.deleteHighlight(singleHighlight)
    }

    /**
     * All three close callbacks report to the view model, balancing the onPopupsOpened calls made
     * in trackOpenPopup.
     */
    override fun onFontPopupClosed() {
        viewModel.onPopupsClosed()
    }

    override fun onFontFamilyPopupClosed() {
        viewModel.onPopupsClosed()
    }

    override fun onPopupClosed() {
        viewModel.onPopupsClosed()
    }

    /**
     * Runs on every finished selection and hands the work to the shared handler; the activity
     * check skips it once the fragment is detached.
     */
    internal val selectionChangedHandler: (SelectionInfo) -> Unit = { selectionInfo ->
        HandlerHolder.getHandler().post {
            if (activity == null) {
                return@post
            }

            val content = selectionInfo.content
            val rects = selectionInfo.rects
            // Maps the selection start to a publication locator through its relative position and
            // href, and keeps the navigator's own start when there is no publication or the lookup
            // fails.
            val start = publication?.let { pub ->
                val startLocator =
                    pub.resolveRelativePosition(
                        selectionInfo.start.locations?.relativePosition ?: 0,
                        Link(href = selectionInfo.start.href)
                    )
                startLocator ?: selectionInfo.start
            } ?: selectionInfo.start
            val end = selectionInfo.end

            val publisherHighlights = selectionInfo.highlights

            val selectedText = SelectionInfo(content, rects, start, end, publisherHighlights)

            // A new selection gets a random UUID as its prospective highlight id, and no colour,
            // so the popup treats it as an Add rather than an Update.
            showHighlightPopup(
                BookHighlightPopup.BookHighlightContent(
                    highlightId = UUID.randomUUID().toString(),
                    text = selectedText.content,
                    start = selectedText.start,
                    end = selectedText.end,
                    selectedColor = null
                ), selectedText.rects
            )

            // From now on any change to the selection closes the popup, without clearing the
            // selection and without unregistering these changing handlers.
            navigator?.addSelectionChangingHandler(selectionChangingHandler)
        }
    }

    private val selectionChangingHandler: (SelectionInfo) -> Unit = { _: SelectionInfo ->
        HandlerHolder.getHandler().post { removeHighlightPopup(false, false) }
    }

    internal val highlightsSelectedHandler: (SelectedHighlightInfo) -> Unit = { selectedHighlightInfo: SelectedHighlightInfo ->
        HandlerHolder.getHandler().post {
            showEditHighlightPopup(selectedHighlightInfo)
        }
    }

    /**
     * While the viewport resizes, the reader container is hidden behind a progress dialog;
     * onViewportResizedHandler reverses both steps.
     */
    internal val onViewportResizeStartImmediateHandler: (Boolean) -> Unit = { _: Boolean ->
        HandlerHolder.getHandler().post {
            showProgressDialog(null)
            bookReaderContainer?.toGone()
        }
    }

    internal val onViewportResizedHandler: (Boolean) -> Unit = { _: Boolean ->
        HandlerHolder.getHandler().post {
            hideProgressDialog()
            bookReaderContainer?.toVisible()
        }
    }

    /**
     * Not posted to the handler like the other callbacks. A move away from a known position closes
     * the chrome and the font popup, unless the move came from a seek-bar drag or is the first
     * position reported.
     */
    internal val locationChangedHandler: (List<Locator>) -> Unit = locationChanged@{ location: List<Locator> ->
        if (location.first() != viewModel.currentReadingPosition) {
            if (viewModel.currentReadingPosition != null && !trackingTouchOnSeekBar) {
                toggleToolbar(false)
                removeFontPopup()
            }
        }
        // Any page movement closes the highlight popup, clears the selection and removes the
        // selection-changing handlers.
        removeHighlightPopup()
        trackingTouchOnSeekBar = false
        viewModel.onReadingLocationChanged(location)
        if (location.isNotEmpty()) {
            location.first().locations?.position?.let {
                seekBar?.progress = it
                updateSeekBarChapter(it)
                updateBookLocation(it)
            }

            // For sample content, reaching a page whose second locator is the last page opens the
            // purchase prompt, at most once because of hasShownPurchasePopup.
            if (location[1].isLastPage() && isSampleContent && !hasShownPurchasePopup) {
                showPurchasePopup()
                hasShownPurchasePopup = true
            }
        }
    }

    /**
     * Tap zone that first closes an open highlight popup; only when none is open does it turn back
     * a page.
     */
    internal val leftTapHotZone = HotZone(
        HotZoneGeometry(1.0, 0.2, 0.0, 0.0)
    ) {
        HandlerHolder.getHandler().post {
            when {
                highlightPopup != null -> removeHighlightPopup()
                else -> navigator?.goBackward { _, _ -> }
            }
        }
    }

    /**
     * Mirror of the left zone: it closes an open highlight popup or else turns forward a page.
     */
    internal val rightTapHotZone = HotZone(
        HotZoneGeometry(1.0, 1.0, 0.0, 0.8)
    ) {
        HandlerHolder.getHandler().post {
            when {
                highlightPopup != null -> removeHighlightPopup()
                else -> navigator?.goForward { _, _ -> }
            }
        }
    }

    /**
     * Closes an open highlight popup, otherwise cancels any pending auto-hide and flips the chrome
     * using toggleToolbar's default argument.
     */
    internal val middleHotZone = HotZone(
        HotZoneGeometry(1.0, 0.8, 0.0, 0.2)
    ) {
        HandlerHolder.getHandler().post {
            when {
                highlightPopup != null -> removeHighlightPopup()
                else -> {
                    HandlerHolder.getHandler().removeCallbacks(autoHideToolbarRunnable)
                    toggleToolbar()
                }
            }
        }
    }

    /**
     * Marks one search hit as a span within its resource href; both locators carry relative
     * positions in the position field.
     */
    private fun addHighlightToNavigator(searchQuery: String, bookSearchEntity: BookSearchEntity) {
        val id = bookSearchEntity.id
        val location = bookSearchEntity.href
        val startLocator = Locator(
            href = location,
            locations = Location(position = bookSearchEntity.searchQueryRelativePosition)
        )
        // The end is the start plus the query length, so a hit at 120 for "ocean" spans 120 to
        // 125.
        val endSearchRelativePosition = bookSearchEntity.searchQueryRelativePosition + searchQuery.length
        val endLocator = Locator(
            href = location,
            locations = Location(position = endSearchRelativePosition)
        )

        val color: Int = ContextCompat.getColor(requireActivity(), R.color.highlight_link)
        // toHexString gives the ARGB value without a prefix and substring(2) drops the alpha pair,
        // so an opaque 0xFF3366CC becomes "#3366cc".
        val hexColor = "#${color.toHexString().substring(2)}"

        addHighlightToNavigator(id, startLocator, endLocator, hexColor)
    }

    private fun addHighlightToNavigator(singleHighlight: BookSingleHighlight) {
        addHighlightToNavigator(
            singleHighlight.id,
            singleHighlight.start.toLocator(),
            singleHighlight.end.toLocator(),
            singleHighlight.color
        )
    }

    /**
     * Every add path clears the selection afterwards, which removes the native selection that was
     * left from creating the highlight.
     */
    private fun addHighlightToNavigator(id: String, startLocator: Locator, endLocator: Locator, color: String) {
        navigator?.let {
            it.addHighlight(id, startLocator, endLocator, color)
            it.clearSelection()
        }
    }

    /**
     * Only the colour of an existing highlight changes; its span stays as drawn.
     */
    private fun updateHighlightOnNavigator(singleHighlight: BookSingleHighlight) {
        navigator?.let {
            it.updateHighlight(singleHighlight.id, singleHighlight.color)
            it.clearSelection()
        }
    }

    private fun trackOpenPopup() {
        viewModel.onPopupsOpened()
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop with the view and re-register when
     * onViewCreated runs again.
     */
    private fun subscribeToViewModelUpdated() {
        viewModel.bookReaderDetailsLiveData.observe(viewLifecycleOwner) { resourceBookInfo ->
            when (resourceBookInfo) {
                is Resource.Loading -> {
                    // The dialog is kept in progress so the Error branch can dismiss it.
                    progress = showProgressDialog(null)
                }
                is Resource.Error -> {
                    progress?.dismiss()
                    showErrorAlertDialog(resourceBookInfo.message) {
                        requireActivity().finish()
                    }
                }
                is Resource.Loaded -> {
                    // Each Loaded value tears down any previous reader before bindData builds a
                    // new server, publication and navigator.
                    hideReader()
                    val data = resourceBookInfo.data
                    bindData(data.license, data.bookFile, data.encryptionManifest, data.isSample, data.readingLocation)
                }
                else -> {}
            }
        }

        // Recolours both bookmark icons whenever the current page's bookmark state changes.
        viewModel.bookmarkLiveData.observe(viewLifecycleOwner) { isBookmarked ->
            val colorPrimary = if (isBookmarked) R.color.colorPrimary else R.color.colorOnSecondary
            val drawableId = if (isBookmarked) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
            // The colour is resolved only when both bookContentImageView and bookmarkImageView
            // exist, so after onDestroyView nothing is updated.
            bookContentImageView?.let { view ->
                @ColorInt val color = ContextCompat.getColor(view.context, colorPrimary)
                bookmarkImageView?.let {
                    it.setImageDrawable(ContextCompat.getDrawable(it.context, drawableId))
                    fullscreenBookmarkImageView?.setImageDrawable(
                        ContextCompat.getDrawable(
                            it.context,
                            drawableId
                        )
                    )
                    DrawableCompat.setTint(it.drawable, color)
                    // The fullscreen icon's tint also depends on the reading mode, so it goes
                    // through the overload that reads the saved mode.
                    changeFullscreenBookmarkIconTint(isBookmarked)
                }
            }
        }

        // Each result entity is drawn as a search highlight using the query length for its end.
        viewModel.searchHighlightLiveData.observe(viewLifecycleOwner) { bookSearchResult ->
            bookSearchResult.result.forEach {
                addHighlightToNavigator(bookSearchResult.query, it)
            }
        }
    }

    /**
     * Fills the page label and both percentage labels from the calculator's current and total page
     * for an absolute position.
     */
    fun updateBookLocation(pos: Int) {
        val (currentPage, totalPages) = bookReaderLocationCalculator.calculateLocation(pos, publication?.size() ?: 0)

        locationTextView?.text = getString(R.string.book_reader_page_format, currentPage, totalPages)
        // Integer division rounds down: page 37 of 250 gives 3700 / 250 = 14, which is shown as
        // "14%" on tablets and "(14%)" on phones.
        val percentage = currentPage * 100 / totalPages
        val format = if (GlobalConfiguration.isTablet()) "%d%%" else "(%d%%)"
        percentageTextView?.text = String.format(format, percentage)
        fullscreenPercentageTextView?.text = String.format("%d%%", percentage)
        // Made visible here again because hideReader hides it while the reader is rebuilt.
        fullscreenPercentageTextView?.visibility = View.VISIBLE
    }

    private fun hidePopupBackground() {
        togglePopupBackground(false)
    }

    private fun showPopupBackground() {
        togglePopupBackground(true)
    }

    private fun togglePopupBackground(show: Boolean) {
        popupBackground?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Without an argument the call flips the current state, since visible defaults to whether the
     * toolbar is hidden. The fullscreen footer and bookmark show exactly when the chrome is
     * hidden.
     */
    internal fun toggleToolbar(visible: Boolean = toolbar?.visibility == View.GONE) {
        bottomFullscreenContainer?.visibility = if (visible) View.GONE else View.VISIBLE
        fullscreenBookmarkImageView?.visibility = if (!visible) View.VISIBLE else View.GONE
        toolbar?.visibility = if (visible) View.VISIBLE else View.GONE
        bottomContainer?.visibility = if (visible) View.VISIBLE else View.GONE
        // The get-book controls appear only with the chrome and only for sample content.
        buttonTopContainer?.visibility = if (visible && isSampleContent) View.VISIBLE else View.GONE
        getBookButton?.visibility = if (visible && isSampleContent) View.VISIBLE else View.GONE
    }

    private fun onBookmarkClicked() {
        // Asynchronous, so the bookmark is toggled only if the navigator returns a location
        // without an error.
        navigator?.getLocation { locator: List<Locator>?, error: Exception? ->
            if (locator != null && error == null) {
                // The seek bar's progress is also resolved to a locator and passed with the
                // navigator location, so the view model gets both forms of the current position.
                val locatorByPosition = seekBar?.let { publication?.resolveAbsolutePosition(it.progress) }
                viewModel.onTapBookmark(locator, locatorByPosition)
            }
        }
    }

    /**
     * Picks a background and text colour pair for each of the three reading modes and applies them
     * to the container and to the fullscreen percentage label.
     */
    fun changeReadingMode(readingMode: ReadingMode) {
        val (backgroundColor, textColor) = when (readingMode) {
            ReadingMode.Day -> R.color.book_reader_reading_mode_day_background to R.color.book_reader_reading_mode_day_text
            ReadingMode.Sepia -> R.color.book_reader_reading_mode_sepia_background to R.color.book_reader_reading_mode_sepia_text
            ReadingMode.Night -> R.color.book_reader_reading_mode_night_background to R.color.book_reader_reading_mode_night_text
        }

        mainContainer?.let { it.setBackgroundColor(ContextCompat.getColor(it.context, backgroundColor)) }
        fullscreenPercentageTextView?.let { it.setTextColor(ContextCompat.getColor(it.context, textColor)) }

        changeFullscreenBookmarkIconTint(readingMode)
    }

    private fun changeFullscreenBookmarkIconTint(readingMode: ReadingMode) {
        changeFullscreenBookmarkIconTint(readingMode, viewModel.bookmarkLiveData.value ?: false)
    }

    private fun changeFullscreenBookmarkIconTint(isBookmarked: Boolean) {
        changeFullscreenBookmarkIconTint(
            viewModel.parseReadingMode(ServiceLocator.getInstance().userSettings.booksReadingMode),
            isBookmarked
        )
    }

    /**
     * Green when bookmarked; otherwise the icon takes the background colour of the current mode,
     * with the day colour used for an unknown or null mode.
     */
    private fun changeFullscreenBookmarkIconTint(readingMode: ReadingMode?, isBookmarked: Boolean) {
        val tintColor =
            if (isBookmarked)
                R.color.pressreader_main_green
            else when (readingMode) {
                ReadingMode.Day -> R.color.book_reader_reading_mode_day_background
                ReadingMode.Sepia -> R.color.book_reader_reading_mode_sepia_background
                ReadingMode.Night -> R.color.book_reader_reading_mode_night_background
                else -> R.color.book_reader_reading_mode_day_background
            }
        fullscreenBookmarkImageView?.let {
            DrawableCompat.setTint(it.drawable, ContextCompat.getColor(it.context, tintColor))
        }
    }

    /**
     * Clears the location handler, the highlight-selection handler, all tap zones and the
     * viewport-tap handler on the navigator, if one exists.
     */
    private fun removeNavigatorListeners() {
        navigator?.removeLocationChangedHandler()
        navigator?.removeHighlightSelectedHandler(highlightsSelectedHandler)
        navigator?.removeAllHotZones()
        navigator?.removeOnViewportTappedHanlder()
    }

    /**
     * By default this also clears the text selection and drops the selection-changing handlers;
     * selectionChangingHandler passes false for both so the user's adjusted selection survives.
     */
    private fun removeHighlightPopup(clearSelection: Boolean = true, removeSelectionHandler: Boolean = true) {
        highlightPopup?.dismiss()
        highlightPopup = null
        if (clearSelection) navigator?.clearSelection()
        if (removeSelectionHandler) navigator?.removeSelectionChangingHandlers()
    }

    private fun removeFontPopup() {
        fontPopup?.dismiss()
        fontPopup = null
    }

    /**
     * Asks whether to jump to a position saved on another device; the dialog cannot be cancelled,
     * so one of the two callbacks always runs and opens the publication.
     */
    private fun showBookReadingPositionDialog(
        fromLocation: Int,
        toLocation: Int,
        date: String,
        time: String,
        deviceName: String?,
        yesCallback: () -> Unit,
        noCallback: () -> Unit
    ) {
        // The argument order must match the placeholders of the string resource; toLocation is
        // passed twice because the format uses it in two places.
        val message = getString(
            R.string.book_reader_reading_position_message,
            fromLocation,
            toLocation,
            deviceName,
            date,
            time,
            toLocation
        )

        AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.book_reader_reading_position_title))
            .setMessage(message)
            .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                yesCallback()
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.btn_no)) { dialog, _ ->
                noCallback()
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Stops the server and destroys the navigator, then removes its web view from the container so
     * a new one can be added by bindData.
     */
    private fun hideReader() {
        webserver?.stop()
        removeNavigatorListeners()
        navigator?.destroy()
        bookReaderContainer?.removeAllViews()
        toggleToolbar(false)
        navigator = null
        publication = null
        fullscreenPercentageTextView?.visibility = View.GONE
        // INVISIBLE instead of GONE keeps the icon's space in the layout while it is hidden.
        fullscreenBookmarkImageView?.visibility = View.INVISIBLE
    }

    /**
     * Hands the caller RESULT_OK with "open_details" true and the book id as a string, then
     * finishes the activity.
     */
    private fun finishWithOpeningBookDetails() {
        requireActivity().run {
            val data = Intent().apply {
                putExtra("open_details", true)
                putExtra("book", book.id.toString())
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
