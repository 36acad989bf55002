package com.evsanor.pressreader.android.accounts

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.navigation.NavigationBarController.NavigationBarButtonName.MORE
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment

/** What the accounts tests add to ReaderStart's start: the stand-in's account (stubs/reader data.json), signed in. */
object AccountsStart {
    /**
     * These must match the account the server knows. Sign-in, sign-out and the password change all
     * rely on them.
     */
    const val USER = "ada@reader.test"
    const val PASSWORD = "s3cret-pass"

    /** ReaderStart.startSdk, with what an earlier test of the class signed in signed out (the SDK's singletons outlive a test). */
    fun startReader(): ServiceLocator {
        val locator = ReaderStart.startSdk()
        // Device accounts are kept. Only accounts signed in earlier are deauthorized, so no
        // earlier sign-in carries over.
        locator.serviceManager.services.filter { !it.isDeviceAccount }.forEach { locator.deviceAuthorizationManager.deauthorize(it) }
        return locator
    }

    /** Signs the stand-in's account in on this device, as the sign-in screen's checker does. */
    fun signIn(): Service = startReader().deviceAuthorizationManager.authorize(null, "pressreader", USER, PASSWORD, "Phone")

    /** Main, the account signed in, then More's Account row: the account details screen (in More's own router). */
    fun openAccountDetails(): AccountDetailsFragment {
        val main = MainStart.startMain().get()
        // Main's start-up prompts are answered first, so the clicks below reach Main itself.
        MainStart.answerPrompts(main)
        ServiceLocator.getInstance().deviceAuthorizationManager.authorize(null, "pressreader", USER, PASSWORD, "Phone")
        // single fails unless the bar has exactly one More button. The cast fails if the bar holds
        // any other kind of view.
        main.findViewById<ViewGroup>(R.id.navigation_bar).children.single { (it as NavigationBarButton).buttonName == MORE }.performClick()
        ReaderStart.await("More") { main.mainRouter!!.topBaseFragment is MoreFragment }
        val more = main.mainRouter!!.topBaseFragment as MoreFragment
        more.requireView().findViewById<View>(R.id.button_account).performClick()
        // More hosts exactly one router of its own. The details screen opens there, not in Main's
        // router.
        val router = more.childFragmentManager.fragments.filterIsInstance<RouterFragment>().single()
        // Wait for resumed, not just on top, so its view exists before the caller uses it.
        ReaderStart.await("the account details") { (router.topBaseFragment as? AccountDetailsFragment)?.isResumed == true }
        return router.topBaseFragment as AccountDetailsFragment
    }
}
