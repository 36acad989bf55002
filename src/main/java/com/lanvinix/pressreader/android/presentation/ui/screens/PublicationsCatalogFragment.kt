package com.lanvinix.pressreader.android.presentation.ui.screens

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanvinix.pressreader.android.IssueDownloader
import com.lanvinix.pressreader.android.di.CatalogComponent
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.navigation.NavigationBarController
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Fragment that creates and manages PublicationsCatalogViewModel
 * Wires DI, initializes Compose UI, and handles Effects
 */
class PublicationsCatalogFragment : BaseFragment() {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Not injected despite sitting under the injected field; it is assigned by hand in onAttach
     * and must not be used before then.
     */
    lateinit var download: IssueDownloader

    /**
     * The factory is read lazily on first access, so viewModel must not be touched before
     * injection in onAttach.
     */
    private val viewModel: PublicationsCatalogViewModel by viewModels { viewModelProvider }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must follow super.onAttach and precede any use of viewModelProvider or viewModel.
        CatalogComponent.getComponent().inject(this)
        // Created after injection in onAttach, and again on every attach, bound to the activity's
        // lifecycle rather than the fragment view's, with no-op download and progress callbacks.
        download = IssueDownloader(lifecycleOwner = requireActivity(), onDownload = {}, hideInternetProgress = {})
    }

    override fun onResume() {
        super.onResume()
        // Repeated on each resume so the nav bar highlights this tab again after returning from
        // another screen.
        navController.setNavigationButtonActive(this, NavigationBarController.NavigationBarButtonName.LOCAL_STORE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view tree, not the fragment, so a
            // back-stack entry that loses its view releases its Compose state.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PressReaderTheme {
                    // The initial value is shown until the view model's flow emits its first
                    // state.
                    val uiState by viewModel.uiState.collectAsStateWithLifecycle(
                        State.PublicationsCatalogUiState()
                    )
                    val filtersState by viewModel.filtersState.collectAsStateWithLifecycle(
                        State.CatalogFilterState()
                    )

                    PublicationsCatalogScreen(
                        uiState = uiState,
                        filtersState = filtersState,
                        onIntent = { intent -> viewModel.handleAction(intent) },
                        getCategoryState = { categoryId -> viewModel.getCategory(categoryId) },
                        getPagingState = { categoryId -> viewModel.getOrCreatePagingState(categoryId) },
                        getDownloadState = { cid, date -> viewModel.getIssueDownloadState(cid, date) }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, including a return from the back stack; the view model
        // survives, so initCatalog sees an already loaded catalog in that case.
        viewModel.initCatalog()

        // Collect effects (one-shot events)
        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are collected only while the view is RESUMED, so navigation never fires from
            // a stopped or backgrounded screen. Each return to RESUMED restarts collection; an
            // effect emitted while paused is handled then only if the flow buffers it.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // collectLatest cancels the handling of an older effect when a newer one arrives,
                // which matters only if a branch suspends; the navigation calls here do not.
                viewModel.effect.collectLatest { effect ->
                    when (effect) {
                        is Effect.OnCategoryOpen -> {
                            pageController.openPublicationsCategory(
                                routerFragment,
                                bundleOf("category_type" to effect.categoryEntity)
                            )
                        }
                        is Effect.OnPublicationOpen -> {
                            pageController.openPublicationsDetailsNew(
                                dialogRouter,
                                bundleOf(
                                    "issue_cid" to effect.cid,
                                    "issue_date" to effect.date?.time
                                )
                            )
                        }
                        is Effect.OnBooksCatalogOpen -> {
                            pageController.openBooks(routerFragment)
                        }
                        is Effect.OpenTabbedSearch -> {
                            pageController.openTabbedSearch(routerFragment, false)
                        }
                        is Effect.OnBookOpen -> {
                            pageController.openBookDetailsFragment(dialogRouter, effect.bookId)
                        }
                        is Effect.OnPublicationDownloadClick -> {
                            download.handleDownloadClick(
                                cid = effect.cid,
                                date = effect.date,
                                service = effect.service,
                                buttonState = effect.action,
                                hidePaywall = false,
                                needShowPaywall = false,
                                withSnackbar = false
                            )
                        }
                        else -> {
                            // Other effects are ignored here
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(arguments: Bundle? = null) = PublicationsCatalogFragment().apply {
            this.arguments = arguments
        }
    }
}
