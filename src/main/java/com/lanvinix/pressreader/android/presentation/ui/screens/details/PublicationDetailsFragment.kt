/*
 * Hosts the publication details screen as a Compose view inside a fragment. onAttach injects the
 * view-model factory and builds an IssueDownloader whose download-state callback is forwarded to
 * the view model as a LibraryControllerChange action. The view renders the tablet or mobile layout
 * from the view model's UI state and passes viewModel.handleAction to it as the action callback.
 * One-shot effects are collected while the view is resumed and become radio, download,
 * progress-dialog or back-navigation calls. The cid and optional date read from the arguments
 * start loading through viewModel.init.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.lanvinix.pressreader.android.IssueDownloader
import com.lanvinix.pressreader.android.di.CatalogComponent
import com.lanvinix.pressreader.android.presentation.ui.screens.details.component.PublicationDetailsSingleColumnMobileScreen
import com.lanvinix.pressreader.android.presentation.ui.screens.details.component.PublicationDetailsSingleColumnTabletScreen
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Compose details of one publication, opened by NavigationController.openPublicationsDetailsNew
 * with the issue's cid ("issue_cid") and, optionally, its date in epoch milliseconds
 * ("issue_date").
 */
class PublicationDetailsFragment : BaseFragment() {
    /**
     * Set by CatalogComponent in onAttach. It must be set before viewModel is first read, because
     * the viewModels delegate reads this factory when it creates the view model.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Lazy: created on first access and then kept by the fragment's ViewModelStore, so it outlives
     * view re-creation.
     */
    private val viewModel: PublicationDetailsViewModel by viewModels { viewModelProvider }
    /**
     * Built in onAttach because it needs the host activity.
     */
    private lateinit var issueDownloader: IssueDownloader

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to come before the downloader below, because the downloader's callback
        // reaches viewModel, and the view model's factory is this injected field.
        CatalogComponent.component.inject(this)
        // Download progress of the library reaches the screen as a LibraryControllerChange.
        issueDownloader = IssueDownloader(
            requireActivity(),
            startNewspaper = {},
            handleDownloadStateChange = { viewModel.handleAction(Action.LibraryControllerChange) }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle, so it is disposed when the view
        // is destroyed rather than when the view is detached from the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            PressReaderTheme {
                // Collection pauses while the view lifecycle is below STARTED, and each new state
                // recomposes the chosen layout.
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                // Chosen again on each recomposition. Both layouts get the same state and the same
                // action callback.
                if (GlobalConfiguration.isTablet()) {
                    PublicationDetailsSingleColumnTabletScreen(uiState = uiState, onAction = viewModel::handleAction)
                } else {
                    PublicationDetailsSingleColumnMobileScreen(uiState = uiState, onAction = viewModel::handleAction)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Effects are collected only while the view is RESUMED. The view model's channel is
            // conflated, so an effect sent while the view is paused waits there, and only the most
            // recent one survives.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // collectLatest cancels an unfinished handler when a newer effect arrives.
                viewModel.effect.collectLatest { effect ->
                    when (effect) {
                        is Effect.OpenRadio ->
                            issueDownloader.handleRadioClick(effect.cid, effect.date, effect.service, effect.title)

                        Effect.OnNavigateBack -> finish()

                        Effect.ShowProgressDialog -> showProgressDialog()

                        Effect.HideProgressDialog -> hideProgressDialog()

                        is Effect.DownloadIssue -> issueDownloader.handleDownloadClick(
                            cid = effect.cid,
                            date = effect.date,
                            service = effect.service,
                            action = effect.action,
                            openOnReady = effect.openOnReady,
                            includeSupplements = false,
                            forceDownload = false
                        )
                    }
                }
            }
        }
        // Without a cid, init is never called. The view model's cid then stays null, and
        // handleAction ignores every action.
        arguments?.getString(ISSUE_CID)?.let { cid ->
            // The date may be absent or stored as null; either means the latest issue.
            @Suppress("DEPRECATION")
            val date = (arguments?.get(ISSUE_DATE) as? Long)?.let { Date(it) }
            // Runs on every view creation, for example when the fragment returns from the back
            // stack. init returns early for the same cid, so the publication is not loaded again.
            viewModel.init(cid, date)
        }
    }

    companion object {
        /**
         * Bundle keys read in onViewCreated. ISSUE_DATE must hold a Long. Any other type fails the
         * as? cast and is treated as no date, which means the latest issue.
         */
        private const val ISSUE_CID = "issue_cid"
        private const val ISSUE_DATE = "issue_date"

        /**
         * The bundle is used as given. A null bundle leaves the fragment with no cid, so nothing
         * loads.
         */
        fun newInstance(arguments: Bundle?) = PublicationDetailsFragment().apply {
            setArguments(arguments)
        }
    }
}
