/*
 * Hosts the settings screen and decides which sections it offers. onCreate first applies the debug
 * argument, then builds the ordered section ids into the companion's menuItems from view-model
 * flags. On a tablet, the first view creation puts the section menu into its pane at the row of
 * the requested section. The menu's choices reach onItemSelected, which maps a section id to a
 * SettingsMode and swaps that section into the content pane. On a phone the content pane gets
 * SettingsMode.All directly, and after a restore both panes are left to the child fragment
 * manager.
 */
package com.evsanor.pressreader.android.settings.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.databinding.PrSettingsBinding
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.settings.di.SettingsComponent
import com.evsanor.pressreader.android.settings.ui.fragment.all.SettingsAllFragment
import com.evsanor.pressreader.android.settings.ui.fragment.all.SettingsAllFragment.SettingsMode
import javax.inject.Inject

/**
 * The settings screen opened by NavigationController.openSettings ("open_section", one-based, and
 * "debug_enabled"). Phones show every section in one list; tablets show the section menu
 * (SettingsMenuFragment) beside the chosen section.
 */
class SettingsFragment : BaseBindingFragment<PrSettingsBinding>(), SettingsMenuFragment.Listener, SettingsAllFragment.Listener {

    /**
     * Section ids. onItemSelected maps each one to a SettingsMode, and any other value falls back
     * to All.
     */
    companion object {
        const val GENERAL = 1
        const val READING = 2
        const val HOTSPOTS = 3
        const val INFORMATION = 4
        const val PUBLISHERS = 5
        const val DEBUG = 6

        /**
         * The section ids the menu lists, in order; set from the view model when the screen is
         * created.
         */
        var menuItems: IntArray = intArrayOf(GENERAL, READING)
            /**
             * Writable only from this class. As companion state it is shared by every
             * SettingsFragment instance and outlives each of them, so the most recent onCreate
             * decides its value.
             */
            private set

        /**
         * arguments may be null, in which case debug stays as it is and the tablet menu opens at
         * GENERAL.
         */
        fun newInstance(arguments: Bundle?) = SettingsFragment().apply {
            this.arguments = arguments
        }
    }

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Created on first access through the injected factory, so it must not be read before onAttach
     * has filled viewModelProvider.
     */
    private val viewModel: SettingsViewModel by viewModels { viewModelProvider }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PrSettingsBinding
        get() = PrSettingsBinding::inflate

    /**
     * MoreFragment hides this screen's toolbar while it shows settings beside its own menu
     * (master-detail); the flag may be set before the view exists.
     */
    var hideToolbar: Boolean = false
        set(value) {
            field = value
            // Before the view exists only the field is stored, and initViews applies it when the
            // toolbar is set up.
            if (view != null) binding.toolbar.isVisible = !value
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onCreate, which reads viewModel and so needs viewModelProvider.
        SettingsComponent.getComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a true flag acts; this code never turns debug off.
        if (arguments?.getBoolean("debug_enabled") == true) {
            viewModel.setLocalDebugEnable(true)
        }
        // Built after setLocalDebugEnable, so that call has already been made when isDebugEnabled
        // is read.
        menuItems = buildMenuItems()
    }

    override fun PrSettingsBinding.initViews() {
        toolbar.apply {
            setTitle(R.string.main_settings)
            setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
            setNavigationOnClickListener { onNavigateUp() }
            isVisible = !hideToolbar
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On restore the child fragment manager brings the panes back itself, and replacing them
        // here would swap in new fragments.
        if (savedInstanceState != null) return

        if (GlobalConfiguration.isTablet()) {
            // Missing arguments and a missing key both give GENERAL.
            val section = arguments?.getInt("open_section", GENERAL) ?: GENERAL
            // The menu reports its default row at once, which shows that section.
            val position = menuItems.indexOf(section).coerceAtLeast(0) + 1
            // The position is one-based. With menuItems [1,2,4,5] and section 4 it is 2+1=3. A
            // section not in the menu gives indexOf -1, raised to 0, so the first row.
            childFragmentManager.beginTransaction()
                .replace(R.id.settings_fragment_menu, SettingsMenuFragment.createInstance(position, this))
                .commit()
        } else {
            showSection(SettingsMode.All)
        }
    }

    /**
     * Treats menuItem as a section id rather than a row position, and a value matching none of
     * them shows All.
     */
    override fun onItemSelected(menuItem: Int) {
        showSection(
            when (menuItem) {
                GENERAL -> SettingsMode.General
                READING -> SettingsMode.Reading
                HOTSPOTS -> SettingsMode.HotSpot
                INFORMATION -> SettingsMode.Information
                PUBLISHERS -> SettingsMode.ForPublisher
                DEBUG -> SettingsMode.Debug
                else -> SettingsMode.All
            }
        )
    }

    override fun navigateToAutoTranslation() {
        pageController.openOpenTranslationSettings(routerFragment)
    }

    private fun showSection(mode: SettingsMode) {
        val fragment = SettingsAllFragment.newInstance(mode)
        // Points the new section back at this fragment before it is committed.
        fragment.targetBaseFragment = this
        // Replaces whatever section is showing, so only one section fragment sits in the
        // container.
        childFragmentManager.beginTransaction()
            .replace(R.id.settings_fragment_container, fragment)
            .commit()
    }

    /**
     * The order here is the menu order, and GENERAL, READING and PUBLISHERS are always present.
     * For example, with hotspots on, info enabled but not displayed, and debug off, the result is
     * [1,2,3,5].
     */
    private fun buildMenuItems(): IntArray = buildList {
        add(GENERAL)
        add(READING)
        if (viewModel.isHotSpotEnabled()) add(HOTSPOTS)
        if (viewModel.isInfoEnabled() && viewModel.isInfoDisplayed()) add(INFORMATION)
        add(PUBLISHERS)
        if (viewModel.isDebugEnabled()) add(DEBUG)
    }.toIntArray()
}
