package com.evsanor.pressreader.android.settings

import com.alletia.ReaderStart
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsFragment
import com.evsanor.pressreader.android.settings.ui.fragment.all.SettingsAllFragment
import org.junit.Assert.assertEquals
import android.widget.CheckBox
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.settings.databinding.FragmentSettinsAllBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Settings, opened as the More button opens them (NavigationController.openSettings), show the stored settings and change them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class SettingsTest {
    @Test
    fun settingsShowAndChangeTheStoredSettings() {
        val locator = ReaderStart.startSdk()
        val router = ReaderStart.show(RouterFragment())
        locator.navigationController.openSettings(router, null, false)
        // The fragment transactions run on the main looper; idling it commits them before the
        // backstack is read.
        ShadowLooper.idleMainLooper()
        val settings = router.backstack.last() as SettingsFragment
        // single() fails unless SettingsFragment holds exactly one child fragment.
        val all = settings.childFragmentManager.fragments.single() as SettingsAllFragment
        // bind attaches to the already inflated view; nothing new is inflated.
        val binding = FragmentSettinsAllBinding.bind(all.requireView())
        val general = binding.sectionGeneral
        val userSettings = locator.userSettings

        // Wi-Fi only: the row shows the stored setting; ticking it stores the opposite
        val wifiBefore = userSettings.isWifiOnly
        assertEquals(wifiBefore, general.itemDataAccess.isChecked)
        // The click goes to the row's CheckBox, not the row itself.
        general.itemDataAccess.findViewById<CheckBox>(R.id.checkbox).performClick()
        // Compared with the value read before the click, so the test holds whichever way the
        // setting started.
        assertEquals(!wifiBefore, userSettings.isWifiOnly)

        // Clean-up: the row shows the stored period
        assertEquals("Never delete issues", general.itemRemoveIssues.description.toString())
        // Info: the version row names the app and its version (the manifest's versionName)
        assertEquals("The Record 9.66.0", binding.sectionInfo.itemVersion.description.toString())
    }
}
