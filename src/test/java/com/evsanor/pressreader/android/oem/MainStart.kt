package com.evsanor.pressreader.android.oem

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alletia.ReaderStart
import com.common.Bridge
import com.common.PressReaderModule
import com.common.PressReaderPackager
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.accounts.authorization.fragments.GeofencingPermissionFragment
import com.evsanor.pressreader.android.accounts.authorization.fragments.PushNotificationsFragment
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.fragment.OemGenericSplashScreenFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Main as JS's presentReader opens it, with Android's services. */
object MainStart {
    /** presentReader, then [configure] sets the started SDK as a deployment would, then the Main it starts. */
    @JvmStatic
    @JvmOverloads
    fun buildMain(configure: (ServiceLocator) -> Unit = {}): ActivityController<Main> {
        val app = RuntimeEnvironment.getApplication()
        // The JS side's context, resumed with a plain activity, so the module has a current
        // activity when presentReader runs.
        val js = Bridge.Context()
        ReaderStart.androidStartup()
        js.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        Bridge.module(PressReaderPackager::class.java, PressReaderModule::class.java, js).presentReader()
        ReaderStart.pointReaderAtServer()
        // After the SDK's start (DownloadService reads it), before Main builds DownloadServiceHelper, which binds it.
        ReaderStart.androidServices()
        // configure runs before Main is built, so Main sees the deployment's settings from its
        // first start.
        configure(ServiceLocator.getInstance())
        // presentReader asked the application to start Main. Building from that recorded intent
        // gives Main the same intent JS sent.
        return Robolectric.buildActivity(Main::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /** [buildMain], once its splash has closed. */
    @JvmStatic
    @JvmOverloads
    fun startMain(configure: (ServiceLocator) -> Unit = {}): ActivityController<Main> {
        val main = buildMain(configure)
        // The splash sits on the dialog router's back stack. The splash counts as closed once no
        // splash fragment is left there.
        ReaderStart.await("the splash to close") {
            main.get().dialogRouter!!.backstack.none { it is OemGenericSplashScreenFragment }
        }
        return main
    }

    /**
     * Answers the prompts that the home screen opens over a new user's start as the user does, through their own
     * buttons: the notification prompt's "Maybe later", then the geofencing prompt's Cancel that follows it.
     */
    @JvmStatic
    fun answerPrompts(main: Main) {
        // Answering the notification prompt opens the geofencing one, so the answers go in this
        // order. A step whose prompt is not on top is skipped.
        for (answer in intArrayOf(R.string.maybe_later, R.string.btn_cancel)) {
            val prompt = main.dialogRouter!!.topFragment
            if (prompt is PushNotificationsFragment || prompt is GeofencingPermissionFragment) {
                click(prompt.requireView(), main.getString(answer))
                // Runs the dismissal and the next prompt's opening before the next check.
                ShadowLooper.idleMainLooper()
            }
        }
    }

    /** Clicks the view under [view] that shows [text]. */
    @JvmStatic
    fun click(view: View, text: String): Boolean = when {
        // any() stops at the first match, so at most one view is clicked.
        view is TextView && view.text.toString() == text -> view.performClick().let { true }
        view is ViewGroup -> (0 until view.childCount).any { click(view.getChildAt(it), text) }
        else -> false
    }
}
