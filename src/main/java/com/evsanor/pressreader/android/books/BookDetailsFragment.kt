/*
 * Shows the details screen for one book, whose id comes from the "book_id" argument. onCreateView
 * injects dependencies, gets the view model, calls init(bookId), binds every view once and then
 * subscribes to three LiveData streams. The main book resource switches the page between the
 * loading view, the error text and the content. Each Loaded result goes through bindData, which
 * rebuilds the chips, cover, description, buttons and lists. A second stream fills the more-books
 * list, and a download-state stream updates the progress view and rebinds the buttons. View
 * references live in nullable fields that are set in bindView and cleared in onDestroyView.
 */
package com.evsanor.pressreader.android.books

import android.app.Dialog
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.button.MaterialButton
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.core.HandlerHolder
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookContentAvailability
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookContributor
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem
import com.evsanor.pressreader.android.core.cobranding.presentation.CoBrandingBannerView
import com.evsanor.pressreader.android.core.cobranding.presentation.HotZoneLogoView
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.core.cobranding.presentation.model.NotificationTitlesItem
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver
import com.evsanor.pressreader.android.core.graphics.glide.transformation.FitXYTransformation
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.isEllipsized
import com.evsanor.pressreader.android.extenstions.isViewVisible
import com.evsanor.pressreader.android.extenstions.smoothScrollTo
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.onboarding.LogoLoaderDrawable
import com.evsanor.pressreader.android.publications.books.adapter.BookDetailsAdapter
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import com.evsanor.pressreader.android.utils.extensions.removeLast
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.vm.DownloadProgressVM
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.decoration.DividerItemDecoration
import com.evsanor.pressreader.android.view.decoration.MarginDimens
import com.evsanor.pressreader.android.view.decoration.VerticalSpacesItemDecoration

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

/**
 * Every view field is nullable and is reached through ?. calls, so callbacks that run after
 * onDestroyView has cleared the fields do nothing instead of touching a destroyed view.
 */
class BookDetailsFragment : BaseFragment() {

    /**
     * The underlined show-more/show-less toggle. Only the global layout listener in bindData makes
     * it visible, and only once the description is found to be ellipsized.
     */
    var expansionTextView: TextView? = null

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    @Inject
    lateinit var openBookHelper: OpenBookHelper

    /**
     * Read lazily from the arguments. A missing "book_id" gives an empty string, which is still
     * passed to init and reloadBookDetails.
     */
    private val bookId: String by lazy {
        arguments?.getString("book_id").orEmpty()
    }
    /**
     * Assigned in onCreateView before bindView runs, so the retry listener and the observers find
     * it initialized.
     */
    private lateinit var bookViewModel: BookDetailsViewModel
    /**
     * Cleared in onDestroyView. clear() disposes the held subscriptions but leaves the container
     * usable for a recreated view.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Parent of the series, author and genre chips. bindData adds and removes the chip views here,
     * while the Flow helpers only hold their ids.
     */
    private var constraintContainer: ConstraintLayout? = null
    private var bookDetailsToolbar: Toolbar? = null
    private var toolbarTitleTextView: TextView? = null
    private var toolbarSubtitleTextView: TextView? = null
    private var scrollView: NestedScrollView? = null
    private var thumbnailImageView: ImageView? = null
    private var thumbnailTitleTextView: TextView? = null
    private var thumbnailAuthorTextView: TextView? = null
    private var hotZoneLogo: HotZoneLogoView? = null
    /**
     * Holds the ids of the current series chips in referencedIds. bindData uses these ids to find
     * and remove the old chips before it adds new ones.
     */
    private var seriesFlow: Flow? = null
    private var bookTitleTextView: TextView? = null
    private var bookSubtitleTextView: TextView? = null
    private var authorFlow: Flow? = null
    private var genresFlow: Flow? = null
    private var getBookButton: MaterialButton? = null
    private var sampleButton: MaterialButton? = null
    /**
     * The description heading, used as the scroll target when the description collapses. The body
     * text is in bookDescriptionTextView.
     */
    private var descriptionTextView: View? = null
    private var bookDescriptionTextView: TextView? = null
    private var bookDetailsRecyclerView: RecyclerView? = null
    private var progressDialog: Dialog? = null
    private var moreBooksRecyclerView: RecyclerView? = null
    private var moreBooksProgressBar: ProgressBar? = null
    private var downloadProgress: DownloadProgressView? = null
    private var loadingStatusView: LoadingStatusView? = null
    private var coBrandingBanner: CoBrandingBannerView? = null

