/*
 * Runs one-time startup work: it logs the app version, turns on WebView cookie acceptance,
 * schedules a delayed background cache and file cleanup, and creates the notification channels.
 */
package com.evsanor.pressreader.android.core

import android.webkit.CookieManager
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.utils.FilesCleaner
import com.evsanor.pressreader.android.di.ServiceLocator
import kotlin.jvm.JvmStatic
import timber.log.Timber

object Bootstrap {
    @JvmStatic
    fun init(instance: ServiceLocator) {
        val versionName = instance.generalInfo.appVersion
        Timber.tag(instance.context.getString(R.string.app_name)).i("Started version $versionName")
        // Any failure from CookieManager is only logged, so startup goes on without cookie setup.
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            CookieManager.setAcceptFileSchemeCookies(true)
        } catch (e: Throwable) {
            Timber.e(e)
        }

        // The cleanup waits 10 seconds on the handler and then runs on the default pool, so disk
        // work stays off the calling thread.
        HandlerHolder.getHandler().postDelayed({
            ThreadPool.getDefault().execute(object : ThreadPool.TagedRunnable("FilesCleaner.cleanFiles()") {
                override fun run() {
                    DataStorageHelper.clearCache()
                    FilesCleaner.cleanFiles()
                }
            })
        }, 10000L)

        UserNotification.createChannels(instance.context)
    }
}
