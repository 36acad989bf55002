/*
 * Builds the screen fragments for the OEM app by implementing FragmentFactory. Most methods hand
 * their arguments straight to one fragment's newInstance or constructor. A few pick a fragment
 * class by reading AppConfiguration flags, and the sign-in screens also read
 * ClientConfigRepository. The class keeps no state besides these two dependencies, so every call
 * reads the configuration as it is at that moment. createLocalStoreFragment can fall back to
 * createHomeFragment, so a change to home selection also changes the local store screen, and
 * several create methods only throw NotImplementedError.
 */
package com.evsanor.pressreader.android.oem.navigation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.accounts.authorization.fragments.EmailConsentFragment
import com.evsanor.pressreader.android.accounts.authorization.fragments.GeofencingPermissionFragment
import com.evsanor.pressreader.android.accounts.authorization.fragments.PushNotificationsFragment
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment
import com.evsanor.pressreader.android.accounts.registration.fragment.RequestAccountInfoFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.ChangePasswordFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.EditPersonalInfoFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsFragment
import com.evsanor.pressreader.android.banners.onboardingfinished.OnBoardingFinishedDialog
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.fragment.HotspotWelcomeFragment
import com.evsanor.pressreader.android.hotspotmap.fragment.HotspotMapFragment
import com.evsanor.pressreader.android.navigation.fragment.FragmentFactory
import com.evsanor.pressreader.android.oem.authentication.Auth0Fragment
import com.evsanor.pressreader.android.oem.authentication.GigyaFragment
import com.evsanor.pressreader.android.oem.authentication.PianoAuthFragment
import com.evsanor.pressreader.android.oem.authentication.socialsignin.SocialSignInFragment
import com.evsanor.pressreader.android.oem.channels.fragment.ChannelsFragment
import com.evsanor.pressreader.android.oem.collections.view.CollectionsFragment
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment
import com.evsanor.pressreader.android.oem.fragment.OemMyLibrarySeeAllFragment
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.evsanor.pressreader.android.oem.fragment.OemTrialAccessFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemMultipleRssHomeFragment
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import com.evsanor.pressreader.android.oem.paymentoptions.fragment.BundlePaymentOptionsFragment
import com.evsanor.pressreader.android.oem.paymentoptions.fragment.OemPaymentOptionsFragment
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsIssuesFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchFragment
import com.evsanor.pressreader.android.radio.v2.ui.RadioFragment
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogFragment
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsFragment
import com.evsanor.pressreader.android.ui.about.AboutFragment

/**
 * Both constructor dependencies are read on every branching call and never cached, so a
 * configuration change shows up on the next fragment request.
 */
