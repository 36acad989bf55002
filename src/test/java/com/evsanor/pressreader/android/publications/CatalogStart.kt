package com.evsanor.pressreader.android.publications

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.oem.Main
import io.reactivex.disposables.Disposable
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** What the catalog tests add to ReaderStart: the loaded catalog, awaiting a value, and a reader activity for a screen. */
object CatalogStart {
    /** The registered reader, once its catalog has loaded from get-titles (the online services catalog is off by default). */
    fun startReader(): Service = ReaderStart.registeredWithLocalCatalog()

    /** ReaderStart.await until [value] gives something; returns it. */
    fun <T> await(what: String, value: () -> T?): T {
        var found: T? = null
        ReaderStart.await(what) { value().also { found = it } != null }
        return found!!
    }

    /** The reader's Main activity, as presentReader starts it; its main router hosts the screens. */
    fun mainRouter(): RouterFragment {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return main.mainRouter!!
    }

    /** A reader activity base with the navigation face and theme of Main, without Main's splash and home screen. */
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
    fun <F : Fragment> show(fragment: F): F = ReaderStart.show(Screen::class.java, fragment)

    /**
     * The hotzone observers that [fragment]'s view registers while the view is destroyed, made again (as on a back
     * stack) and destroyed, through the SDK's controller that [use] hands the screen, recording them.
     */
    fun hotzoneObserversOfARemadeView(fragment: Fragment, use: (HotzoneController) -> Unit): List<Disposable> {
        val locator = ServiceLocator.getInstance()
        val observers = mutableListOf<Disposable>()
        use(object : HotzoneController(locator.context, locator.serviceReachability, locator.appConfiguration,
            locator.userSettings, locator.userNotification, dagger.Lazy { locator.appConfigurationOnlineRepository }) {
            override fun registerObserver(observer: HotzoneController.HotzoneObserver): Disposable =
                super.registerObserver(observer).also { observers.add(it) }
        })
        val fragments = fragment.parentFragmentManager
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        fragments.beginTransaction().detach(fragment).commitNow()
        return observers
    }
}
