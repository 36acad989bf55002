package com.evsanor.pressreader.android.accounts

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.PressReaderOem
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The accounts tests' start: the reader SDK started as presentReader starts it, on the stand-in server (stubs/reader). */
object AccountsStart {
    const val USER = "ada@reader.test"
    const val PASSWORD = "s3cret-pass"

    fun startReader(): ServiceLocator {
        ReaderStart.androidStartup()
        PressReaderOem.init(RuntimeEnvironment.getApplication())
        ReaderStart.pointReaderAtServer()
        val locator = ServiceLocator.getInstance()
        // the SDK's singletons outlive a test: sign out what an earlier test signed in
        locator.serviceManager.services.filter { !it.isDeviceAccount }.forEach { locator.deviceAuthorizationManager.deauthorize(it) }
        return locator
    }

    /** Signs the stand-in's account in on this device, as the sign-in screen's checker does. */
    fun signIn(): Service = startReader().deviceAuthorizationManager.authorize(null, "pressreader", USER, PASSWORD, "Phone")

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun await(what: String, done: () -> Boolean) {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    /** A plain activity in the reader's theme (the manifest's Theme.Pressreader). */
    fun activity(): FragmentActivity {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.evsanor.pressreader.android.R.style.Theme_Pressreader)
        return controller.setup().get()
    }

    /** Shows a screen's fragment in a plain activity. */
    fun <F : Fragment> show(fragment: F): F {
        val activity = activity()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }
}
