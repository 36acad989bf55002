package com.evsanor.pressreader.android.misc

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.PressReaderOem
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The misc tests' start: the reader SDK started as presentReader starts it, on the stand-in server (stubs/reader). */
object MiscStart {
    fun startReader(): ServiceLocator {
        ReaderStart.androidStartup()
        PressReaderOem.init(RuntimeEnvironment.getApplication())
        ReaderStart.pointReaderAtServer()
        return ServiceLocator.getInstance()
    }

    /**
     * The device registers (as Main's authorization checker does) and its catalog loads from the stand-in's get-titles into
     * the local catalog database: the remote configuration's is_online_services_catalog_enabled is off, as for a local store.
     */
    fun registeredWithLocalCatalog(): Service {
        val locator = startReader()
        locator.appConfiguration.features.isOnlineServicesCatalogEnabled = false
        val service = locator.deviceAuthorizationManager.authorize()
        val catalog = CatalogManager.get(service)
        await("the catalog") { !catalog.isUpdating && !catalog.isEmpty }
        return service
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun await(what: String, done: () -> Boolean) {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    /** The reader's Main activity, as presentReader starts it; its main router hosts the screens. */
    fun mainRouter(): RouterFragment {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return main.mainRouter!!
    }

    /** The texts a screen shows (every visible TextView under [view]). */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Shows a screen's fragment in a plain activity. */
    fun <F : Fragment> show(fragment: F): F {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }
}