    /**
     * Whether the description is shown in full. Each toggle click flips it, and a later bindData
     * call does not reset it.
     */
    private var isDescriptionExpanded = false

    /**
     * Injection must come first because viewModelProvider is an injected lateinit. bindView runs
     * before observeViewModel, so an already Loaded value delivered on subscription finds the
     * views assigned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View {
        PublicationsControllerComponent.component.inject(this)

        // Scoped to the fragment's viewModelStore, so the same BookDetailsViewModel instance is
        // returned while the fragment lives, including across view recreation.
        bookViewModel = ViewModelProvider(viewModelStore, viewModelProvider)
            .get(BookDetailsViewModel::class.java)
        bookViewModel.init(bookId)

        return inflater.inflate(R.layout.book_details, container, false)
            .apply {
                bindView(this)
                // The observers use viewLifecycleOwner, so they stop with the view and are added
                // again on the next onCreateView.
                observeViewModel()
            }
    }

    /**
     * Disposes the subscriptions and drops every view reference, so a fragment that outlives its
     * view does not hold on to the old view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        compositeDisposable.clear()

        constraintContainer = null
        bookDetailsToolbar = null
        toolbarTitleTextView = null
        toolbarSubtitleTextView = null
        scrollView = null
        thumbnailImageView = null
        thumbnailTitleTextView = null
        thumbnailAuthorTextView = null
        hotZoneLogo = null
        seriesFlow = null
        bookTitleTextView = null
        bookSubtitleTextView = null
        authorFlow = null
        genresFlow = null
        getBookButton = null
        sampleButton = null
        descriptionTextView = null
        bookDescriptionTextView = null
        expansionTextView = null
        bookDetailsRecyclerView = null
        progressDialog = null
        moreBooksRecyclerView = null
        moreBooksProgressBar = null
        downloadProgress = null
        loadingStatusView = null
        coBrandingBanner = null
    }

    /**
     * Looks up each view once. The toolbar navigation click finishes the screen, the toggle text
     * is underlined through paintFlags, and the loading view's button reloads the same bookId.
     */
    private fun bindView(view: View) {
        constraintContainer = view.findViewById(R.id.constraintContainer)
        bookDetailsToolbar = view.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener { finish() }
        }
        toolbarTitleTextView = view.findViewById(R.id.toolbar_title_text_view)
        toolbarSubtitleTextView = view.findViewById(R.id.toolbar_subtitle_text_view)
        scrollView = view.findViewById(R.id.book_details_scroll_view)
        seriesFlow = view.findViewById(R.id.series_flow)
        bookTitleTextView = view.findViewById(R.id.book_title_text_view)
        bookSubtitleTextView = view.findViewById(R.id.book_subtitle_text_view)
        authorFlow = view.findViewById(R.id.authors_flow)
        genresFlow = view.findViewById(R.id.genres_flow)
        getBookButton = view.findViewById(R.id.get_book_button)
        sampleButton = view.findViewById(R.id.sample_button)
        descriptionTextView = view.findViewById(R.id.book_description_text_view)
        bookDescriptionTextView = view.findViewById(R.id.book_description)
        // A nullable lookup. If the layout has no such id, expansionTextView stays null and all
        // toggle behaviour is skipped.
        expansionTextView = view.findViewById<TextView?>(R.id.expansion_text_view)?.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        bookDetailsRecyclerView = view.findViewById(R.id.book_details_recycler_view)
        thumbnailImageView = view.findViewById(R.id.book_details_thumbnail)
        thumbnailTitleTextView = view.findViewById(R.id.book_details_thumbnail_title)
        thumbnailAuthorTextView = view.findViewById(R.id.book_details_thumbnail_author)
        hotZoneLogo = view.findViewById(R.id.hotzone_logo_view)
        moreBooksRecyclerView = view.findViewById(R.id.more_books_recycler_view)
        moreBooksProgressBar = view.findViewById(R.id.more_books_progress_bar)
        downloadProgress = view.findViewById(R.id.download_progress)
        // A non-null typed lookup whose button serves as the retry action shown alongside Error
        // state.
        loadingStatusView = view.findViewById<LoadingStatusView>(R.id.book_loading_status_view)
            .apply {
                button.setOnClickListener {
                    bookViewModel.reloadBookDetails(bookId)
                }
            }
        coBrandingBanner = view.findViewById(R.id.coBrandingBannerView)
    }

    private fun observeViewModel() {
        // Loading shows the spinner and hides the content. Loaded binds all data before it swaps
        // visibility. Error shows the message with the true flag and keeps the content hidden.
        bookViewModel.bookLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Resource.Loading -> {
                    loadingStatusView?.apply {
                        showProgress()
                        toVisible()
                    }
                    scrollView?.toGone()
                }
                is Resource.Loaded -> {
                    // Runs on every Loaded emission, for example after a retry, so bindData must
                    // be repeatable. It removes the old chips first and installs new adapters.
                    bindData(
                        book = it.data.book,
                        myLibraryBookItem = it.data.myLibraryBookItem,
                        downloadProgressVM = it.data.downloadProgressVM,
                        contentAvailability = it.data.contentAvailability,
                        coBrandingConfigurationItem = it.data.coBrandingConfigurationItem
                    )
                    loadingStatusView?.toGone()
                    scrollView?.toVisible()
                }
                is Resource.Error -> {
                    loadingStatusView?.showText(it.message, true)
                    scrollView?.toGone()
                }
                else -> {}
            }
        })

        // The BooksListAdapter is only created in bindData. A Loaded that arrives before any book
        // Loaded finds no such adapter, so the safe cast skips the items, although the visibility
        // still changes.
        bookViewModel.moreBooksLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Resource.Loading -> {
                    moreBooksProgressBar?.visibility = View.VISIBLE
                    moreBooksRecyclerView?.visibility = View.GONE
                }
                is Resource.Loaded -> {
                    (moreBooksRecyclerView?.adapter as? BooksListAdapter)?.apply {
                        // Replaces the whole list and redraws every row, since no diffing is done.
                        items = it.data
                        notifyDataSetChanged()
                    }
                    moreBooksProgressBar?.visibility = View.GONE
                    moreBooksRecyclerView?.visibility = View.VISIBLE
                }
                is Resource.Error -> {
                    moreBooksProgressBar?.visibility = View.GONE
                    // On error only the spinner is hidden. The list keeps whatever visibility it
                    // had, and a short toast shows the message.
                    Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        })

        // Availability comes from the currently loaded book resource. When the book is not loaded
        // it falls back to Paid, which always hides the progress view.
        bookViewModel.downloadingStateLiveData.observe(viewLifecycleOwner, Observer { callback ->
            val myLibraryBookItem = callback.item as? MyLibraryBookItem
            val loaded = (bookViewModel.bookLiveData.value as? Resource.Loaded<BookDetailsViewModel.BookDetails>)
            val contentAvailability = loaded?.data?.contentAvailability
                ?: BookContentAvailability.Paid
            // Only Free and Available content is downloadable here. For example, a Paid book or a
            // callback with isSample set hides the progress view.
            val isAbleToDownload = contentAvailability is BookContentAvailability.Free
                || contentAvailability is BookContentAvailability.Available
            if (!callback.isSample && isAbleToDownload) {
                downloadProgress?.apply {
                    visibility = View.VISIBLE
                    if (myLibraryBookItem != null) {
                        val book = myLibraryBookItem.book
                        if (book != null) {
                            // The progress model is rebuilt from the callback's book. With no
                            // library item or no book, the view is made visible but not rebound.
                            bind(bookViewModel.buildDownloadProgressVM(book))
                        }
                    }
                }
            } else {
                downloadProgress?.visibility = View.GONE
            }
            // Rebinds the buttons with the callback's book, so their labels and click actions
            // follow the latest library state.
            myLibraryBookItem?.book?.let { bindButtons(it, contentAvailability) }
        })
    }

    /**
     * Fills all content views from one Loaded result. Chips are rebuilt from scratch, the toolbar
     * title follows the scroll position, the cover loads from previewUrl or falls back to a text
     * placeholder, and then the sponsor logo, fact strip, description, buttons, more-books list
     * and banner are set.
     */
    private fun bindData(
        book: Book,
        myLibraryBookItem: MyLibraryBookItem?,
        downloadProgressVM: DownloadProgressVM?,
        contentAvailability: BookContentAvailability,
        coBrandingConfigurationItem: CoBrandingConfigurationItem?
    ) {
        // сначала удаляем старые TextView и только потом добавляем новые
        seriesFlow?.referencedIds?.let {
            // Each old chip is found in the container by its id and removed. setReferencedIds
            // below is only called when the new book has chips of that kind.
            for (seriesViewId in it) {
                constraintContainer?.removeView(constraintContainer?.findViewById(seriesViewId))
            }
        }
        authorFlow?.referencedIds?.let {
            for (authorViewId in it) {
                constraintContainer?.removeView(constraintContainer?.findViewById(authorViewId))
            }
        }
        genresFlow?.referencedIds?.let {
            for (genresViewId in it) {
                constraintContainer?.removeView(constraintContainer?.findViewById(genresViewId))
            }
        }

        toolbarTitleTextView?.text = book.title
        toolbarSubtitleTextView?.text = book.authorName

        // On every scroll, the toolbar title and subtitle are hidden while any part of the in-page
        // title is visible. They are shown once getLocalVisibleRect reports it fully off-screen.
        scrollView?.setOnScrollChangeListener { _, _, _, _, _ ->
            val rect = Rect()
            scrollView?.getHitRect(rect)
            if (bookTitleTextView?.getLocalVisibleRect(rect) == true) {
                toolbarTitleTextView?.visibility = View.GONE
                toolbarSubtitleTextView?.visibility = View.GONE
            } else {
                toolbarTitleTextView?.visibility = View.VISIBLE
                toolbarSubtitleTextView?.visibility = View.VISIBLE
            }
        }

        // Appends a width query picked by ImageSizeResolver.findNearestByWidth from the thumbnail
        // dimension in pixels. A null previewUrl leaves thumbnailUrl null, which leads to the
        // placeholder branch.
        val thumbnailUrl = book.previewUrl?.let {
            "$it?width=${ImageSizeResolver.findNearestByWidth(resources.getDimensionPixelOffset(R.dimen.book_details_thumbnail_width))}"
        }

        if (!thumbnailUrl.isNullOrEmpty()) {
            // One drawable serves as both placeholder and error image. The transform first
            // stretches the image to the view's layout-param size, using 0 when that is null, then
            // rounds the corners.
            val logoPlaceholder = LogoLoaderDrawable()
            thumbnailImageView?.let {
                Glide.with(requireActivity())
                    .load(thumbnailUrl)
                    .placeholder(logoPlaceholder)
                    .error(logoPlaceholder)
                    .transform(
                        FitXYTransformation(
                            thumbnailImageView?.layoutParams?.width ?: 0,
                            thumbnailImageView?.layoutParams?.height ?: 0
                        ),
                        RoundedCorners(GlobalConfiguration.getDimensionSize(4))
                    )
                    .into(it)
            }
        } else {
            // With no cover URL, the generic placeholder is cropped to fill the view, and the
            // title and author are set as text over it.
            thumbnailImageView?.setImageResource(R.drawable.books_placeholder)
            thumbnailImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
            thumbnailTitleTextView?.text = book.title
            thumbnailAuthorTextView?.text = book.authorName
        }

        // Only Free and Available carry a sponsor, taken from the purchase product and the access
        // status respectively. Paid and NoProducts hide the hot-zone logo.
        val sponsor = when (contentAvailability) {
            is BookContentAvailability.Free -> contentAvailability.bookPurchaseProduct.sponsor
            is BookContentAvailability.Available -> contentAvailability.bookAccessStatus.sponsor
            else -> null
        }
        hotZoneLogo?.apply {
            if (sponsor != null) {
                // Starts from an empty titles item and sets only sponsorBy to the sponsor name.
                bind(NotificationTitlesItem.empty().copy(sponsorBy = sponsor.name))
                toVisible()
            } else {
                toGone()
            }
        }

        bookTitleTextView?.text = book.title
        // The subtitle view is only ever made visible here, never hidden.
        if (book.subtitle.isNotNullNorEmpty()) {
            bookSubtitleTextView?.text = book.subtitle
            bookSubtitleTextView?.toVisible()
        }

        // Ids of the newly created chips. mutableSetOf keeps insertion order, so the Flow lays the
        // chips out in the order of book.series.
        val seriesViewIds = mutableSetOf<Int>()
        book.series?.forEach { serie ->
            val title = serie.title
            val number = serie.number
            // A series becomes a chip only when it has a title and a non-empty number, formatted
            // with books_details_series_format. For example, a series with a null or empty number
            // is skipped.
            if (title != null && number != null && number.isNotEmpty()) {
                val seriesText =
                    getString(R.string.books_details_series_format, title, number)
                val seriesTextView = getBookSeriesTextView(
                    serie.id,
                    seriesText
                )
                seriesViewIds.add(seriesTextView.id)
                constraintContainer?.addView(seriesTextView)
            }
        }
        if (seriesViewIds.isNotEmpty()) {
            seriesFlow?.setReferencedIds(seriesViewIds.toIntArray())
        }

        val authorsViewIds = mutableSetOf<Int>()
        book.contributors?.forEach {
            // Only contributors flagged as authors that have a non-empty name become chips.
            if (it.isAuthor && it.name.isNotNullNorEmpty()) {
                val authorTextView = getBookAuthorTextView(it)
                authorsViewIds.add(authorTextView.id)
                constraintContainer?.addView(authorTextView)
            }
        }
        if (authorsViewIds.isNotEmpty()) {
            authorFlow?.setReferencedIds(authorsViewIds.toIntArray())
        }

        val categoriesViewIds = mutableSetOf<Int>()
        book.categories?.forEach {
            // A category only needs a non-null name, so an empty name still produces a chip.
            if (it.name != null) {
                val bookCategoryTextView = getBookCategoryTextView(it)
                categoriesViewIds.add(bookCategoryTextView.id)
                constraintContainer?.addView(bookCategoryTextView)
            }
        }
        if (categoriesViewIds.isNotEmpty()) {
            genresFlow?.setReferencedIds(categoriesViewIds.toIntArray())
        }

        // A horizontal strip of facts from getBookDetailsItems, separated by dividers that have
        // top and bottom margins.
        bookDetailsRecyclerView?.apply {
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    R.color.colorDivider,
                    R.dimen.book_details_separator_size,
                    MarginDimens(
                        top = R.dimen.book_details_separator_margin_top,
                        bottom = R.dimen.book_details_separator_margin_bottom
                    ),
                    DividerItemDecoration.Orientation.HORIZONTAL
                )
            )
            adapter = BookDetailsAdapter(getBookDetailsItems(book))
        }
        bookDescriptionTextView?.let {
            // The description first goes through removeWrappingLastParagraphTag and is then parsed
            // in compact HTML mode. A null description becomes an empty string.
            it.text = Html.fromHtml(
                removeWrappingLastParagraphTag(book.description),
                Html.FROM_HTML_MODE_COMPACT
            )
            // After each layout pass, the listener checks whether the description is cut off. The
            // first time it is, the listener removes itself and reveals the toggle. If the text is
            // never ellipsized, the listener stays registered and the toggle stays hidden.
            it.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    if (it.isEllipsized()) {
                        it.viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                        expansionTextView?.toVisible()
                    }
                }
            })
        }

        // Collapsing restores three lines with an end ellipsis and then scrolls back to the
        // description heading if it is off-screen. Expanding removes the line limit and the
        // ellipsis. The flag flips after either branch.
        expansionTextView?.setOnClickListener {
            if (isDescriptionExpanded) {
                expansionTextView?.text = getString(R.string.books_description_show_more)
                bookDescriptionTextView?.maxLines = 3
                bookDescriptionTextView?.ellipsize = TextUtils.TruncateAt.END
                // The 150 ms delay gives the shortened text time to lay out before the visibility
                // check runs.
                HandlerHolder.getHandler().postDelayed({
                    descriptionTextView?.let { description ->
                        if (scrollView?.isViewVisible(description) == false) {
                            scrollView?.smoothScrollTo(description)
                        }
                    }
                }, 150)
            } else {
                expansionTextView?.text = getString(R.string.books_description_show_less)
                bookDescriptionTextView?.maxLines = Integer.MAX_VALUE
                bookDescriptionTextView?.ellipsize = null
            }
            isDescriptionExpanded = !isDescriptionExpanded
        }

        // Sets the button labels and click actions from the loaded availability.
        // downloadingStateLiveData may call bindButtons again later.
        bindButtons(book, contentAvailability)

        // Callbacks for the more-books rows. See-all opens a filtered publications list, a book
        // tap opens another details screen through the dialog router with its cid as "book_id",
        // and load-more hands the row to loadMoreBooks.
        val listener = object : BooksListItemView.BooksListItemViewListener {

            override fun onSeeAllClicked(filter: NewspaperFilter) {
                pageController.openPublicationsList(
                    routerFragment, filter, false, false
                )
            }

            override fun onBookClicked(book: Book) {
                val args = Bundle()
                args.putString("book_id", book.cid)
                ServiceLocator.getInstance().navigationController.openBookDetailsFragment(
                    dialogRouter,
                    args
                )
            }

            override fun loadMore(booksListItem: BooksListItem) {
                bookViewModel.loadMoreBooks(booksListItem)
            }
        }
        moreBooksRecyclerView?.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                VerticalSpacesItemDecoration(
                    this@BookDetailsFragment.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)
                )
            )
            // A fresh adapter replaces the old one on every bindData call. Rows shown for a
            // previous result are dropped until moreBooksLiveData emits again.
            adapter = BooksListAdapter(listener)
        }
        // The banner is made visible only when a configuration is present. Otherwise its
        // visibility is left as it was.
        coBrandingBanner?.let {
            if (coBrandingConfigurationItem != null) {
                it.bind(coBrandingConfigurationItem)
                it.toVisible()
            }
        }
    }

    /**
     * Hides the sample button and points both the main button and the cover tap at tryToOpenBook.
     * Free and Available get the read label. Paid and NoProducts get the get-book label and show
     * the sample button only if book.sample is non-null.
     */
    private fun bindButtons(book: Book, contentAvailability: BookContentAvailability) {
        val isSampleAvailable = book.sample != null
        sampleButton?.toGone()
        getBookButton?.setOnClickListener { tryToOpenBook(book, contentAvailability) }
        thumbnailImageView?.setOnClickListener { tryToOpenBook(book, contentAvailability) }
        when (contentAvailability) {
            is BookContentAvailability.Free -> {
                getBookButton?.text = getString(R.string.books_details_button_read)
            }
            is BookContentAvailability.Available -> {
                getBookButton?.text = getString(R.string.books_details_button_read)
            }
            is BookContentAvailability.Paid,
            BookContentAvailability.NoProducts -> {
                if (isSampleAvailable) {
                    bindSampleButton(book)
                }
                getBookButton?.text = getString(R.string.books_details_button_get_book)
            }
        }
    }

    private fun bindSampleButton(book: Book) {
        sampleButton?.toVisible()
        // Opens the reader in sample mode.
        sampleButton?.setOnClickListener { openBookReaderView(book, true) }
    }

    /**
     * Builds the fact cells in a fixed order: pages, release date, language, publisher, ISBN and
     * seller, skipping each null field. For example, a book with only a page count and an ISBN
     * yields two items.
     */
    private fun getBookDetailsItems(book: Book): MutableList<BookDetailsAdapter.BookDetailsItem> {
        val bookDetailsItems = mutableListOf<BookDetailsAdapter.BookDetailsItem>()
        book.pageCount?.let { BookDetailsAdapter.BookDetailsItem.Pages(it) }
            ?.let { bookDetailsItems.add(it) }
        book.publicationDate?.let { BookDetailsAdapter.BookDetailsItem.Released(it) }
            ?.let { bookDetailsItems.add(it) }
        book.language?.let { BookDetailsAdapter.BookDetailsItem.Language(it) }
            ?.let { bookDetailsItems.add(it) }
        book.publisher?.name?.let { BookDetailsAdapter.BookDetailsItem.Publisher(it) }
            ?.let { bookDetailsItems.add(it) }
        book.isbn?.let { BookDetailsAdapter.BookDetailsItem.Isbn(it) }
            ?.let { bookDetailsItems.add(it) }
        book.supplier?.name?.let { BookDetailsAdapter.BookDetailsItem.Seller(it) }
            ?.let { bookDetailsItems.add(it) }
        return bookDetailsItems
    }

    /**
     * Each chip gets a freshly generated id so the Flow can reference it. A click opens the
     * publications list filtered by this series id, titled with the chip text.
     */
    private fun getBookSeriesTextView(seriesId: Int, seriesText: String): BookSeriesTextView {
        return BookSeriesTextView(requireContext()).apply {
            id = ViewCompat.generateViewId()
            text = seriesText
            setOnClickListener {
                val filter = createBooksFilter(
                    seriesText,
                    NewspaperFilter.BooksFilter(
                        NewspaperFilter.BooksFilter.Type.ALL,
                        seriesId = seriesId
                    )
                )
                pageController.openPublicationsList(
                    routerFragment,
                    filter,
                    false,
                    false
                )
            }
        }
    }

    private fun getBookAuthorTextView(bookContributor: BookContributor): BookAuthorTextView {
        return BookAuthorTextView(requireContext()).apply {
            id = ViewCompat.generateViewId()
            text = bookContributor.name
            setOnClickListener {
                // Filters all books by this contributor's id together with the fixed role code
                // "A01", titled with the contributor name.
                val filter = createBooksFilter(
                    bookContributor.name,
                    NewspaperFilter.BooksFilter(
                        NewspaperFilter.BooksFilter.Type.ALL,
                        contributorRole = "A01",
                        contributorId = bookContributor.id
                    )
                )
                pageController.openPublicationsList(
                    routerFragment,
                    filter,
                    false,
                    false
                )
            }
        }
    }

    private fun getBookCategoryTextView(bookCategory: BookCategory): BookCategoryTextView {
        return BookCategoryTextView(requireContext()).apply {
            id = ViewCompat.generateViewId()
            text = bookCategory.name
            setOnClickListener {
                // Filters all books by this category id, titled with the category name.
                val filter = createBooksFilter(
                    bookCategory.name,
                    NewspaperFilter.BooksFilter(
                        NewspaperFilter.BooksFilter.Type.ALL,
                        categoryId = bookCategory.id
                    )
                )
                pageController.openPublicationsList(
                    routerFragment,
                    filter,
                    false,
                    false
                )
            }
        }
    }

    /**
     * Logs a read event, then hands the book and its availability to openBookHelper. If the
     * activity yields no dialog router, only the analytics event happens.
     */
    private fun tryToOpenBook(
        book: Book,
        bookContentAvailability: BookContentAvailability
    ) {
        ServiceLocator.getInstance().analyticsTracker.PR_Book_Read(
            book.id,
            book.authorName,
            book.title.orEmpty()
        )
        NavigationController.getDialogRouter(activity)?.let {
            openBookHelper.openBookOrDownload(
                book = book,
                bookContentAvailability = bookContentAvailability,
                activity = requireActivity(),
                routerFragment = it,
                compositeDisposable = CompositeDisposable()
            )
        }
    }

    private fun openBookReaderView(book: Book, isSample: Boolean) {
        // The view model is told about the sample before the reader opens. Because
        // startActivityForResult is called on the activity, the result goes to the activity rather
        // than to this fragment.
        bookViewModel.onSampleClicked(book)
        val intent = ServiceLocator.getInstance().navigationController
            .getBookReaderView(book, isSample)
        requireActivity().startActivityForResult(
            intent,
            10001
        )
    }

    private fun removeWrappingLastParagraphTag(text: String?): String {
        // Applies removeLast with "<p>" and then "</p>". A null text yields an empty string, so
        // Html.fromHtml always receives a non-null value.
        return text?.removeLast("<p>")?.removeLast("</p>") ?: ""
    }

    companion object {
        /**
         * The args bundle should hold "book_id". Without it, bookId resolves to an empty string.
         */
        fun newInstance(args: Bundle?): BookDetailsFragment {
            return BookDetailsFragment().apply {
                arguments = args
            }
        }
    }
}
