package com.lanvinix.pressreader.android.presentation.ui.screens.books

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.lanvinix.pressreader.android.di.CatalogComponent
import com.lanvinix.pressreader.android.presentation.ui.component.filter.CatalogFiltersView
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BooksFragment: BaseFragment() {
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    private val viewModel: BooksViewModel by viewModels { viewModelProvider }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run before any access to viewModel, since the viewModels delegate reads
        // viewModelProvider lazily and a lateinit read before this would throw.
        CatalogComponent.getComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed with the view tree's lifecycle, so it does not outlive the
        // fragment's view when the fragment is kept on the back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent { PressReaderTheme {
            val uiState by viewModel.uiState.collectAsStateWithLifecycle(UiState())
           // A null filter means no filter panel is shown; rememberSaveable keeps the open panel
           // across configuration changes.
           var filter by rememberSaveable { mutableStateOf<CatalogTopLevelFilterItem?>(null) }

            BooksScreen(
                uiState = uiState,
                getStateForCategory = viewModel::getOrCreatePagingState,
                getCategory = viewModel::getCategory,
                initCategory = viewModel::initCategory,
                reloadCategory = viewModel::reloadCategory,
                handleAction = viewModel::handleAction,
                readyToLoadMore = viewModel::readyToLoadMore,
                onSearchClicked = {
                    ServiceLocator.getInstance()
                        .getNavigationController()
                        .openTabbedSearch(routerFragment, false)
                },
                onBackClick = { finish() },
                onFilterClick = { item, _ -> filter = item }
            )

            AnimatedVisibility(
                visible = filter != null
            ) {
                // The value is copied into a local so the null check holds, and the panel keeps
                // its item while the exit animation runs.
                val item = filter
                if (item != null)
                    CatalogFiltersView(
                        item = item,
                        offset = Offset.Zero,
                        onFilterClicked = {
                            viewModel.handleAction(Action.OnFilterClicked(item, it))
                        },
                        onClose = { filter = null }
                    )
            }
        } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Values are captured here so the coroutine uses this view's lifecycle owner and not one
        // from a later view.
        val effect = viewModel.effect
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collector when the view drops below RESUMED and
            // restarts it on return, so navigation is only triggered while the screen is in front.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // collectLatest drops the handling of an earlier effect if a new one arrives
                // first.
                effect.collectLatest {
                    when (it) {
                        is Effect.OnCategoryOpen ->
                            pageController.openPublicationsCategory(
                                routerFragment,
                                bundleOf("category_type" to it.categoryEntity)
                            )
                        is Effect.OnBookOpen ->
                            pageController.openBookDetailsFragment(dialogRouter, it.bookId)
                    }
                }
            }
        }
    }

}
