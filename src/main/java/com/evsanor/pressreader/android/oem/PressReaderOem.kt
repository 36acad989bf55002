/*
 * Provides a single process-wide entry point. init wires the dependency locator from the
 * application context and given params, touches SmartFlowConfig.getInstance, and stores one
 * PressReaderOem. instance returns that object or throws if init has not run.
 */
package com.evsanor.pressreader.android.oem

import android.app.Application

import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig
import com.evsanor.sdk.analytics.AnalyticsTracker

import kotlin.jvm.JvmStatic

class PressReaderOem {

    /**
     * Analytics trackers handed to DependencyLocator. The list is empty by default.
     */
    data class Params(val trackers: List<AnalyticsTracker> = emptyList())

    companion object {

        private var _instance: PressReaderOem? = null

        @JvmStatic
        val instance: PressReaderOem
            @Throws(Exception::class)
            get() = _instance ?: throw Exception("PressReaderOem: instance is null")

        @Throws(Exception::class)
        @JvmStatic
        @JvmOverloads
        fun init(app: Application, params: Params = Params()): PressReaderOem {
            // Later calls skip setup and return the first instance, ignoring any new params.
            if (_instance == null) {
                val context = app.applicationContext
                DependencyLocator.initInstance(context, params)
                SmartFlowConfig.getInstance()
                _instance = PressReaderOem()
            }
            return _instance ?: throw Exception("PressReaderOem: instance is null")
        }
    }

}
