package com.evsanor.pressreader.android.accounts

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.oem.authentication.socialsignin.SocialSignInFragment
import com.evsanor.pressreader.android.socialSignIn.OAuthAuthorizationDialog
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.di.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * J47: the sign-in screen the app's fragment factory picks (AuthorizationFragment): the user types the stand-in's
 * account and taps sign in; DeviceAuthorizationChecker asks universal-register which services the account may use,
 * then registers this device to the account. A wrong password is refused by the server (error 101) and no account is
 * signed in. With social sign-in on (the remote configuration's is_social_signin) and the stand-in's client config
 * naming one primary external system (library), the sign-in link opens SocialSignInFragment: the provider's page
 * (ExternalAuth/GetRequestKey, RequestAuthorization) sends the browser back to the app and the authorized key signs the
 * account in (register-by-key).
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun signsInWithTheAccount() {
        // Earlier sign-ins are undone first, so the wait below can't pass on an account left by
        // another test.
        val locator = AccountsStart.startReader()
        // The screen comes from the app's fragment factory. The ids below must exist in whichever
        // screen it returns.
        val screen = ReaderStart.show(locator.navigationController.fragmentFactory.createAuthorizationFragment(null))
        val view = screen.requireView()
        view.findViewById<EditText>(R.id.authorization_user_name_edit).setText(AccountsStart.USER)
        view.findViewById<EditText>(R.id.authorization_password_edit).setText(AccountsStart.PASSWORD)

        // The click starts the checker in the background. The result is seen only through the
        // service manager.
        view.findViewById<TextView>(R.id.authorization_btn_authorize).performClick()

        // The wait ends once the primary service is no longer the device account.
        ReaderStart.await("the signed-in service") { locator.serviceManager.primaryService?.isDeviceAccount == false }
        assertEquals(AccountsStart.USER, locator.serviceManager.primaryService!!.userName)
    }

    @Test
    fun wrongPasswordIsRefused() {
        val locator = AccountsStart.startReader()
        try {
            // Listing the available services is the checker's first step. A refusal here means the
            // device is never registered to the account.
            locator.deviceAuthorizationManager.getAvailableServices(null, AccountsStart.USER, "not-the-password", "Phone")
            fail("signed in with a wrong password")
        } catch (e: ResponseException) {
            assertEquals(101, e.responseErrorCode)
        }
        // The refused attempt added no account other than the device's.
        assertFalse(ServiceLocator.getInstance().serviceManager.services.any { !it.isDeviceAccount })
    }

    @Test
    fun signsInThroughTheSocialProvider() {
        // Social sign-in is switched on before Main starts, so its start-up sees it on.
        val controller = MainStart.startMain { it.appConfiguration.features.isSocialSigninEnabled = true }
        val locator = ServiceLocator.getInstance()
        // The sign-in link opens the social screen only when the client config names one primary
        // option. Wait for that config first.
        ReaderStart.await("the sign-in options") { locator.clientConfigRepository.hasSinglePrimarySignInOption }
        // The link is delivered as a new intent to the running Main, as tapping it would deliver
        // it.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://reader/sign-in")))
        fun page() = ShadowDialog.getShownDialogs().filterIsInstance<OAuthAuthorizationDialog>().firstOrNull()
        ReaderStart.await("the provider's page") { page() != null }
        assertTrue(controller.get().dialogRouter!!.topFragment is SocialSignInFragment)

        // the web view's part: it loads the provider's page, which redirects back to the app
        val web = page()!!.findViewById<WebView>(R.id.web_view)
        // Redirects are not followed, so the Location header holds the URL that sends the browser
        // back to the app.
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        // This hands that URL to the web view's client, as a WebView would on the redirect.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, page.getHeaderField("Location"))

        ReaderStart.await("the signed-in service") { locator.serviceManager.primaryService?.isDeviceAccount == false }
        assertEquals(AccountsStart.USER, locator.serviceManager.primaryService!!.userName)
        locator.appConfiguration.features.isSocialSigninEnabled = false // the configuration outlives the test
    }
}
