/*
 * Shows a dialog that lists collections as expandable groups, loaded by a view model seeded from
 * the fragment arguments. onAttach injects the view model factory, and onCreateView then starts
 * the view model, subscribes to it and binds the toolbar and list. Each collections emission
 * replaces the list adapter. A child tap opens the collection through the page controller, while a
 * group tap returns the choice as a fragment result named "collections". Scrolling tints the
 * toolbar by how far the top cell overlaps it.
 */
package com.evsanor.pressreader.android.oem.collections.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.getColorCompat
import com.evsanor.pressreader.android.extenstions.getTopCellToolbarOverlap
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.collections.vm.CollectionsViewModel
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.Collections
import com.evsanor.pressreader.android.reading.nativeflow.vh.ArticleViewHelper
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.bind
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup
import com.evsanor.pressreader.android.view.utils.applyTopAndBottomWindowInsets
import javax.inject.Inject
import androidx.lifecycle.ViewModelProvider

class CollectionsFragment : BaseDialogFragment() {

    companion object {
        /**
         * The bundle is stored unchanged, so the caller must use the keys read at the bottom of
         * the class: "COLLECTIONS_CID", "COLLECTIONS" and "COLLECTIONS_PROFILE_ID".
         */
        fun newInstance(args: Bundle?): CollectionsFragment {
            return CollectionsFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * viewModels is lazy, so this factory must be injected in onAttach before viewModel is first
     * read in onCreateView.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    private val viewModel: CollectionsViewModel by viewModels { viewModelProvider }

    private var toolbar: Toolbar? = null
    private var loadingStatusView: LoadingStatusView? = null
    private var recyclerView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View? {
        return inflater.inflate(R.layout.collections_popup, container, false).apply {
            // Observers are registered on the view lifecycle owner, and LiveData only delivers
            // once that owner is started, so bindView has filled the view fields before any update
            // arrives.
            initializeViewModel()
            bindView(this)

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here because onAttach always runs before onCreateView reads viewModel.
        DependencyLocator.getComponent()?.inject(this)

        activity?.let {
            ServiceLocator.getInstance().analyticsTracker.screen_home_latest_news(it)
        }
    }

    private fun bindView(rootView: View) {

        toolbar = rootView.findViewById(R.id.oem_collections_toolbar)
        loadingStatusView = rootView.findViewById(R.id.collections_loading_status_view)

        recyclerView = rootView.findViewById(R.id.collections_list)
        // The toolbar is looked up again by the same id, so the scroll listener tints the same
        // view held in the toolbar field.
        recyclerView?.also { recyclerView ->
            bindRecyclerView(recyclerView, rootView.findViewById(R.id.oem_collections_toolbar))
        }

        toolbar?.apply {
            findViewById<TextView?>(R.id.oem_collections_title)?.apply {
                // The title and the logo use opposite visibility for the same flag, so exactly one
                // of them shows.
                visibility = if (viewModel.needShowLogo) View.GONE else View.VISIBLE
            }

            findViewById<ImageView?>(R.id.oem_collections_logo)?.apply {
                if (viewModel.useBlackAndWhiteLogos) {
                    // The logo is tinted only in black-and-white mode and otherwise keeps its own
                    // colours.
                    setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorOnSecondary
                        )
                    )
                }
                visibility = if (viewModel.needShowLogo) View.VISIBLE else View.GONE
            }

            findViewById<ImageView?>(R.id.oem_collections_close)?.apply {
                setOnClickListener { finish() }
            }
        }

        loadingStatusView?.apply {
            // A retry asks the view model to load again, and the result comes back through
            // collectionsLiveData.
            button?.setOnClickListener { viewModel.onTryAgainPressed() }
        }

        rootView.findViewById<View>(R.id.root).applyTopAndBottomWindowInsets()
    }

    private fun bindRecyclerView(recyclerView: RecyclerView, toolbar: Toolbar) {
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // During item animations the overlap is forced to 0, which leaves the toolbar at
                // colorSecondary.
                val overlappingPart = if (recyclerView.isAnimating) {
                    0f
                } else {
                    recyclerView.getTopCellToolbarOverlap(toolbar.height)
                }
                updateTopBar(recyclerView.context, overlappingPart)
            }

            private fun updateTopBar(context: Context, overlappingPart: Float) {
                val colorFrom = context.getColorCompat(R.color.colorSecondary)
                val colorTo = context.getColorCompat(R.color.colorSecondaryVariant)
                // The evaluator blends by fraction: 0 gives colorSecondary, 1 gives
                // colorSecondaryVariant, and 0.5 gives an even mix of the two.
                val newColor = ArgbEvaluatorCompat.getInstance().evaluate(
                    overlappingPart,
                    colorFrom,
                    colorTo
                )
                toolbar.setBackgroundColor(newColor)
            }
        })
    }

    private fun initializeViewModel() {
        // A missing cid argument is passed as an empty string, and the preloaded values may be
        // null.
        viewModel.init(cid.orEmpty(), preloadedCollection, preloadedProfileId)
        observeViewModel()
    }

    private fun observeViewModel() {
        // updateData ignores a null payload, but the loading status view is still bound, and it
        // shows the empty-result text when needed.
        viewModel.collectionsLiveData.observe(viewLifecycleOwner) { collections ->
            updateData(collections.data())
            loadingStatusView?.let { view ->
                collections?.bind(view, null, getString(R.string.collections_empty_result))
            }
        }

        viewModel.newspaperLiveData.observe(viewLifecycleOwner) {
            // The newspaper reaches the toolbar only when the emission carries data.
            it?.data()?.let { newspaper ->
                showNewspaperInToolbar(newspaper)
            }
        }
    }

    private fun updateData(data: Collections?) {
        data ?: return
        recyclerView?.apply {

            // A new adapter is built for every emission, and the profileId from the same
            // Collections object is used in both click callbacks.
            val adapter = CollectionsPopupAdapter(data.toDataView())

            adapter.profileId = data.profileId

            adapter.listener = object : CollectionsPopupAdapter.Listener {
                override fun onChildClick(collection: Collection, profileId: String) {
                    // After the collection view is opened, the dialog closes itself.
                    pageController.openCollectionView(
                        dialogRouter,
                        null,
                        collection,
                        profileId
                    )
                    dismiss()
                }

                override fun onGroupClick(collection: Collection, profileId: String) {
                    // If routerFragment is null, no result is delivered, but the dialog is still
                    // dismissed.
                    routerFragment?.setFragmentResult(
                        "collections",
                        bundleOf(
                            "COLLECTIONS_CID" to cid,
                            "SELECTED_COLLECTION" to collection,
                            "SELECTED_COLLECTION_PROFILE_ID" to profileId
                        )
                    )
                    dismiss()
                }
            }

            this.adapter = adapter
        }
    }

    // Names without '/' become single groups; a "/group" name gathers every "/group/..." entry as its children.
    private fun Collections.toDataView(): List<ExpandableGroup<Collection>> {
        val result: MutableList<ExpandableGroup<Collection>> = mutableListOf()

        for (collection in this) {
            if (!collection.name.contains('/')) {
                result.add(ExpandableGroup(collection.name, listOf(collection)))
                continue
            }

            // A name that contains '/' without starting with it, such as "a/b", is dropped.
            if (!collection.name.startsWith("/")) {
                continue
            }

            // Counting the slashes separates top-level paths from nested ones: "/sports" has one
            // slash and becomes a group, while "/sports/tennis" has two and appears only as a
            // child.
            if (collection.name.toCharArray().filter { it == '/' }.joinToString("").length == 1) {
                // The title check keeps a repeated "/sports" from adding a second group. Children
                // come from the whole list and need the "/sports/" prefix, so "/sports" itself is
                // never a child. A nested entry with no top-level parent entry never appears.
                result.firstOrNull { it.title == collection.name } ?: result.add(
                    ExpandableGroup(
                        collection.name,
                        filter { it.name.startsWith("${collection.name}/") })
                )
            }
        }
        // Groups keep the order in which their first entry appears. For example, ["News",
        // "/sports", "/sports/golf"] gives the group "News" and the group "/sports" holding
        // "/sports/golf".
        return result
    }

    private fun showNewspaperInToolbar(newspaper: Newspaper) {
        // Nothing happens when the toolbar or its title view is absent.
        val title: TextView = toolbar?.findViewById(R.id.oem_collections_title) ?: return

        ArticleViewHelper.bindSourceImage(subscription, newspaper, title, true)
    }

    /**
     * These getters read the arguments on every access and return null when a key is missing.
     */
    private val preloadedProfileId get() = arguments?.getString("COLLECTIONS_PROFILE_ID")
    /**
     * The parcelable list is copied into a read-only List before it is given to the view model.
     */
    private val preloadedCollection get() = arguments?.getParcelableArrayList<Collection>("COLLECTIONS")?.toList()
    private val cid get() = arguments?.getString("COLLECTIONS_CID")
}
