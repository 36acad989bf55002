/*
 * Keeps the details screen state in a StateFlow and sends one-shot effects over a conflated
 * channel that the fragment collects. init(cid, date) fixes the publication once. loadIssue and
 * loadLatestIssues then fill the state from use-case flows; each load is held in a job, so a newer
 * load cancels the older one. After an issue first loads, loadAccessStatus queries billing on the
 * IO dispatcher and sets the order button, the payment-options link and the subscription flag.
 * Repository events and LibraryControllerChange actions re-read download states or access status
 * for the issue on screen. handleAction does nothing until init has set cid.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.lanvinix.pressreader.android.domain.interactor.issue.GetIssueUseCase
import com.lanvinix.pressreader.android.domain.interactor.issue.GetLatestIssuesUseCase
import com.lanvinix.pressreader.android.domain.interactor.issue.ManageSubscriptionUseCase
import com.lanvinix.pressreader.android.domain.interactor.publication.FollowPublicationUseCase
import com.lanvinix.pressreader.android.domain.interactor.publication.GetPublicationFollowUseCase
import com.lanvinix.pressreader.android.domain.interactor.subscription.GetSubscriptionStatusUseCase
import com.lanvinix.pressreader.android.domain.interactor.subscription.GetSubscriptionStatusUseCaseImpl
import com.lanvinix.pressreader.android.domain.model.issue.IssueCalendarEntity
import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.domain.repository.IssueAccessRepository
import com.lanvinix.pressreader.android.presentation.ui.mapper.issue.IssueInfoItemMapper
import com.lanvinix.pressreader.android.presentation.ui.model.issue.CurrentIssue
import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueCalendarItem
import com.lanvinix.pressreader.android.presentation.ui.screens.helper.MyLibraryHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State holder of the Compose publication details screen: the selected issue of a publication, its
 * latest issues, whether the user may read it (order button), its subscription and its following.
 */
