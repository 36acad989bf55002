/*
 * Defines the messages for the account details screen as three nested types: actions that
 * implement ViewAction, one-off effects that implement ViewEffect, and an immutable State that
 * implements ViewState. The actions and effects are sealed interfaces, so a `when` over either can
 * cover every case without an `else` branch. The payload-free cases are singleton objects. Cases
 * that carry data are data classes, which compare by value.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details

import com.evsanor.pressreader.android.base.ViewAction
import com.evsanor.pressreader.android.base.ViewEffect
import com.evsanor.pressreader.android.base.ViewState
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.UserSubscriptionStatus
import com.evsanor.pressreader.android.core.purchase.UserBundleProduct
import com.evsanor.pressreader.android.socialSignIn.LinkedSocialProfile
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider
import com.evsanor.pressreader.android.view.model.UserInfo

/**
 * The class has no members of its own. It only groups the nested types, so code refers to them as
 * AccountDetailsContract.Action, AccountDetailsContract.Effect and AccountDetailsContract.State.
 */
class AccountDetailsContract {

    /**
     * Adding a subtype here makes every exhaustive `when` over Action stop compiling until the new
     * case is handled.
     */
    sealed interface Action : ViewAction {
        object ToggleOfflineModeAction : Action
        object RequestAccountInfoAction : Action
        object DeauthorizeAction : Action
        object DeauthorizeCallbackAction : Action
        object DeleteAccountAction : Action
        object OpenDeviceManagementAction : Action
        object OpenAutoDeliveryAction : Action
        object ShowAvatarPickerAction : Action
        object TakePhotoAction : Action
        object UpdateAvatarAction : Action
        data class CancelUserBundleAction(val bundleId: Int) : Action
        data class ManageSubscriptionAction(val profileId: String) : Action
        data class ToggleNewsDigestAction(val isEnabled: Boolean) : Action
        data class TogglePromotionAction(val isEnabled: Boolean) : Action
        /**
         * linkedSocialProfile is nullable, so this one action covers a provider both with and
         * without a linked profile.
         */
        data class SocialProfileClickedAction(
            val provider: SocialSingInProvider,
            val linkedSocialProfile: LinkedSocialProfile?
        ) : Action

        data class UnlinkAccountAction(val profileId: String) : Action
    }

    /**
     * Like Action, this interface is sealed, so a new effect must be added to each exhaustive
     * `when` that handles effects.
     */
    sealed interface Effect : ViewEffect {
        /**
         * error is nullable, so this effect can be emitted even when no message text is available.
         */
        data class ErrorEffect(val error: String?) : Effect
        object DeauthorizeCallbackEffect : Effect
        object DeleteAccountEffect : Effect
        object OpenDeviceManagementEffect : Effect
        object TakePhotoEffect : Effect
        object RequireReloadEffect : Effect
        object ShowAvatarPickerEffect : Effect
        /**
         * A single effect with a boolean carries both the start and the end of loading, instead of
         * two separate cases.
         */
        data class LoadingEffect(val isLoading: Boolean) : Effect
        data class OpenAuthEffect(val uri: String) : Effect
        data class OpenAutoDeliveryEffect(val serviceId: Long) : Effect
        data class ShowUnlinkSocialPopUp(val provider: SocialSingInProvider) : Effect
        data class ShowLinkSocialPopUp(
            val provider: SocialSingInProvider,
            val title: String?,
            val url: String
        ) : Effect

        data class OnSocialSignIn(
            val provider: SocialSingInProvider,
            val service: Service
        ) : Effect
    }

    /**
     * Every field has a default, so State() is a valid starting value: all flags are false,
     * nullable fields are null and the collections are empty. Updates are made with copy(...), and
     * two states are equal only when all fields match.
     */
    data class State(
        val needShowAvatar: Boolean = false,
        val service: Service? = null,
        val needShowToolbar: Boolean = false,
        val isUserSignedIn: Boolean = false,
        val isDeleteAccountAvailable: Boolean = false,
        val isChangePasswordEnabled: Boolean = false,
        val isSingleTitleMode: Boolean = false,
        val isServiceReachable: Boolean = false,
        val isServiceOptOut: Boolean = false,
        val needShowSubscription: Boolean = false,
        val isEmailBlockVisible: Boolean = false,
        val isNewsDigestVisible: Boolean = false,
        val isOffersAndPromotionsVisible: Boolean = false,
        val subscriptionStatus: UserSubscriptionStatus? = null,
        val isCreditValid: Boolean = false,
        val passwordRecoveryUrl: String? = null,
        val userAvatarUrl: String? = null,
        val userInfo: UserInfo? = null,
        val userBundleProducts: List<UserBundleProduct> = emptyList(),
        val socialSignInProviders: List<SocialSingInProvider> = emptyList(),
        val linkedSocialProfiles: Map<String, LinkedSocialProfile> = emptyMap(),
        val needShowOfflineModeLabel: Boolean = false,
        val needShowNotificationBlock: Boolean = false,
        val needShowDeviceManagementLabel: Boolean = false
    ) : ViewState
}
