package com.evsanor.pressreader.android.oem

import android.Manifest
import android.app.Activity
import com.alletia.ReaderStart
import com.common.Bridge
import com.common.PressReaderModule
import com.common.PressReaderPackager
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.fragment.OemGenericSplashScreenFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Main as JS's presentReader opens it (as MainStartTest starts it), with Android's services, once its splash has closed. */
object MainStart {
    fun startMain(): ActivityController<Main> {
        val app = RuntimeEnvironment.getApplication()
        val js = Bridge.Context()
        ReaderStart.androidStartup()
        js.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        Bridge.module(PressReaderPackager::class.java, PressReaderModule::class.java, js).presentReader()
        ReaderStart.pointReaderAtServer()
        // After the SDK's start (DownloadService reads it), before Main builds DownloadServiceHelper, which binds it.
        ReaderStart.androidServices()
        // The permission prompts answered before: a prompt added in the splash's closing pass is popped in its place.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ServiceLocator.getInstance().userSettings.doNotShowRequestGeofencing()
        val main = Robolectric.buildActivity(Main::class.java, shadowOf(app).nextStartedActivity).setup()
        ReaderStart.await("the splash to close") {
            main.get().dialogRouter!!.backstack.none { it is OemGenericSplashScreenFragment }
        }
        return main
    }
}
