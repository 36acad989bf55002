/*
 * Drives an order screen for one publication issue and publishes every piece of UI state through
 * Rx subjects that the view observes. initModel must run first: it loads the newspaper by cid,
 * builds the OrderHelper.Result (date, service, status, auto-delivery flag), scales the preview to
 * fit and emits the starting state. onAttach installs a library controller whose change callbacks
 * re-link the library item and recompute the Read button and download state. updateCalendar loads
 * the issue dates and relays a picked date. setSubscription toggles auto-delivery right away and
 * reverts the toggle if the request reports an error.
 */
package com.evsanor.pressreader.android.oem.publications.vm

import androidx.lifecycle.ViewModel

import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.core.DateFormatWrapper
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.OrderHelper
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.autodelivery.repository.AutoDeliverySubscriptionRepository
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.localstore.LocalStoreController
import com.evsanor.pressreader.android.mylibrary.MyLibraryController
import com.evsanor.pressreader.android.mylibrary.MyLibraryGroup
import com.evsanor.pressreader.android.oem.publications.thumbnail.vm.OrderThumbnailViewVM
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository
import com.evsanor.pressreader.android.publications.thumbnail.NewspaperItemViewDownloadInterface
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.view.CalendarView

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlin.math.max

class OemOrderViewViewModel @Inject constructor(
    private val dateFormatWrapper: DateFormatWrapper
) : ViewModel() {

    /**
     * Set by initModel through initResult; reading it earlier throws
     * UninitializedPropertyAccessException, as does reading newspaper.
     */
    lateinit var result: OrderHelper.Result
    /**
     * Replaced only when the Completable returned by initModel is subscribed and succeeds; until
     * then thumbnail view models receive the initial value.
     */
    private var baseUrl = ""
    lateinit var newspaper: Newspaper
    /**
     * Preview size in pixels written by calculateSizes; both stay 0 until initModel runs.
     */
    var width: Int = 0
    var height: Int = 0

    private val localStoreController = LocalStoreController()

    /**
     * BehaviorSubjects replay their latest value to a new subscriber, so a view attached late
     * still gets the current state.
     */
    private val isRadioVisible: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val isSubscriptionChecked: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val isProgressDialogVisible: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * A var because setCalendarVisible can swap it; observers of the old subject get nothing that
     * is emitted afterwards.
     */
    private var isCalendarVisible: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val isReadEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val libraryGroup: BehaviorSubject<MyLibraryGroup> = BehaviorSubject.create()
    private val downloadProgressState: BehaviorSubject<NewspaperDownloadProgress.StateEnum> =
        BehaviorSubject.create()
    private val downloadProgressInvalidation: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * PublishSubjects deliver only to current subscribers, so alerts and date picks behave as
     * one-shot events.
     */
    private val alertMessage: PublishSubject<String> = PublishSubject.create()
    private val selectedDate: PublishSubject<IssueDateInfo> = PublishSubject.create()

    /**
     * Kept so that a repeated updateCalendar call can dispose the previous data subscription
     * before storing the new one.
     */
    private var calendarSubscription: Disposable? = null

    private val compositeDisposable = CompositeDisposable()
    private val latestIssuesRepository =
        LatestIssuesRepository()
    /**
     * Passed to the library controller in setMyLibraryItem; the controller reads and replaces the
     * group and asks for a progress refresh through it.
     */
    private val newspaperDownloadImpl: NewspaperItemViewDownloadInterface =
        object : NewspaperItemViewDownloadInterface {
            override fun getMyLibraryGroupItem(): MyLibraryGroup? {
                return libraryGroup.value
            }

            // Buttons are recomputed before observers are told to redraw progress, so the redraw
            // sees the new state.
            override fun invalidateProgress() {
                updateButtons()
                invalidationDownloadProgress()
            }

            override fun setMylibraryGroup(myLibraryGroup: MyLibraryGroup?) {
                // A null group is dropped, since an RxJava 2 subject cannot emit null.
                myLibraryGroup?.let(libraryGroup::onNext)
            }
        }

    fun isRadioVisible(): BehaviorSubject<Boolean> {
        return isRadioVisible
    }

    fun isSubscriptionChecked(): BehaviorSubject<Boolean> {
        return isSubscriptionChecked
    }

    fun isProgressDialogVisible(): BehaviorSubject<Boolean> {
        return isProgressDialogVisible
    }

    fun isCalendarVisible(): BehaviorSubject<Boolean> {
        return isCalendarVisible
    }

    fun setCalendarVisible(isCalendarVisible: BehaviorSubject<Boolean>) {
        this.isCalendarVisible = isCalendarVisible
    }

    fun isReadEnabled(): BehaviorSubject<Boolean> {
        return isReadEnabled
    }

    fun getLibraryGroup(): BehaviorSubject<MyLibraryGroup> {
        return libraryGroup
    }

    fun getDownloadProgressState(): BehaviorSubject<NewspaperDownloadProgress.StateEnum> {
        return downloadProgressState
    }

    fun getDownloadProgressInvalidation(): BehaviorSubject<Boolean> {
        return downloadProgressInvalidation
    }

    fun getAlertMessage(): PublishSubject<String> {
        return alertMessage
    }

    fun getSelectedDate(): PublishSubject<IssueDateInfo> {
        return selectedDate
    }

    /**
     * newspaper must be assigned before initResult, because initResult builds the selected date
     * from it. All steps up to updateButtons run on the caller's thread; only the thumbnail URL
     * request is subscribed on the io scheduler.
     */
    fun initModel(
        cid: String,
        date: Date,
        preferredWidth: Int,
        totalHeight: Int
    ): Completable {
        updateProgressDialogVisible(true)
        this.newspaper = ServiceLocator.getInstance().newspaperProvider.getNewspaper(cid)
        this.newspaper.latestIssueDate = date
        initResult(cid)
        calculateSizes(newspaper, preferredWidth, totalHeight)
        updateRadio(newspaper)
        updateSubscriptionChecked()
        updateProgressDialogVisible(false)
        updateCalendarVisible()
        setMyLibraryItem()
        updateButtons()

        return ClientConfigService.getThumbnailUrl(ServiceLocator.getInstance().serviceManager.primaryService)
            .doOnSuccess { s -> baseUrl = s!! }
            .ignoreElement()
            .subscribeOn(Schedulers.io())
    }

    private fun initResult(cid: String) {
        result = OrderHelper.Result()
        result.cid = cid
        result.selectedDate = IssueDateInfo(newspaper)
        result.service = ServiceLocator.getInstance().serviceManager.primaryService
        // When the service holds no cached status, it falls back to a SubscriptionService lookup.
        result.status =
            (result.service.subscriptionStatus ?: SubscriptionService.getSubscriptionStatus(result.service))
        // Counts as subscribed when an auto-delivery record exists for this cid and service.
        result.isSubscription =
            AutoDeliverySubscriptionRepository.getByCid(result.cid, result.service) != null
    }

    /**
     * Uses the larger of the two ratios so that both sides fit and the aspect ratio stays the
     * same. Example: preview 600x900 with bounds 300 wide and 300 high gives ratios 3 and 2, so
     * max is 3, width 200 and height 300. A zero bound with a nonzero preview side makes that
     * ratio infinite, so both sizes become 0.
     */
    private fun calculateSizes(newspaper: Newspaper, preferredWidth: Int, totalHeight: Int) {
        val max = max(
            newspaper.previewHeight.toFloat() / totalHeight,
            newspaper.previewWidth.toFloat() / preferredWidth
        )
        width = (newspaper.previewWidth / max).toInt()
        height = (newspaper.previewHeight / max).toInt()
    }

    private fun updateRadio(newspaper: Newspaper) {
        isRadioVisible.onNext(newspaper.isRadioSupported)
    }

    private fun updateSubscriptionChecked() {
        isSubscriptionChecked.onNext(result.isSubscription)
    }

    private fun updateProgressDialogVisible(isVisible: Boolean) {
        isProgressDialogVisible.onNext(isVisible)
    }

    /**
     * The calendar is hidden in single-title mode and shown otherwise.
     */
    private fun updateCalendarVisible() {
        isCalendarVisible.onNext(
            !ServiceLocator.getInstance().appConfiguration.oemParams.singleTitleMode
        )
    }

    /**
     * findItem may return null, which is still wrapped in a group. Download state is registered
     * only while a controller is attached; the safe call skips it after onDettach.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    internal fun setMyLibraryItem() {
        MyLibraryGroup(
            ServiceLocator.getInstance().myLibraryCatalog.findItem(
                result.cid,
                result.selectedDate.date
            )
        ).let {
            libraryGroup.onNext(it)

            localStoreController.myLibraryController?.addDownloadState(it, newspaperDownloadImpl)
        }
    }

    /**
     * Read is enabled first and disabled only for Downloading when the item is neither semi-ready
     * nor paused and the network settings do not demand a pause. A missing group or item counts as
     * false, so it disables Read. Observers can see true followed by false.
     */
    internal fun updateButtons() {
        isReadEnabled.onNext(true)
        getNewspaperState().let { state ->
            if (state == NewspaperDownloadProgress.StateEnum.Downloading &&
                !(libraryGroup.value?.item?.let {
                    it.isSemiReady ||
                            it.isPaused ||
                            NetworkConnectionManager.needPauseItemDueNetworkSettings()
                }
                    ?: false)
            ) {
                isReadEnabled.onNext(false)
            }
            downloadProgressState.onNext(state)
        }


    }

    private fun invalidationDownloadProgress() {
        downloadProgressInvalidation.onNext(true)
    }

    /**
     * A non-advice library item maps to Ready, Cloud when paused, or Downloading. With no such
     * item, the state is Cloud if the issue was read recently and None otherwise.
     */
    private fun getNewspaperState(): NewspaperDownloadProgress.StateEnum {
        return ServiceLocator.getInstance().myLibraryCatalog.findItem(
            result.cid,
            result.selectedDate.date
        ).let {
            if (it != null && !it.isAdvice) {
                when {
                    it.isReady -> NewspaperDownloadProgress.StateEnum.Ready
                    it.isPaused -> NewspaperDownloadProgress.StateEnum.Cloud
                    else -> NewspaperDownloadProgress.StateEnum.Downloading
                }
            } else {
                if (localStoreController.isRecentlyRead(result.cid, result.selectedDate.date)) {
                    NewspaperDownloadProgress.StateEnum.Cloud
                } else {
                    NewspaperDownloadProgress.StateEnum.None
                }
            }
        }
    }

    /**
     * Joins the weekday abbreviation in the default locale with the wrapper's medium date format,
     * separated by a comma.
     */
    fun dateFormatted(): String {
        return StringBuilder()
            .append(
                SimpleDateFormat(
                    "EEE",
                    Locale.getDefault()
                ).format(newspaper.issueDate ?: ""))
            .append(", ")
            .append(dateFormatWrapper.getMediumDateFormat().format(newspaper.issueDate ?: ""))
            .toString()
    }

    /**
     * Takes the current baseUrl, width and height, so it should be called after initModel's
     * Completable completes.
     */
    fun buildThumbnailViewVM(subscription: CompositeDisposable) =
        OrderThumbnailViewVM(newspaper, subscription, baseUrl, width, height)

    /**
     * Does nothing when no selected date is set. The (service, cid) pair keys the repository.
     * apply starts the first-page load on the subject, and also disposes the earlier calendar
     * subscription before this one is stored.
     */
    fun updateCalendar(view: CalendarView) {
        if (result.selectedDate != null && result.selectedDate.date != null) {
            val header = result.service to result.cid

            latestIssuesRepository.obtainLatestIssuesSubject(header)
                .apply { latestIssuesRepository.loadFirstPageOfLatestIssues(header) }
                .also { clearCalendarSubscription() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Other Resource states, such as loading or error, leave the calendar
                    // untouched.
                    if (it is Resource.Loaded) {
                        val dates = it.data.map { IssueDateInfo(it) }
                        view.setData(result.selectedDate.date, dates, "", false)
                        view.updateView()
                    }
                }
                .also { calendarSubscription = it }
            view.setListener(object : CalendarView.Listener {
                override fun onDateSelected(date: Date) {
                    // result is updated before setMyLibraryItem, because that method looks the
                    // item up by result.selectedDate.
                    result.selectedDate = IssueDateInfo(date)
                    newspaper.latestIssueDate = date
                    setMyLibraryItem()
                    selectedDate.onNext(result.selectedDate)
                }

                // Delegates paging to the repository and returns its answer about whether more
                // loading was triggered.
                override fun loadMore(): Boolean {
                    return latestIssuesRepository.loadAllLatestIssues(header)
                }
            })
        }
    }

    private fun clearCalendarSubscription() {
        calendarSubscription?.let {
            it.dispose()
            calendarSubscription = null
        }
    }

    /**
     * Releases the calendar subscription, the repository's own resources and the composite, in
     * that order.
     */
    override fun onCleared() {
        super.onCleared()
        clearCalendarSubscription()
        latestIssuesRepository.clear()
        compositeDisposable.clear()
    }

    /**
     * Updates the checkbox before the request returns. The dialog is hidden on both success and
     * error.
     */
    fun setSubscription(value: Boolean) {
        updateProgressDialogVisible(true)
        result.isSubscription = value
        updateSubscriptionChecked()

        AutoDeliverySubscriptionRepository.manageSubscriptions(
            result.cid,
            result.isIncludeSupplements,
            result.isSubscription,
            result.isIncludeSupplements,
            result.service,
            object : AutoDeliverySubscriptionRepository.OnSubscriptionProcessedListener {
                override fun onSubscriptionProcessed() {
                    updateProgressDialogVisible(false)
                }

                override fun onError(message: String?) {
                    updateProgressDialogVisible(false)
                    // Reverts to the previous value and re-emits it, so the checkbox matches the
                    // server state again.
                    result.isSubscription = !value
                    updateSubscriptionChecked()
                    // A null message is sent as an empty string, because subjects cannot emit
                    // null.
                    alertMessage.onNext(message ?: "")
                }
            })
    }

    /**
     * Does nothing while no controller is attached, that is, before onAttach or after onDettach.
     */
    fun startDownload(type: Int, openOnReady: Boolean) {
        if (localStoreController.myLibraryController == null) return
        localStoreController.myLibraryController
            .itemClick(
                null, newspaper, result.selectedDate.date,
                result.service,
                type,
                openOnReady,
                result.isIncludeSupplements
            )
        // Progress is invalidated before buttons are recomputed, the reverse of
        // invalidateProgress.
        invalidationDownloadProgress()
        updateButtons()
    }

    fun onAttach(baseActivity: BaseActivity) {
        // On every library change the item is looked up again before the buttons are recomputed,
        // so the state reflects the new catalog entry.
        localStoreController.setMyLibraryController(object : MyLibraryController(baseActivity) {
            override fun handleChange() {
                super.handleChange()
                setMyLibraryItem()
                updateButtons()
            }
        })
        // Runs before setMyLibraryItem, so this first pass uses the previously emitted group.
        // setMyLibraryItem then registers download state with the new controller.
        updateButtons()
        invalidationDownloadProgress()
        setMyLibraryItem()

    }

    /**
     * Detaching turns startDownload into a no-op and stops registration of download state in
     * setMyLibraryItem.
     */
    fun onDettach() {
        localStoreController.setMyLibraryController(null)
    }
}
