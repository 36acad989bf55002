package com.evsanor.pressreader.android.oem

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

/** Main as JS's presentReader opens it, with Android's services. */
object MainStart {
    /** presentReader, then [configure] sets the started SDK as a deployment would, then the Main it starts. */
    @JvmStatic
    @JvmOverloads
    fun buildMain(configure: (ServiceLocator) -> Unit = {}): ActivityController<Main> {
        val app = RuntimeEnvironment.getApplication()
        val js = Bridge.Context()
        ReaderStart.androidStartup()
        js.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        Bridge.module(PressReaderPackager::class.java, PressReaderModule::class.java, js).presentReader()
        ReaderStart.pointReaderAtServer()
        // After the SDK's start (DownloadService reads it), before Main builds DownloadServiceHelper, which binds it.
        ReaderStart.androidServices()
        configure(ServiceLocator.getInstance())
        return Robolectric.buildActivity(Main::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /** [buildMain], once its splash has closed. */
    @JvmStatic
    @JvmOverloads
    fun startMain(configure: (ServiceLocator) -> Unit = {}): ActivityController<Main> {
        val main = buildMain(configure)
        ReaderStart.await("the splash to close") {
            main.get().dialogRouter!!.backstack.none { it is OemGenericSplashScreenFragment }
        }
        return main
    }
}
