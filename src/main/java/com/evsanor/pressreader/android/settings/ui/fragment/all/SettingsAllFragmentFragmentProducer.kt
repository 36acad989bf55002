/*
 * Returns the fragment given at construction, the same instance on every call.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all

import androidx.fragment.app.Fragment

/**
 * Producer for a [Fragment] instance
 */
internal class SettingsAllFragmentFragmentProducer(private val fragment: Fragment) : Function0<Fragment> {

    override fun invoke(): Fragment = fragment

}
