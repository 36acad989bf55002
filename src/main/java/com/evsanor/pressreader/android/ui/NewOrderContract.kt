/*
 * Declares the message types of the new-order screen: Action values describe user and lifecycle
 * events, State is an immutable snapshot of everything the screen shows, and Effect values
 * describe one-off commands such as dialogs, downloads, payment and finishing. Nothing here holds
 * behaviour. Because State is a data class of vals, a change means building a new copy with
 * copy(), and the three sealed hierarchies let code that matches on them with when be checked for
 * completeness at compile time.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.base.ViewAction
import com.evsanor.pressreader.android.base.ViewEffect
import com.evsanor.pressreader.android.base.ViewState
import com.evsanor.pressreader.android.core.Period
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.UserSubscriptionStatus
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.core.cobranding.presentation.model.NotificationTitlesItem
import com.evsanor.pressreader.android.mylibrary.MyLibraryGroup
import com.evsanor.pressreader.android.order.OrderModel
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import java.util.Date

/**
 * Has no members of its own, so it serves only as a namespace grouping the nested types under one
 * name.
 */
class NewOrderContract {
    /**
     * Stored in State.orderButtonText as a mode rather than as display text, and it defaults to
     * Read there.
     */
    enum class OrderButtonType {
        Read,
        BuyIssue,
        Subscribe,
        PremiumRead,
        InstallVersion
    }

    /**
     * Being sealed, a when expression over Action can list every subtype without an else branch,
     * so adding a subtype makes such expressions fail to compile until they handle it.
     */
    sealed interface Action : ViewAction {
        /**
         * Payload-free events are singleton objects, so every use refers to the same instance.
         */
        object TryToPurchase : Action
        object FetchDates: Action
        /**
         * The nullable default gives isOrdering three states: true, false, or null when the sender
         * leaves it out.
         */
        data class ButtonsStateUpdate(
            val isOrdering: Boolean? = null
        ) : Action
        /**
         * openOnSelectedDate has a matching field of the same name in State.
         */
        data class OnDateSelected(
            val issueInfo: IssueDateInfo,
            val openOnSelectedDate: Boolean
        ) : Action
        data class SelectSource(val service: Service) : Action
        object OnNextDateSelected : Action
        object OnPreviousDateSelected : Action
        /**
         * Carries an Int code of the same type as Effect.Finish.code.
         */
        data class OnFinish(val code: Int) : Action
        object OnFavorite : Action
        object ReloadAction : Action
        data class OnSetIncludeSupplements(val isChecked: Boolean) : Action
        data class OnSetSubscription(val isChecked: Boolean) : Action
        data class OnSetNewspaper(val newspaper: Newspaper) : Action
        data class UpdatePreviewSize(val newspaper: Newspaper) : Action
        data class OpenPaymentAction(val tag: String) : Action
        object OnResumeAction : Action
        data class OnMastheadLoad(val height: Int, val isOffline: Boolean, val  isForceDark: Boolean) : Action
        object LibraryControllerChange : Action
    }

    /**
     * Every field has a default, so State() is a complete starting snapshot with no newspaper, no
     * dates, a visible but disabled order button of type Read, download state None and an issue
     * balance of 0. The many nullable fields use null to mean not yet known.
     */
    data class State(
        val newspaper: Newspaper? = null,
        val isOffline: Boolean = false,
        val showFullDate: Boolean = false,
        val mastHeadUrl: String? = null,
        val mastheadTitle: String? = null,
        val subItems: List<OrderModel.SubItems> = emptyList(),
        val calendarDate: Date? = null,
        val calendarIssueDate: List<IssueDateInfo>? = null,
        val calendarPeriod: Period? = null,
        val openOnSelectedDate: Boolean = false,
        val isSubscriptionsChecked: Boolean = false,
        val isSupplementVisible: Boolean = false,
        val isSupplementChecked: Boolean = false,
        val isSupplementEnabled: Boolean = false,
        val orderButtonText: OrderButtonType = OrderButtonType.Read,
        val orderButtonTag: String? = null,
        val isOrderButtonVisible: Boolean = true,
        val isOrderButtonEnabled: Boolean = false,
        val isPremiumButtonVisible: Boolean = false,
        val isRemainingVisible: Boolean = false,
        val remainingStatus: UserSubscriptionStatus? = null,
        val sourceState: SourceState? = null,
        val myLibraryGroup: MyLibraryGroup? = null,
        val downloadState: NewspaperDownloadProgress.StateEnum = NewspaperDownloadProgress.StateEnum.None,
        val isFavoriteCheck: Boolean = false,
        val isFavoriteVisible: Boolean = false,
        val isRadioEnabled: Boolean = false,
        val recent: List<Newspaper>? = null,
        val isAllPaymentOptionsVisible: Boolean = false,
        val isPaymentsLoading: Boolean = false,
        val hasValidIssueBalance: Boolean = false,
        val issueBalance: Int = 0,
        val coBrandingConfigurationItem: CoBrandingConfigurationItem? = null,
        val notificationTitlesItem: NotificationTitlesItem? = null
    ) : ViewState

    /**
     * Sealed for the same exhaustive-when checking as Action. These are commands to carry out
     * once, kept apart from the lasting State.
     */
    sealed interface Effect : ViewEffect {
        object ShowProgressDialog : Effect
        object HideProgressDialog : Effect
        data class AskForPurchase(val date: Date, val price: String): Effect //issue purchase
        data class OnStartDownload(val type: Int, val openOnReady: Boolean, val forceDownload: Boolean) : Effect
        data class StartListenState(
            val selectedNewspaper: Newspaper,
            val date: Date,
            val service: Service
        ) : Effect
        data class OnLoadThumbnail(val selectedNewspaper: Newspaper, val dateInfo: IssueDateInfo) : Effect
        data class Finish(val code: Int) : Effect
        object ResetThumbnailVertical: Effect
        object OnDateLoadErrorDialog : Effect
        data class ShowErrorDialog(val title: Int, val message: String): Effect
        object InvalidateProgress: Effect
        object InvalidateThumbnail: Effect
        data class OpenPayment(val isAllOptions: Boolean): Effect
        data class TrackNewspaperOrder(val selectedNewspaper: Newspaper): Effect
    }

    /**
     * Both fields are nullable on their own terms, and nothing here requires selectedService to be
     * one of the entries in services.
     */
    data class SourceState (
        val services: List<Service>?,
        val selectedService: Service?
    )
}
