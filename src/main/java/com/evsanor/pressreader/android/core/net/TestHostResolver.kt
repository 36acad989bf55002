/*
 * Host resolver that maps every path to DeliveryQueue.ashx on localhost port 8080 and never
 * reports running or switching.
 */
package com.evsanor.pressreader.android.core.net

import com.evsanor.pressreader.android.network.config.HostResolver

class TestHostResolver : HostResolver {
    override fun getServerUrl(path: String): String{
        return String.format("http://localhost:8080/%s/DeliveryQueue.ashx", path)
    }

    override fun isRunning(): Boolean {
        return false
    }

    override fun tryToSwitch(): Boolean {
        return false
    }
}
