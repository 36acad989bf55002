package com.evsanor.pressreader.android.settings.ui.fragment.all

import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.settings.repository.DebugRepository
import com.evsanor.pressreader.android.settings.repository.HotzoneRepository
import com.evsanor.pressreader.android.settings.repository.SettingsRepository
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The version row's hidden debug switch: three quick taps turn local debug on, and the taps are
 * then forgotten, so a fourth tap starts a new sequence.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsAllViewModelTest {

    private val calls = mutableListOf<String>()

    /** Records every call; answers false/0/null as an unconfigured repository would. */
    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            calls.add(method.name)
            when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                else -> null
            }
        } as T

    @Test
    fun threeQuickVersionTapsToggleLocalDebugOnce() {
        val viewModel = SettingsAllViewModel(
            recorder<SettingsRepository>(), AnalyticsService(emptySet()),
            recorder<HotzoneRepository>(), recorder<DebugRepository>()
        )
        var enabled = 0

        // The four taps come back to back with no delay, so all of them count as quick.
        repeat(4) { viewModel.onVersionClick { enabled++ } }

        // The callback ran once: the fourth tap started a new count rather than toggling again.
        assertEquals(1, enabled)
        assertEquals(1, calls.count { it == "toggleLocalDebug" })
    }
}
