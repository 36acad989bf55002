package com.evsanor.pressreader.android.oem.authentication

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.MainStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J47's other sign-in screens, picked by the fragment factory from the deployment's settings: Gigya's (no SDK fills
 * it) and Auth0's universal login (no browser here, so WebAuthProvider fails at once). Each opens over Main's
 * dialog router and closes again without a crash; nobody is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalSignInScreensTest {

    @Test
    fun gigyaScreenOpensAndCloses() = opensAndCloses(GigyaFragment::class.java) { it.appConfiguration.features.isGigyaEnabled = true }

    @Test
    fun auth0ScreenOpensAndCloses() = opensAndCloses(Auth0Fragment::class.java) {
        it.appConfiguration.oemParams.auth0ClientId = "reader-client"
        it.appConfiguration.oemParams.auth0Domain = "auth.example.com"
    }

    /**
     * Opens whatever sign-in screen the configured deployment selects, records the first fragment
     * to get a view, and waits for it to close.
     */
    private fun opensAndCloses(screen: Class<out Fragment>, configure: (ServiceLocator) -> Unit) {
        val main = MainStart.startMain(configure).get()
        MainStart.answerPrompts(main)
        val router = main.dialogRouter!!
        val shown = mutableListOf<Fragment>()
        // Registered non-recursively, so only fragments added directly to the dialog router are
        // recorded, not their children.
        router.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: android.view.View, s: android.os.Bundle?) { shown.add(f) }
        }, false)

        ServiceLocator.getInstance().navigationController.openAuthorization(router)

        // shown[0] must both have appeared and been removed again.
        ReaderStart.await("the sign-in screen to close") { shown.isNotEmpty() && !shown[0].isAdded }
        assertEquals(screen, shown[0].javaClass)
        // No instance of the screen may be left on the router after it closes.
        assertFalse(router.childFragmentManager.fragments.any { screen.isInstance(it) })
        // Only the device account remains, so no signed-in service was added.
        assertFalse(ServiceLocator.getInstance().serviceManager.services.any { !it.isDeviceAccount })
    }
}
