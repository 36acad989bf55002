/*
 * Shows an about screen whose social links, legal links, logos and version label are driven by
 * AboutViewModel. The fragment is injected on attach, then initViews creates the view model before
 * wiring the controls, because the controls read its useBlackAndWhiteLogos flag and send actions
 * to it. The view model emits a state carrying the app configuration and version, which binds the
 * link buttons, and effects that either open debug settings or launch an external URL through
 * pageController. Clicks never navigate directly; they only send actions, and navigation happens
 * when the matching effect is collected.
 */
package com.evsanor.pressreader.android.ui.about

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.databinding.FragmentAboutBinding
import com.evsanor.pressreader.android.di.FragmentInjection
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.utils.ui.getResourceId
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AboutFragment : BaseBindingFragment<FragmentAboutBinding>() {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var aboutViewModel: AboutViewModel

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAboutBinding = FragmentAboutBinding::inflate

    override fun FragmentAboutBinding.initViews() {
        // initViewModel has to run first because initControls reads aboutViewModel, which is
        // lateinit and unset until then.
        initViewModel()
        initControls()
    }

    private fun initControls() {
        val context = requireContext()
        // A result of -1 is treated as no such drawable, so logo2 keeps the image from the layout.
        context.getResourceId("about_logo", "drawable").takeIf { it != -1 }
            ?.let {
                binding.root.findViewById<ImageView>(R.id.logo2)
                    ?.setImageResource(it)
            }

        binding.root.findViewById<Toolbar>(R.id.toolbar)
            ?.apply {
                setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
                setNavigationOnClickListener { routerFragment?.handleBack() }
            }

        if (aboutViewModel.useBlackAndWhiteLogos) {
            binding.ivLogo1.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
            binding.root.findViewById<ImageView>(R.id.logo2)
                .setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
        }

        // The click is only reported; any debug-settings screen opens later through the
        // OpenDebugSettings effect.
        binding.tvVersion.setOnClickListener {
            aboutViewModel.setAction(AboutContract.Action.OnVersionClicked)
        }
    }

    private fun initViewModel() {
        // Scoping to this fragment's viewModelStore lets the same instance survive configuration
        // changes of this fragment.
        aboutViewModel = ViewModelProvider(viewModelStore, viewModelProvider)[AboutViewModel::class.java]

        // Both flows are collected only while the view is resumed
        val viewState = aboutViewModel.viewState
        val stateOwner = viewLifecycleOwner
        // Collection runs in the view lifecycle scope, so it ends when the view is destroyed;
        // collectLatest cancels handling of an older value once a newer one arrives.
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewState.collectLatest { processViewState(it) }
            }
        }

        val effect = aboutViewModel.effect
        val effectOwner = viewLifecycleOwner
        effectOwner.lifecycleScope.launch {
            effectOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                effect.collectLatest { processViewEffect(it) }
            }
        }
    }

    internal fun processViewState(state: AboutContract.State) {
        // Any other State subtype is ignored.
        if (state is AboutContract.State.ConfigurationState) {
            processInitialState(state)
        }
    }

    internal fun processViewEffect(effect: AboutContract.Effect) {
        when (effect) {
            AboutContract.Effect.OpenDebugSettings -> openDebugSettings()
            is AboutContract.Effect.OpenUrl -> openUrl(effect.url)
        }
    }

    private fun processInitialState(state: AboutContract.State.ConfigurationState) {
        // Each social button is hidden when its URL is null or empty and otherwise made visible
        // and clickable.
        bindUrl(binding.llButtonFacebook, state.appConfiguration.aboutInfo.facebookUrl)
        bindUrl(binding.llButtonTwitter, state.appConfiguration.aboutInfo.twitterUrl)
        bindUrl(binding.llButtonInstagram, state.appConfiguration.aboutInfo.instagramUrl)
        bindUrl(binding.llButtonYoutube, state.appConfiguration.aboutInfo.youtubeUrl)

        // Privacy and legal buttons are not passed through bindUrl, so they stay visible and send
        // their URL even when it is empty.
        binding.llButtonPrivacyPolicy.setOnClickListener {
            aboutViewModel.setAction(AboutContract.Action.OnUrlItemClicked(state.appConfiguration.aboutInfo.privacyPolicyUrl))
        }

        binding.llButtonLegal.setOnClickListener {
            aboutViewModel.setAction(AboutContract.Action.OnUrlItemClicked(state.appConfiguration.aboutInfo.legalUrl))
        }

        // The online view button is shown only when the configuration places it on the About
        // screen; its label also comes from the configuration.
        if (state.appConfiguration.oemParams.onlineViewParams.location == AppConfiguration.OnlineViewLocation.About) {
            binding.root.findViewById<TextView>(R.id.button_online_view_text)?.text =
                state.appConfiguration.oemParams.onlineViewParams.onlineViewTitle
            bindUrl(
                binding.root.findViewById(R.id.button_online_view),
                state.appConfiguration.oemParams.onlineViewParams.onlineViewUrl
            )
        } else {
            binding.llButtonOnlineView?.visibility = View.GONE
        }

        // With a pref_version string of "Version" and a state version of "5.1", the label reads
        // "Version 5.1".
        binding.tvVersion.text = getString(R.string.pref_version) + " " + state.version
    }

    /**
     * A null view is skipped, so layouts without a given button still bind without error.
     */
    private fun bindUrl(view: View?, url: String?) {
        view?.run {
            if (url.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setOnClickListener { aboutViewModel.setAction(AboutContract.Action.OnUrlItemClicked(url)) }
            }
        }
    }

    private fun openDebugSettings() {
        pageController.openSettings(routerFragment, null, true)
    }

    private fun openUrl(url: String?) {
        pageController.launchExternalWebViewer(activity, url)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here so that viewModelProvider is set before initViews builds the view
        // model.
        FragmentInjection.component?.inject(this)
    }

    companion object {
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }
}
