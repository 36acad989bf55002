/*
 * Saves a user's two email consent choices, news digest and offers/promotions, to the account
 * service. Each toggle sends both flags together: the toggled option takes its new value and the
 * other keeps its stored one. The new value is recorded locally before the save runs. A successful
 * save posts an AccountSettingChanged event and logs analytics. A failed save rolls the local flag
 * back and emits the reverted pair on viewStateFlow so the UI can uncheck or recheck the box.
 * Pending saves are dropped in onCleared.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.events.AccountSettingChanged
import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class EmailConsentViewModel @Inject constructor(
    private val serviceManager: ServiceManager,
    private val analyticsTracker: AnalyticsService,
) : ViewModel() {

    /**
     * Selects which of the two stored flags a toggle changes and which analytics name it reports.
     */
    enum class ConsentOption { NEWS, PROMO }

    /**
     * Read once at construction; when null the save is still called with null, and the success
     * event is skipped.
     */
    private val service: Service? = serviceManager.lastService
    private val subscription = CompositeDisposable()
    /**
     * Both flags start false and are only changed by this class, so the first toggle of NEWS to
     * true sends offers=false, news=true.
     */
    private var isNewsDigestChecked = false
    private var isOffersAndPromotionsChecked = false

    /**
     * A conflated channel holds only the newest undelivered revert, so two quick failures before
     * collection yield just the second pair.
     */
    private val _viewStateFlow = Channel<Pair<ConsentOption, Boolean>>(Channel.CONFLATED)
    val viewStateFlow: Flow<Pair<ConsentOption, Boolean>> = _viewStateFlow.receiveAsFlow()

    fun onOptionSelected(option: ConsentOption, isChecked: Boolean) {
        val analyticsName = when(option) {
            ConsentOption.NEWS -> "newsdigest"
            ConsentOption.PROMO -> "promo"
        }
        // Each save sends both flags, so the option not being toggled keeps its last requested
        // value, matching the live UI state.
        val offersAndPromotions = if (option == ConsentOption.PROMO) isChecked else isOffersAndPromotionsChecked
        val newsDigest = if (option == ConsentOption.NEWS) isChecked else isNewsDigestChecked
        // Saves from rapid toggles may run at once and finish in any order; each records its own
        // option locally when it starts.
        updateCheckState(option, isChecked)
        subscription += AccountManagmentService.saveUserNotifications(service, offersAndPromotions, newsDigest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    service?.let { RxBus.getDefault().postEvent(AccountSettingChanged(it)) }
                    // Reports the value the user chose, only after the server accepts it.
                    analyticsTracker.PR_Email_Permission(analyticsName, isChecked)
                },
                {
                    Timber.e(it)
                    // Local state is restored when the server rejects the save.
                    updateCheckState(option, !isChecked)
                    // Revert the option in the UI when saving fails
                    viewModelScope.launch {
                        _viewStateFlow.send(Pair(option, !isChecked))
                    }
                }
            )
    }

    private fun updateCheckState(option: ConsentOption, isChecked: Boolean) {
        when (option) {
            ConsentOption.NEWS -> isNewsDigestChecked = isChecked
            ConsentOption.PROMO -> isOffersAndPromotionsChecked = isChecked
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes in-flight saves so their callbacks cannot touch state after the ViewModel is
        // gone.
        subscription.clear()
    }
}
