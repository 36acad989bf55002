package com.evsanor.pressreader.android.publications

import androidx.fragment.app.Fragment
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.core.downloading.DownloadService
import org.robolectric.Shadows
import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.R
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.PressReaderOem
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The catalog tests' start: the reader SDK started as presentReader starts it, on the stand-in server, device registered. */
object CatalogStart {
    /** [onlineCatalog]: the switch between the Compose catalog (publications-catalog-service) and the views catalog (get-titles). */
    fun startReader(onlineCatalog: Boolean = false): Service {
        ReaderStart.androidStartup()
        val app = RuntimeEnvironment.getApplication()
        PressReaderOem.init(app)
        ReaderStart.pointReaderAtServer()
        // Android's part: the bound DownloadService that DownloadServiceHelper binds to.
        val download = Robolectric.buildService(DownloadService::class.java).create().get()
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java), download.onBind(null))
        ServiceLocator.getInstance().appConfiguration.features.isOnlineServicesCatalogEnabled = onlineCatalog
        return ServiceLocator.getInstance().deviceAuthorizationManager.authorize()
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun <T> await(what: String, done: () -> T?): T {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            done()?.let { return it }
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
        throw AssertionError()
    }

    /** The reader's activity base and navigation face, with the reader's theme, until Main runs under Robolectric. */
    class Screen : BaseActivity(), NavigationActivity {
        override fun getMainRouter(): RouterFragment? = null
        override fun getDialogRouter(): RouterFragment? = null
        override fun onNavigationActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_Pressreader)
            super.onCreate(savedInstanceState)
        }
    }

    /** Shows a screen's fragment in a reader activity. */
    fun <F : Fragment> show(fragment: F): F {
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }
}
