/*
 * Bridges the radio playback service and the radio screen: the UI sends ViewAction and RadioAction
 * objects in, and state comes back out through three conflated channels exposed as flows.
 * ViewAction.Init must be processed first, because it binds the playback LiveData to a lifecycle
 * owner, starts the radio once the service reports a connection, and subscribes to data-provider
 * events on the RxBus. Each provider event then wires article, image and section callbacks that
 * push ViewState and RadioState updates. Playback controls go through the media controller's
 * transport controls, while section navigation goes directly to the current data provider.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapHelper
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.radio.R
import com.evsanor.pressreader.android.radio.events.ArticleChangedEvent
import com.evsanor.pressreader.android.radio.events.DataProviderEvent
import com.evsanor.pressreader.android.radio.model.IssueBuyingRequest
import com.evsanor.pressreader.android.radio.model.RadioArticle
import com.evsanor.pressreader.android.radio.model.RadioDataType
import com.evsanor.pressreader.android.radio.provider.HomeFeedRadioDataProvider
import com.evsanor.pressreader.android.radio.provider.IssueRadioDataProvider
import com.evsanor.pressreader.android.radio.provider.RadioDataProvider
import com.evsanor.pressreader.android.radio.v2.service.RadioServiceConnection
import com.evsanor.pressreader.android.radio.v2.util.TestIdlingResources
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.send
import com.evsanor.pressreader.android.view.listview.CommonListItem
import ep.odyssey.PdfDocument
import ep.odyssey.PdfDocumentController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import timber.log.Timber

class RadioViewModel @Inject constructor(
    private val serviceConnection: RadioServiceConnection,
    private val serviceManager: ServiceManager,
    private val readingMapHelper: ReadingMapHelper,
    private val analyticsTracker: AnalyticsService
) : ViewModel(), OnBeforeNextArticleListener {
    /**
     * Resolved once, on first use, and cached by lazy, so whatever the media controller is at that
     * moment, including null, is what every later control call uses.
     */
    private val transportControls: MediaControllerCompat.TransportControls? by lazy {
        serviceConnection.mediaController?.transportControls
    }
    val isRadioServiceConnected: LiveData<Boolean> by lazy { serviceConnection.isConnected }
    val installTts: LiveData<Boolean> by lazy { serviceConnection.installTts }
    val installTtsLanguage: LiveData<Boolean> by lazy { serviceConnection.installTtsLanguage }

    /**
     * CONFLATED keeps only the newest unreceived value, so a collector that falls behind sees the
     * latest state and not every step; receiveAsFlow hands each value to one collector only.
     */
    private val _viewState = Channel<ViewState>(Channel.CONFLATED)
    val viewState = _viewState.receiveAsFlow()
    private val _radioState = Channel<RadioState>(Channel.CONFLATED)
    val radioState = _radioState.receiveAsFlow()
    /**
     * The first value is the raw progress and the second is the remaining time in seconds,
     * computed in handleRadioProgressChanged.
     */
    private val _timeLineState = Channel<Pair<Int, Int>>(Channel.CONFLATED)
    val timeLineState = _timeLineState.receiveAsFlow()
    /**
     * Mirrors the service's reported playback state, but initRadio also sets it to true before the
     * service confirms, so playClick can briefly act on an assumed state.
     */
    var isPlaying = false
        private set
    var radioSections: List<CommonListItem>? = null
    private var libraryItem: MyLibraryItem? = null
    private var pdfDocumentController: PdfDocumentController? = null
    private var issueBuyingRequest: IssueBuyingRequest? = null

    /**
     * Whole seconds, converted from the milliseconds that the service reports.
     */
    private var currentTrackDuration = 0
    /**
     * -1 means no section has been announced yet, so the first article from a provider that has
     * sections always emits SectionChanged.
     */
    private var lastSection = -1
    private var currentArticleId = ""
    private var radioDataProvider: RadioDataProvider? = null
    private val compositeDisposable = CompositeDisposable()
    private val subscriptionCallback =
        object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {}
        }
    private var isLicensePurchased = false
    private var currentRadioItem: RadioArticle? = null

    /**
     * The observers are tied to the given lifecycle owner, and initRadio runs on every true
     * emission of the connection LiveData, so a reconnect sends the init command again.
     */
    private fun init(lifecycleOwner: LifecycleOwner, args: Bundle) {
        serviceConnection.playbackState.observe(lifecycleOwner, ::handlePlaybackStateChanged)
        serviceConnection.playbackDuration.observe(lifecycleOwner, ::handlePlaybackDurationChanged)
        serviceConnection.playbackProgress.observe(lifecycleOwner, ::handleRadioProgressChanged)

        isRadioServiceConnected.observe(lifecycleOwner) {
            if (it) initRadio(args)
        }
        // Publishes the stored rate up front so the speed control is correct before the user
        // changes it.
        setNewRadioState(RadioState.PlaybackRateChanged(ServiceLocator.getInstance().userSettings.playbackRate))
        // Events are moved to the main thread and then held for 500 ms before they are handled.
        compositeDisposable.add(
            RxBus.getDefault().observerFor(DataProviderEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { processDataProviderEvent(it) }
        )
    }

    /**
     * Replaces the active provider and registers this view model as its before-next listener, so
     * shouldPlayNextArticle can block advancing to articles the user cannot access.
     */
    private fun processDataProviderEvent(event: DataProviderEvent) {
        radioDataProvider = event.provider.also {
            it?.setBeforeNextArticleListener(this)
        }
        // A provider that is neither issue nor home-feed, including a null one, is treated as a
        // single article.
        val radioDataType = when (radioDataProvider) {
            is IssueRadioDataProvider -> RadioDataType.ISSUE
            is HomeFeedRadioDataProvider -> RadioDataType.HOME_FEED
            else -> RadioDataType.SINGLE_ARTICLE
        }
        setNewViewState(ViewState.RadioTypeDetected(radioDataType))
        setNewRadioState(RadioState.TimelineState(true))
        // The subscription returned by the provider is kept in compositeDisposable so that
        // onCleared releases it.
        radioDataProvider?.onArticleImageChanged {
            setNewViewState(ViewState.ArticleImageChanged(it))
        }?.let { compositeDisposable.add(it) }
        radioDataProvider?.let { provider ->
            provider.onArticleChanged {
                currentArticleId = it.article.id
                currentRadioItem = it.article
                setNewRadioState(RadioState.ArticleChanged(it))
                // Announces a section only when the index differs from the last one announced; for
                // example, with lastSection -1 and the first article in section 0, the section is
                // emitted and 0 is stored, and later articles in section 0 emit nothing.
                if (lastSection != provider.currentSection
                    && provider.sections != null
                ) {
                    val section =
                        provider.sections!![provider.currentSection]
                    setNewViewState(ViewState.SectionChanged(section))
                    lastSection = provider.currentSection
                }
                setNewViewState(
                    ViewState.ToolbarCurrentPositionLabel(
                        buildTitle(
                            it,
                            provider
                        )
                    )
                )
            }?.let { compositeDisposable.add(it) }
        }
        // Both the success and failure callbacks rebuild radioSections before the view state goes
        // out, so the UI reads a section list that matches the provider.
        radioDataProvider?.getData(
            {
                updateRadioSections()
                setNewViewState(
                    ViewState.NewRadioData(
                        it,
                        libraryItem,
                        pdfDocumentController,
                        currentRadioItem
                    )
                )
            },
            {
                updateRadioSections()
                setNewViewState(ViewState.NoRadioData)
            }
        )
    }

    private fun updateRadioSections() {
        // Each section becomes a list row with its title, its article count as text, and a
        // selected flag; for example, section 2 with five articles, while the current section is
        // 2, gives "5" and true.
        radioSections = radioDataProvider?.sections?.mapIndexed { index, section ->
            CommonListItem(
                0,
                0,
                section.title,
                "${getSectionArticles(index)?.size}",
                getCurrentSection() == index,
                null
            )
        }
    }
    /**
     * Called by the provider before it advances, and advancing is blocked only when access is
     * explicitly false. The method pauses playback and, if a primary service exists, emits a
     * buying request keyed by the issue cid followed by its date string. It returns false even
     * when no service is available.
     */
    override fun shouldPlayNextArticle(article: RadioArticle): Boolean {
        if (article.article?.accessGranted() == false) {
            transportControls?.pause()
            serviceManager.primaryService?.let {
                issueBuyingRequest = IssueBuyingRequest(
                    "${article.article?.issue?.cid}${article.article?.issue?.dateString}",
                    it
                )
                setNewViewState(ViewState.IssueBuyingRequired(issueBuyingRequest!!))
            }
            return false
        }
        return true
    }

    /**
     * Formats the article date with the localized date_format_1 pattern, or uses an empty string
     * when there is no date. It appends " · " and a section name when the current section can be
     * resolved, preferring the article's displaySection over the provider's section title. For
     * example, this gives "date · Sports", or just the date otherwise.
     */
    private fun buildTitle(articleChanged: ArticleChangedEvent, provider: RadioDataProvider) =
        (articleChanged.article.articleDate?.let {
            SimpleDateFormat(
                serviceManager.context.getString(R.string.date_format_1),
                Locale.getDefault()
            )
                .format(it)
        } ?: "").let {
            if (provider.checkCanResolveCurrentSection())
                String.format(
                    "%s \u00B7 %s",
                    it,
                    articleChanged.article.displaySection ?: provider.sections!![provider.currentSection].title,
                )
            else
                String.format(
                    "%s",
                    it
                )
        }

    /**
     * An index outside the section list, such as -1, throws inside runCatching and is logged and
     * reported as false, which is what keeps the !! on sections in buildTitle from being reached
     * with a bad index.
     */
    private fun RadioDataProvider.checkCanResolveCurrentSection() = runCatching {
        sections?.get(currentSection) != null
    }.onFailure {
        Timber.e(it)
    }.getOrElse { false }

    private fun handlePlaybackDurationChanged(duration: Int) {
        // Integer division drops the fraction, so 90500 ms becomes 90.
        currentTrackDuration = duration / 1000
        setNewRadioState(RadioState.Duration(currentTrackDuration))
    }

    private fun handleRadioProgressChanged(progress: Int) {
        // Progress is subtracted directly from the duration in seconds, and the result is clamped
        // at 0; for example, duration 120 and progress 30 give (30, 90). An unknown duration of 0
        // always yields 0 remaining.
        val totalTimeSec = if (currentTrackDuration != 0) {
            max(0, currentTrackDuration - progress)
        } else 0
        _timeLineState.send(viewModelScope, Pair(progress, totalTimeSec))
    }

    fun handlePlaybackStateChanged(state: PlaybackStateCompat) {
        // Buffering and NONE raise the test idling counter and PLAYING fully releases it, so a
        // test waits until playback actually starts. Reading-map pause timing starts on pause and
        // stops on play. Any other state is ignored.
        when (state.state) {
            PlaybackStateCompat.STATE_BUFFERING -> {
                TestIdlingResources.resource("radio")?.increment()
                setNewRadioState(RadioState.Buffering(true))
            }
            PlaybackStateCompat.STATE_PAUSED -> {
                setNewRadioState(RadioState.PlaybackState(false))
                setNewRadioState(RadioState.Buffering(false))
                isPlaying = false
                startReadingMapPausingTime()
            }
            PlaybackStateCompat.STATE_PLAYING -> {
                setNewRadioState(RadioState.PlaybackState(true))
                setNewRadioState(RadioState.Buffering(false))
                isPlaying = true
                TestIdlingResources.resource("radio")?.fullDecrement()
                stopReadingMapPausingTime()
            }
            PlaybackStateCompat.STATE_NONE -> {
                TestIdlingResources.resource("radio")?.increment()
            }
        }
    }


    /**
     * The issue cid, date and service name come from the launch bundle, and the whole bundle is
     * forwarded to the service unchanged. The buying request is prepared only when a service can
     * be resolved.
     */
    private fun initRadio(args: Bundle) {
        val issueCid = args.getString("issue_cid")
        val issueDate = args.getString("issue_date")
        val serviceName = args.getString("issue_service_name")
        val service = serviceManager.getByNameOrDefault(serviceName)
        if (service != null) {
            issueBuyingRequest = IssueBuyingRequest("$issueCid$issueDate", service)
        }
        serviceConnection.sendCommand("COMMAND_INIT_RADIO_PROVIDER", args)
        setNewRadioState(RadioState.PlaybackState(true))
        isPlaying = true
    }

    private fun sendCommand(command: String) {
        serviceConnection.sendCommand(command, Bundle())
    }

    /**
     * Disposes every Rx subscription first so that no provider callback can post state after the
     * scope is gone, then releases the connection and the reading map, and finally asks the
     * provider to persist its position.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
        serviceConnection.clear()
        serviceConnection.unsubscribe("parentId", subscriptionCallback)
        readingMapHelper.finish()

        // save radio state
        radioDataProvider?.saveState()
    }

    private fun playClick() {
        // Toggles based on the locally tracked isPlaying, not by querying the session.
        if (isPlaying) transportControls?.pause() else transportControls?.play()
    }

    private fun pauseClick() {
        transportControls?.pause()
    }

    /**
     * Resumes playback after a purchase only when it is currently stopped, so an active stream is
     * not toggled off.
     */
    private fun licensePurchased() {
        isLicensePurchased = true
        if (isPlaying.not()) playClick()
    }

    private fun playNextClick() {
        transportControls?.skipToNext()
    }

    private fun playPrevClick() {
        transportControls?.skipToPrevious()
    }

    private fun playNextSection() {
        radioDataProvider?.playNextSection()
    }

    private fun playPrevSection() {
        radioDataProvider?.playPrevSection()
    }

    /**
     * The idling counter rises here and is released by the next PLAYING state. Playback is started
     * if paused, so skipping ahead always leaves audio running; rewindClick does the same.
     */
    private fun fastForwardClick() {
        TestIdlingResources.resource("radio")?.increment()
        transportControls?.fastForward()
        if (isPlaying.not()) transportControls?.play()
    }

    private fun rewindClick() {
        TestIdlingResources.resource("radio")?.increment()
        transportControls?.rewind()
        if (isPlaying.not()) transportControls?.play()
    }

    private fun seekTo(seekTo: Int) {
        transportControls?.seekTo(seekTo.toLong())
    }

    private fun switchSpeed() {
        TestIdlingResources.resource("radio")?.increment()
        // Cycles 100 → 150 → 200 → 50 → 100. Any value outside 50, 150 and 200, including 100,
        // moves to 150.
        val speed = when (ServiceLocator.getInstance().userSettings.playbackRate) {
            50 -> 100
            150 -> 200
            200 -> 50
            else -> 150
        }

        // The new rate is stored before it is published and applied, so the next switch continues
        // from it.
        ServiceLocator.getInstance().userSettings.playbackRate = speed
        setNewRadioState(RadioState.PlaybackRateChanged(speed))
        setPlaybackSpeed(speed)
    }

    private fun setPlaybackSpeed(speed: Int) {
        // The session's speed is a multiple of normal speed, so the percentage 150 becomes 1.5f.
        transportControls?.setPlaybackSpeed(speed / 100f)
    }

    private fun goToSection(sectionId: Int) {
        radioDataProvider?.gotoSection(sectionId)
    }

    /**
     * These fall back to no section list, section -1 and article index 0 when no provider has
     * arrived yet.
     */
    fun getSectionArticles(sectionId: Int): List<RadioArticle>? = radioDataProvider?.getSectionArticles(sectionId)
    fun getCurrentSection(): Int = radioDataProvider?.currentSection ?: -1
    fun getCurrentArticleIndex(): Int = radioDataProvider?.currentArticleIndex ?: 0

    private fun startReadingMapPausingTime() {
        readingMapHelper.startReadingMapPausingTime()
    }

    private fun stopReadingMapPausingTime() {
        readingMapHelper.stopReadingMapPausingTime()
    }

    private fun clearMediaSession() {
        serviceConnection.clear()
    }

    private fun initPdfController(cid: String, date: String) {
        // The date must match yyyyMMdd, or SimpleDateFormat.parse throws.
        val dateParsed = SimpleDateFormat(
            "yyyyMMdd",
            Locale.US
        ).parse(date)
        libraryItem = ServiceLocator.getInstance().myLibraryCatalog.findItem(cid, dateParsed)
        if (libraryItem != null) {
            // A PDF controller is created only when PDF is supported and the local file passes its
            // consistency check, while the listen event is tracked for any item that was found.
            if (PdfDocument.isPDFSupported() && libraryItem!!.checkPdfFileConsistency()) {
                pdfDocumentController = PdfDocumentController(libraryItem)
            }
            analyticsTracker.PR_Listen(Newspaper.create(libraryItem))
        }
    }

    private fun setNewRadioState(state: RadioState) {
        _radioState.send(viewModelScope, state)
    }

    private fun setNewViewState(state: ViewState) {
        _viewState.send(viewModelScope, state)
    }

    /**
     * Logs the action's class name and dispatches it. Actions without a branch here are ignored.
     */
    fun processViewAction(action: ViewAction) {
        Timber.tag("RadioViewAction").d(action::class.java.simpleName)
        when (action) {
            is ViewAction.Init -> init(action.lifecycleOwner, action.args)
            is ViewAction.InitPdfController -> initPdfController(action.cid, action.date)
            is ViewAction.SendCommand -> sendCommand(action.command)
            is ViewAction.LicensePurchased -> licensePurchased()
            is ViewAction.ClearMediaSession -> clearMediaSession()
            else -> {}
        }
    }

    /**
     * Playback actions go to the transport controls, while section actions go to the current
     * provider and do nothing until one has arrived.
     */
    fun processRadioAction(action: RadioAction) {
        Timber.tag("RadioRadioAction").d(action::class.java.simpleName)
        when (action) {
            is RadioAction.PlayClick -> playClick()
            is RadioAction.PauseClick -> pauseClick()
            is RadioAction.PlayNextClick -> playNextClick()
            is RadioAction.PlayPrevClick -> playPrevClick()
            is RadioAction.PlayNextSection -> playNextSection()
            is RadioAction.PlayPrevSection -> playPrevSection()
            is RadioAction.FastForwardClick -> fastForwardClick()
            is RadioAction.RewindClick -> rewindClick()
            is RadioAction.SeekTo -> seekTo(action.seekTo)
            is RadioAction.SwitchSpeed -> switchSpeed()
            is RadioAction.GoToSection -> goToSection(action.sectionId)
        }
    }
}
