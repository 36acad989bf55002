package com.evsanor.pressreader.android.core.net

import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.network.config.HostResolver

/**
 * The DQ host of the build: the OEM host_url setting (a string resource, which the remote
 * configuration may replace at start). It is read on each call, so a configuration loaded after
 * this resolver was made is used.
 */
class PRHostResolver : HostResolver {
    override fun getServerUrl(path: String): String {
        val host = ServiceLocator.getInstance().appConfiguration.oemParams.hostUrl.trimEnd('/')
        return String.format("%s/%s/DeliveryQueue.ashx", host, path)
    }

    override fun isRunning(): Boolean {
        return false
    }

    /**
     * There is one host, so switching always fails.
     */
    override fun tryToSwitch(): Boolean {
        return false
    }
}
