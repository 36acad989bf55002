package com.evsanor.pressreader.android.accounts

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.di.ServiceLocator
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** What the accounts tests add to ReaderStart's start: the stand-in's account (stubs/reader data.json), signed in, and a screen to show. */
object AccountsStart {
    const val USER = "ada@reader.test"
    const val PASSWORD = "s3cret-pass"

    /** ReaderStart.startSdk, with what an earlier test of the class signed in signed out (the SDK's singletons outlive a test). */
    fun startReader(): ServiceLocator {
        val locator = ReaderStart.startSdk()
        locator.serviceManager.services.filter { !it.isDeviceAccount }.forEach { locator.deviceAuthorizationManager.deauthorize(it) }
        return locator
    }

    /** Signs the stand-in's account in on this device, as the sign-in screen's checker does. */
    fun signIn(): Service = startReader().deviceAuthorizationManager.authorize(null, "pressreader", USER, PASSWORD, "Phone")

    /** A plain activity in the reader's theme (the manifest's Theme.Pressreader). */
    fun activity(): FragmentActivity {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.evsanor.pressreader.android.R.style.Theme_Pressreader)
        return controller.setup().get()
    }

    /** Shows a screen's fragment in a plain activity. */
    fun <F : Fragment> show(fragment: F): F {
        activity().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }
}