class PublicationDetailsViewModel @Inject constructor(
    private val getIssueUseCase: GetIssueUseCase,
    private val getLatestIssuesUseCase: GetLatestIssuesUseCase,
    private val issueInfoItemMapper: IssueInfoItemMapper,
    private val serviceManager: ServiceManager,
    private val getSubscriptionStatusUseCase: GetSubscriptionStatusUseCase,
    private val followPublicationUseCase: FollowPublicationUseCase,
    private val getPublicationFollowUseCase: GetPublicationFollowUseCase,
    private val manageSubscriptionUseCase: ManageSubscriptionUseCase,
    private val accessRepository: IssueAccessRepository,
    private val myLibraryHelper: MyLibraryHelper,
    private val appConfiguration: AppConfiguration
) : ViewModel() {

    /**
     * CONFLATED keeps only the latest undelivered effect, so send never suspends. A
     * ShowProgressDialog not yet collected can be replaced by the HideProgressDialog that follows
     * it.
     */
    private val _effect = Channel<Effect>(Channel.CONFLATED)
    /**
     * receiveAsFlow hands each effect to one collector, once.
     */
    val effect = _effect.receiveAsFlow()

    private val _uiState = MutableStateFlow(PublicationDetailsUiState())
    val uiState: StateFlow<PublicationDetailsUiState> = _uiState

    /**
     * Created with the default locale at construction. Later locale changes do not affect it.
     */
    private val calendarDateFormat = SimpleDateFormat("EEE, d MMM, yyyy", Locale.getDefault())

    /**
     * Null until init. It both guards handleAction and filters download events to this
     * publication.
     */
    private var cid: String? = null
    private var issueJob: Job? = null
    private var latestIssuesJob: Job? = null

    /**
     * Both subscriptions run for the whole viewModelScope and start before init sets cid. Download
     * events that arrive before then fail the cid check and are dropped.
     */
    init {
        // A finished download, a completed order or a changed subscription can change what the
        // order button and the download indicators show.
        accessRepository.subscribeToDownloadEvent()
            .onEach { event ->
                if (event.item.cid == cid) refreshDownloadStates()
            }
            .launchIn(viewModelScope)
        // Any of the three events reloads access for the issue on screen at that moment, or does
        // nothing if no issue is set yet. loadAccessStatus suspends inside onEach, so events are
        // handled one after another.
        merge(
            accessRepository.subscribeToOrderCompleteEvent(),
            accessRepository.subscribeToSubscriptionChangeEvent(),
            accessRepository.subscribeToServiceAddedEvent()
        )
            .onEach { _uiState.value.currentIssue?.let { loadAccessStatus(it) } }
            .launchIn(viewModelScope)
    }

    /**
     * Opens the publication [cid] at the issue of [date] (its latest issue when null). Called on
     * each view creation; the same publication is loaded once.
     */
    fun init(cid: String, date: Date?) {
        // Repeated calls for the same publication, including the one made after each view
        // re-creation, are ignored, and the selected date is kept.
        if (this.cid == cid) return
        this.cid = cid
        // With the feature off, isFollowingEnabled and isFollowing keep their false defaults, and
        // no follow flow is collected.
        if (appConfiguration.features.isFavouriteEnabled) {
            _uiState.update { it.copy(isFollowingEnabled = true) }
            // Each emission overwrites isFollowing. The flow is collected until the view model is
            // cleared.
            getPublicationFollowUseCase(GetPublicationFollowUseCase.Params(cid))
                .onEach { isFollowing -> _uiState.update { it.copy(isFollowing = isFollowing) } }
                .launchIn(viewModelScope)
        }
        // Issue and latest issues load in parallel; each sets its own part of the state.
        loadIssue(cid, date)
        loadLatestIssues(cid)
    }

    fun handleAction(action: Action) {
        // Local copy, so the coroutine works with the cid held when the action arrived.
        val cid = cid ?: return
        // Each action runs in its own coroutine, so a slow action, such as a subscription toggle,
        // does not hold back later ones.
        viewModelScope.launch {
            when (action) {
                // Sends the opposite of the flag on screen. The flag itself changes only when the
                // follow flow from init emits.
                Action.OnFollowToggle ->
                    followPublicationUseCase(FollowPublicationUseCase.Params(cid, !_uiState.value.isFollowing))

                Action.OnSubscriptionToggle -> toggleSubscription(cid)

                Action.OnLatestIssuesReload -> loadLatestIssues(cid)

                Action.OnListen -> {
                    // Without a preferred service no effect is sent, and the tap has no visible
                    // result.
                    val service = serviceManager.preferredService ?: return@launch
                    _effect.send(
                        Effect.OpenRadio(
                            cid,
                            _uiState.value.currentIssue?.date,
                            service,
                            _uiState.value.issueInfoItem?.newspaper?.name
                        )
                    )
                }

                Action.OnNavigateBack -> _effect.send(Effect.OnNavigateBack)

                is Action.OnIssueSelected -> loadIssue(action.cid ?: cid, action.date)

                is Action.OnIssueDownload -> {
                    val service = serviceManager.preferredService ?: return@launch
                    // Downloads the issue on screen. The publication cid is used only when no
                    // issue is set, and in that case the date is null.
                    val current = _uiState.value.currentIssue
                    _effect.send(
                        Effect.DownloadIssue(
                            action.action,
                            current?.cid ?: cid,
                            current?.date,
                            service,
                            action.openOnReady
                        )
                    )
                }

                is Action.OnLatestIssueDownload -> {
                    val service = serviceManager.preferredService ?: return@launch
                    // Same action codes as the catalog: 0 starts a download, 2 acts on an issue
                    // already in My Library.
                    val state = myLibraryHelper.getCurrentIssueState(cid, action.date)
                    // For example, an issue already downloaded or still downloading has a state
                    // other than None, so it gets code 2.
                    val downloadAction = if (state is IssueDownloadState.None) 0 else 2
                    _effect.send(Effect.DownloadIssue(downloadAction, cid, action.date, service, false))
                }

                // Sent by the fragment's IssueDownloader whenever a download changes state.
                Action.LibraryControllerChange -> refreshDownloadStates()

                Action.ReloadAction -> {
                    // Keeps the selected date. With no current issue, the date is null and the
                    // latest issue is loaded.
                    loadIssue(cid, _uiState.value.currentIssue?.date)
                    loadLatestIssues(cid)
                }
            }
        }
    }

    /**
     * Shows the chosen issue at once, then replaces it with server data. Access status is loaded
     * for the first successful result only.
     */
    private fun loadIssue(cid: String, date: Date?) {
        // Done synchronously, before the request. The order button is disabled until access for
        // the new issue arrives, and the download icon shows local library state right away.
        _uiState.update {
            it.copy(
                currentIssue = CurrentIssue(cid, date),
                isOrderButtonEnabled = false,
                issueDownloadState = myLibraryHelper.getCurrentIssueState(cid, date)
            )
        }
        // Cancels the previous load, so a slow answer for an earlier selection cannot overwrite
        // this one.
        issueJob?.cancel()
        issueJob = viewModelScope.launch {
            var accessLoaded = false
            // Failed results are ignored, so the placeholder set above stays on screen.
            getIssueUseCase(GetIssueUseCase.Params(cid, date)).collect { result ->
                result.onSuccess { issueInfo ->
                    val current = CurrentIssue(cid, issueInfo.issue.date)
                    // The issue's date comes from the server, so a null date turns into the actual
                    // date of the latest issue. loadAccessStatus then compares against this value.
                    _uiState.update {
                        it.copy(
                            issueInfoItem = issueInfoItemMapper.map(issueInfo),
                            currentIssue = current,
                            issueDownloadState = myLibraryHelper.getCurrentIssueState(cid, current.date)
                        )
                    }
                    // The cached and the fresh copy of one issue share the same access status.
                    if (!accessLoaded) {
                        accessLoaded = true
                        // Suspends the collection until billing answers, so a second emission
                        // waits.
                        loadAccessStatus(current)
                    }
                }
            }
        }
    }

    private fun loadLatestIssues(cid: String) {
        // Cancelled first, so a reload does not race a running request.
        latestIssuesJob?.cancel()
        // Clears a previous error when the reload starts. Lists already loaded stay visible.
        _uiState.update { it.copy(isLatestIssuesLoading = true, isLatestIssuesError = false) }
        // Each success replaces both lists with the same items, so the calendar and the grid
        // always match after a load.
        latestIssuesJob = getLatestIssuesUseCase(GetLatestIssuesUseCase.Params(cid))
            .onEach { result ->
                result
                    .onSuccess { issues ->
                        val items = issues.map { it.toItem(cid) }
                        _uiState.update {
                            it.copy(
                                latestIssues = items,
                                calendarItems = items,
                                isLatestIssuesLoading = false,
                                isLatestIssuesError = false
                            )
                        }
                    }
                    .onFailure {
                        // A failure keeps whatever lists were loaded before and only flips the
                        // flags.
                        _uiState.update { it.copy(isLatestIssuesLoading = false, isLatestIssuesError = true) }
                    }
            }
            .launchIn(viewModelScope)
    }

    /**
     * The access status is read with blocking calls, so it runs off the main thread. Billing
     * answers decide whether the issue can be read now or must be ordered first.
     */
    private suspend fun loadAccessStatus(issue: CurrentIssue) {
        // Without a preferred service, nothing changes. The order button keeps its previous
        // visibility, and it stays disabled after a new issue load.
        val service = serviceManager.preferredService ?: return
        val status = withContext(Dispatchers.IO) {
            // Opened before the query and closed in finally, so the connection is ended even when
            // the status call throws. The exception then reaches the caller.
            getSubscriptionStatusUseCase.startBillingConnection()
            try {
                getSubscriptionStatusUseCase(GetSubscriptionStatusUseCaseImpl.Params(issue.cid, issue.date, service))
            } finally {
                getSubscriptionStatusUseCase.endBillingConnection()
            }
        }
        // Drops the answer if another issue was selected while billing answered. The comparison
        // uses CurrentIssue's equals, so both cid and date must match.
        if (_uiState.value.currentIssue != issue) return
        val context = appConfiguration.context
        // For example, needsPayment true gives the buy text with the button enabled. A status with
        // neither needsPayment nor isAccessGranted gives the download text, shown but disabled.
        _uiState.update {
            it.copy(
                orderButtonText = context.getString(
                    if (status.needsPayment) R.string.order_buy_this_issue else R.string.btn_download
                ),
                isOrderButtonVisible = true,
                isOrderButtonEnabled = status.isAccessGranted || status.needsPayment,
                isAllPaymentOptionsVisible = status.isSeeAllOptionsAvailable,
                isSubscriptionsChecked = status.isSubscription
            )
        }
    }

    /**
     * Only one server call is made. The flag changes only to the value the use case returns.
     */
    private suspend fun toggleSubscription(cid: String) {
        val service = serviceManager.preferredService ?: return
        // The dialog is shown before the call and hidden in finally, so it closes even when the
        // call fails.
        _effect.send(Effect.ShowProgressDialog)
        try {
            // Passes the flag as currently shown; the result becomes the new flag.
            val isSubscription = manageSubscriptionUseCase(
                ManageSubscriptionUseCase.Params(
                    cid,
                    _uiState.value.currentIssue?.date,
                    service,
                    _uiState.value.isSubscriptionsChecked
                )
            )
            _uiState.update { it.copy(isSubscriptionsChecked = isSubscription) }
        } catch (e: Exception) {
            // The subscription stays as it was when the server refuses the change.
        } finally {
            _effect.send(Effect.HideProgressDialog)
        }
    }

    /**
     * Re-reads the local library state for the issue on screen and for every list item. With no
     * current issue, the indicator falls back to None.
     */
    private fun refreshDownloadStates() {
        _uiState.update { state ->
            state.copy(
                issueDownloadState = state.currentIssue
                    ?.let { myLibraryHelper.getCurrentIssueState(it.cid, it.date) }
                    ?: IssueDownloadState.None,
                latestIssues = state.latestIssues.map { it.copy(downloadState = myLibraryHelper.getCurrentIssueState(cid, it.date)) },
                calendarItems = state.calendarItems.map { it.copy(downloadState = myLibraryHelper.getCurrentIssueState(cid, it.date)) }
            )
        }
    }

    /**
     * The download state is read once, when the item is mapped. Later changes reach the item only
     * through refreshDownloadStates.
     */
    private fun IssueCalendarEntity.toItem(cid: String) = IssueCalendarItem(
        disabled = disabled,
        downloadState = myLibraryHelper.getCurrentIssueState(cid, date),
        paid = paid,
        version = version,
        key = key,
        date = date,
        dateFormatted = calendarDateFormat.format(date),
        thumbnailUrl = thumbnailUrl
    )
}