class OemFragmentFactory(
    private val appConfiguration: AppConfiguration,
    private val clientConfigRepository: ClientConfigRepository
) :
    FragmentFactory {

    /**
     * Only calls the FragmentFactory default body, so comments screens come out exactly as the
     * interface's shared implementation builds them.
     */
    override fun createCommentsFragment(
        article: Article,
        dockedName: String?,
        isDeleted: Boolean
    ): CommentsThreadDialogFragment {
        return super.createCommentsFragment(article, dockedName, isDeleted)
    }

    /**
     * Like the comments screen, this returns whatever the FragmentFactory default builds for
     * premium confirmation.
     */
    override fun createPremiumConfirmationFragment(arguments: Bundle?): DialogFragment {
        return super.createPremiumConfirmationFragment(arguments)
    }

    /**
     * serviceId is nullable and goes through unchanged, so the accounts screen decides what a null
     * id means.
     */
    override fun createAccountsFragment(serviceId: Long?): BaseFragment {
        return AccountsFragment.newInstance(serviceId)
    }

    /**
     * The branches are checked top to bottom, so a hidden local store wins over single-title mode.
     * For example, showLocalStore() false with singleTitleMode true returns the home screen, not
     * the details screen.
     */
    override fun createLocalStoreFragment(arguments: Bundle?): BaseFragment {
        return when {
            appConfiguration.showLocalStore().not() -> {
                // Passes the same arguments on, so whatever bundle the caller built reaches the
                // chosen home fragment.
                createHomeFragment(arguments)
            }
            appConfiguration.oemParams.singleTitleMode -> {
                // The caller's arguments are dropped here, and the details screen only receives
                // IS_HOME set to false.
                PublicationDetailsFragment.newInstance(
                    bundleOf("IS_HOME" to false)
                )
            }
            else -> {
                PublicationsFragment.newInstance(arguments)
            }
        }
    }

    /**
     * The first match wins. When newsFeedApi is None, singleTitleMode false and
     * usePublicationsForHome true, the result is PublicationsHubFragment. When newsFeedApi is
     * anything other than None, both publication branches are skipped and homeLayoutMode alone
     * chooses between the multiple-RSS and plain home fragments.
     */
    override fun createHomeFragment(arguments: Bundle?): BaseFragment {
        return when {
            appConfiguration.oemParams.newsFeedApi == AppConfiguration.NewsFeedAPIMode.None &&
                    appConfiguration.oemParams.singleTitleMode ->
                PublicationDetailsFragment.newInstance(arguments)


            // This branch ignores the incoming arguments and always sends IS_HOME true, so the hub
            // knows it is shown as the home screen.
            appConfiguration.oemParams.newsFeedApi == AppConfiguration.NewsFeedAPIMode.None &&
                    !appConfiguration.oemParams.singleTitleMode &&
                    appConfiguration.oemParams.usePublicationsForHome ->
                PublicationsHubFragment.newInstance(bundleOf("IS_HOME" to true))


            // Reached when a news feed API is set, or when neither title-based branch matched.
            // isMultipleRSS decides from homeLayoutMode alone.
            AppConfiguration.HomeLayoutMode.isMultipleRSS(appConfiguration.oemParams.homeLayoutMode) ->
                OemMultipleRssHomeFragment.newInstance(arguments)
            else ->
                OemHomeFragment.newInstance(arguments)
        }
    }


    override fun createMyLibrarySeeAllFragment(arguments: Bundle?): BaseFragment {
        return OemMyLibrarySeeAllFragment.newInstance(arguments)

    }

    /**
     * bannerScreen is not used, and every call yields a dialog built with no arguments.
     */
    override fun createOnboardingFinishedDialogFragment(bannerScreen: String?): OnBoardingFinishedDialog {
        return OnBoardingFinishedDialog.newInstance()
    }

    override fun createEditPersonalInfoFragment(arguments: Bundle?): EditPersonalInfoFragment {
        return EditPersonalInfoFragment.newInstance(arguments)

    }

    /**
     * arguments is not passed on, so the change password screen always starts with no bundle.
     */
    override fun createChangePasswordFragment(arguments: Bundle?): ChangePasswordFragment {
        return ChangePasswordFragment.newInstance()

    }

    /**
     * bundlesSupported alone decides the class. Both options receive the same arguments, so
     * callers can build one bundle for either case.
     */
    override fun createPaymentOptionsFragment(arguments: Bundle?): DialogFragment {

        if (appConfiguration.oemParams.bundlesSupported) {
            return BundlePaymentOptionsFragment.newInstance(arguments)
        } else {
            return OemPaymentOptionsFragment.newInstance(arguments)
        }
    }


    override fun createNewOrderFragment(arguments: Bundle?): OemOrderFragment {
        return OemOrderFragment.newInstance(arguments)

    }

    override fun createAboutFragment(): AboutFragment {
        return AboutFragment.newInstance()

    }

    /**
     * Every call throws NotImplementedError, so navigation must never route to premium landing in
     * this factory.
     */
    override fun createPremiumLandingFragment(arguments: Bundle?): DialogFragment {
        throw NotImplementedError("Hotspot map not supported")
    }

    override fun createRadioFragment(arguments: Bundle?): RadioFragment {
        return RadioFragment.newInstance(arguments)
    }

    override fun createRequestAccountInfoFragment(arguments: Bundle?): RequestAccountInfoFragment {
        return RequestAccountInfoFragment.newInstance(arguments)
    }

    override fun createOnboardingFragment(arguments: Bundle?): BaseFragment {
        return OemOnboardingFragment.newInstance(arguments)
    }

    override fun createOnboardingIntroFragment(arguments: Bundle?): BaseFragment {
        // The fragment is built with a constructor that takes the bundle, not through a
        // newInstance factory.
        return OnboardingIntroFragment(arguments)
    }

    override fun createEmailConsentFragment(): BaseDialogFragment {
        return EmailConsentFragment.newInstance()
    }

    override fun createPushNotificationsFragment(): BaseDialogFragment {
        return PushNotificationsFragment.newInstance()
    }

    override fun createHotspotWelcomeFragment(
        welcomeMessageTitle: String?,
        welcomeMessageBody: String?,
        complimentaryAccessRemainingTime: String?
    ): BaseDialogFragment {
        return HotspotWelcomeFragment.newInstance(
            welcomeMessageTitle,
            welcomeMessageBody,
            complimentaryAccessRemainingTime
        )
    }

    override fun createGeofencingPermissionFragment(): GeofencingPermissionFragment {
        return GeofencingPermissionFragment.newInstance()
    }

    override fun createTrialAccessFragment(arguments: Bundle?): BaseFragment {
        // Like the onboarding intro, the trial access fragment gets its arguments through the
        // constructor.
        return OemTrialAccessFragment(arguments)
    }

    override fun createPublicationDetailsFragment(arguments: Bundle?): BaseFragment {
        return PublicationDetailsFragment.newInstance(arguments)
    }

    override fun createPublicationsIssuesFragment(filter: NewspaperFilter?): BaseFragment {
        // The filter is wrapped under the key "filter". A null filter is stored as a null value
        // rather than left out.
        return PublicationsIssuesFragment.newInstance(bundleOf("filter" to filter))
    }

    override fun createPublicationsListFragment(
        filter: NewspaperFilter?,
        haveIssues: Boolean,
        showOnlyTitles: Boolean,
        showPopupOnMissingContent: Boolean
    ): BaseFragment {
        // The bundle keys must match what PublicationsListFragment reads. Note that showOnlyTitles
        // is stored under "onlyTitles", not under its parameter name.
        return PublicationsListFragment.newInstance(
            bundleOf(
                "filter" to filter,
                "haveIssues" to haveIssues,
                "onlyTitles" to showOnlyTitles,
                "showPopupOnMissingContent" to showPopupOnMissingContent
            )
        )
    }

    override fun createPublicationsSearchFragment(
        filter: NewspaperFilter?,
        showOnlyTitles: Boolean
    ): BaseFragment {
        // The bundle is filled by hand, using the same "filter" and "onlyTitles" keys as the list
        // screen, so both screens can read a shared filter the same way.
        val arguments = Bundle()
        arguments.putParcelable("filter", filter)
        arguments.putBoolean("onlyTitles", showOnlyTitles)
        return PublicationsSearchFragment(arguments)
    }

    /**
     * Channels and collections are returned as DialogFragment, so callers show them as dialogs
     * rather than adding them as BaseFragment screens.
     */
    override fun createChannelsFragment(arguments: Bundle?): DialogFragment = ChannelsFragment.newInstance(arguments)

    override fun createCollectionsFragment(bundle: Bundle?): DialogFragment = CollectionsFragment.newInstance(bundle)

    override fun createHotspotMapFragment(bundle: Bundle?): BaseFragment {
        return HotspotMapFragment.newInstance(bundle)
    }

    /**
     * The order sets precedence. The isFinancialTimes build flag forces the plain registration
     * screen ahead of every sign-in provider. Social sign-in needs both its feature flag and
     * hasSinglePrimarySignInOption. Example: social enabled but no single primary option, an empty
     * auth0ClientId and Piano enabled gives PianoAuthFragment.
     */
    override fun createRegistrationFragment(arguments: Bundle?): DialogFragment {

        return when {
            appConfiguration.appBuild.isFinancialTimes -> RegistrationFragment.newInstance(
                arguments
            )
            appConfiguration.features.isSocialSigninEnabled && clientConfigRepository.hasSinglePrimarySignInOption -> SocialSignInFragment.newInstance(
                arguments
            )
            // Any non-empty client id selects Auth0, whatever its value, and this comes before the
            // Piano and Gigya feature flags.
            appConfiguration.oemParams.auth0ClientId.isNotEmpty() -> Auth0Fragment.newInstance(
                arguments
            )
            appConfiguration.features.isPianoSigninEnabled -> PianoAuthFragment.newInstance(
                arguments
            )
            appConfiguration.features.isGigyaEnabled -> GigyaFragment.newInstance(
                arguments
            )
            else -> RegistrationFragment.newInstance(arguments)
        }

    }

    /**
     * Uses the same provider order as registration, minus the isFinancialTimes check, and falls
     * back to AuthorizationFragment. Keep the two chains in step when adding a provider, or
     * sign-in and sign-up would open different flows.
     */
    override fun createAuthorizationFragment(arguments: Bundle?): BaseDialogFragment {
        return when {
            appConfiguration.features.isSocialSigninEnabled && clientConfigRepository.hasSinglePrimarySignInOption -> SocialSignInFragment.newInstance(
                arguments
            )
            appConfiguration.oemParams.auth0ClientId.isNotEmpty() -> Auth0Fragment.newInstance(
                arguments
            )
            appConfiguration.features.isPianoSigninEnabled -> PianoAuthFragment.newInstance(
                arguments
            )
            appConfiguration.features.isGigyaEnabled -> GigyaFragment.newInstance(
                arguments
            )
            else -> AuthorizationFragment.newInstance(arguments)
        }
    }

    /**
     * Every book-related factory method here throws NotImplementedError, so book navigation must
     * be disabled before it reaches this factory.
     */
    override fun createListCatalogFragment(arguments: Bundle?): BaseFragment {
        throw NotImplementedError("Books not supported in oem.")
    }

    override fun createBookDetailsFragment(arguments: Bundle?): BaseFragment {
        throw NotImplementedError("Books not supported in oem.")
    }

    override fun createBookReaderFragment(arguments: Bundle?): BaseFragment {
        throw NotImplementedError("Books not supported in oem.")
    }

    override fun createMyLibraryFragment(arguments: Bundle?): BaseFragment {
        return OemMyLibraryFragment.newInstance(arguments)
    }

    /**
     * The declared return type is Nothing, so the compiler knows any call ends in an exception and
     * never returns.
     */
    override fun createTranslationSettingsFragment(arguments: Bundle?): Nothing {
        throw NotImplementedError("Auto translation not supported in oem.")
    }

    override fun createNewCatalogFragment(arguments: Bundle?): BaseFragment {
        // Like the book methods, the new catalog, category, new details and books screens all
        // throw, so only the older publication screens above are usable here.
        throw NotImplementedError("NewCatalogFragment not supported in oem.")
    }

    override fun createPublicationsCategoryFragment(arguments: Bundle?): Fragment {
        throw NotImplementedError("PublicationsCategoryFragment not supported in oem.")
    }

    override fun createPublicationDetailsFragmentNew(arguments: Bundle?): Fragment {
        throw NotImplementedError("PublicationDetailsFragment not supported in oem.")
    }

    override fun createBooksFragment(arguments: Bundle?): Fragment {
        throw NotImplementedError("BooksFragment not supported in oem.")
    }

    override fun createSettingsFragment(arguments: Bundle?): BaseFragment {
        // Settings and search simply forward the caller's bundle, with no configuration check.
        return SettingsFragment.newInstance(arguments)
    }

    override fun createSearchFragment(arguments: Bundle?): BaseFragment {
        return SearchFragment.newInstance(arguments)
    }
}
