/*
 * Declares the factory that callers use to get screen fragments without building them directly.
 * Most methods take an optional Bundle of arguments and return a fragment or a dialog fragment,
 * while a few take typed values such as a NewspaperFilter, flags or strings. Implementations
 * choose the concrete classes, so the return types here are the only base types callers can rely
 * on. Two methods have default bodies, for the comments thread dialog and the premium confirmation
 * dialog, so implementers do not have to override them.
 */
package com.evsanor.pressreader.android.navigation.fragment

import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationFragment
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogFragment

interface FragmentFactory {

    fun createNewOrderFragment(arguments: Bundle?): BaseFragment

    fun createMyLibraryFragment(arguments: Bundle?): BaseFragment

    fun createBooksFragment(arguments: Bundle?): Fragment

    fun createBookDetailsFragment(arguments: Bundle?): BaseFragment

    fun createBookReaderFragment(arguments: Bundle?): BaseFragment

    fun createMyLibrarySeeAllFragment(arguments: Bundle?): BaseFragment

    fun createCollectionsFragment(bundle: Bundle?): DialogFragment

    fun createSearchFragment(arguments: Bundle?): BaseFragment

    /**
     * The filter may be null, and the three booleans go straight to the implementation, so callers
     * must pass all of them explicitly; none has a default.
     */
    fun createPublicationsListFragment(filter: NewspaperFilter?, haveIssues: Boolean, showOnlyTitles: Boolean, showPopupOnMissingContent: Boolean): BaseFragment

    fun createPublicationsCategoryFragment(arguments: Bundle?): Fragment

    fun createPublicationsIssuesFragment(filter: NewspaperFilter?): BaseFragment

    fun createRegistrationFragment(arguments: Bundle?): DialogFragment

    fun createRequestAccountInfoFragment(arguments: Bundle?): DialogFragment

    fun createNewCatalogFragment(arguments: Bundle?): BaseFragment

    fun createOnboardingFragment(arguments: Bundle?): BaseFragment

    fun createOnboardingIntroFragment(arguments: Bundle?): BaseFragment

    fun createPublicationDetailsFragment(arguments: Bundle?): BaseFragment

    fun createPublicationDetailsFragmentNew(arguments: Bundle?): Fragment

    fun createEditPersonalInfoFragment(arguments: Bundle?): BaseDialogFragment

    fun createHomeFragment(arguments: Bundle?): BaseFragment

    fun createHotspotMapFragment(bundle: Bundle?): BaseFragment

    fun createPaymentOptionsFragment(arguments: Bundle?): DialogFragment

    fun createLocalStoreFragment(arguments: Bundle?): BaseFragment

    fun createListCatalogFragment(arguments: Bundle?): BaseFragment

    fun createTrialAccessFragment(arguments: Bundle?): BaseFragment

    fun createRadioFragment(arguments: Bundle?): BaseFragment

    fun createChangePasswordFragment(arguments: Bundle?): BaseDialogFragment

    fun createAuthorizationFragment(arguments: Bundle?): BaseDialogFragment

    fun createSettingsFragment(arguments: Bundle?): BaseFragment

    fun createAboutFragment(): BaseFragment

    fun createPushNotificationsFragment(): BaseDialogFragment

    fun createEmailConsentFragment(): BaseDialogFragment

    fun createGeofencingPermissionFragment(): BaseDialogFragment

    fun createChannelsFragment(arguments: Bundle?): DialogFragment

    fun createOnboardingFinishedDialogFragment(bannerScreen: String?): DialogFragment

    fun createPremiumLandingFragment(arguments: Bundle?): DialogFragment

    fun createPublicationsSearchFragment(filter: NewspaperFilter?, showOnlyTitles: Boolean): BaseFragment

    /**
     * The default builds the dialog through newInstance with only the post id and mode, then sets
     * article on the returned instance inside also, so the article is assigned as a property after
     * construction, not passed to newInstance.
     */
    fun createCommentsFragment(article: Article, postId: String?, newspaperMode: Boolean): CommentsThreadDialogFragment =
            CommentsThreadDialogFragment
                    .newInstance(postId, newspaperMode)
                    .also { it.article = article }

    fun createTranslationSettingsFragment(arguments: Bundle?): BaseFragment

    fun createHotspotWelcomeFragment(welcomeMessageTitle: String?, welcomeMessageBody: String?, complimentaryAccessRemainingTime: String?): BaseDialogFragment

    /**
     * The default hands the same Bundle, null included, straight to
     * PremiumConfirmationFragment.getInstance.
     */
    fun createPremiumConfirmationFragment(arguments: Bundle?): DialogFragment =
            PremiumConfirmationFragment.getInstance(arguments)

    /**
     * The service id is nullable, so an implementation has to handle a call that carries no id.
     */
    fun createAccountsFragment(serviceId: Long?): BaseFragment

}
