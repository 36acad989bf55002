/*
 * Shows a dialog listing newspapers for the channel ids passed under CHANNEL_CIDS, and hands the
 * picked newspaper's cid back to routerFragment as a fragment result. onCreateView injects the
 * view model, initializes it with those ids, inflates and binds the views, and then observes
 * sections. Each emission refreshes the adapter and the loading status view. As the list scrolls,
 * the toolbar background blends between two colors. View references are dropped in onDestroyView
 * so they don't outlive the view.
 */
package com.evsanor.pressreader.android.oem.channels.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.getColorCompat
import com.evsanor.pressreader.android.extenstions.getTopCellToolbarOverlap
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.channels.adapter.ChannelCellViewInfo
import com.evsanor.pressreader.android.oem.channels.adapter.ChannelsAdapter
import com.evsanor.pressreader.android.oem.channels.vm.ChannelsViewModel
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.bind
import javax.inject.Inject

class ChannelsFragment: BaseDialogFragment() {

    companion object {
        /**
         * The arguments are attached unchanged; with null arguments, init receives an empty list.
         */
        fun newInstance(args: Bundle?): ChannelsFragment {
            val fragment = ChannelsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var viewModel: ChannelsViewModel

    private var recyclerView: RecyclerView? = null
    private var loadingStatusView: LoadingStatusView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View? {
        // Must run before viewModel is read on the next line, because the lateinit property is
        // only assigned by injection.
        DependencyLocator.getComponent()?.inject(this)

        // A missing CHANNEL_CIDS key gives an empty list rather than null.
        viewModel.init(arguments?.getStringArrayList("CHANNEL_CIDS")?.toList().orEmpty())

        val view = inflater.inflate(R.layout.oem_channels, container, false)
        bindView(view)
        observeViewModel()

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            ServiceLocator.getInstance().analyticsTracker.screen_home_latest_news(it)
        }
    }

    private fun bindView(view: View) {
        recyclerView = view.findViewById(R.id.oem_channels_list)
        loadingStatusView = view.findViewById(R.id.oem_channels_loading_status_view)

        recyclerView?.let { recyclerView ->
            val toolbar: Toolbar = view.findViewById(R.id.oem_channels_toolbar)
            bindRecyclerView(recyclerView, toolbar)
        }

        view.findViewById<View>(R.id.oem_channels_close).setOnClickListener {
            dismiss()
        }

        // The retry button asks the view model to load again.
        loadingStatusView?.button?.setOnClickListener {
            viewModel.onTryAgainPressed()
        }

    }

    private fun bindRecyclerView(recyclerView: RecyclerView, toolbar: Toolbar) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)

        // Blends the toolbar background as the top cell scrolls under it
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // While items animate, the overlap is forced to 0, so the toolbar keeps its
                // unscrolled color.
                val topCellOverlap = if (recyclerView.isAnimating) {
                    0f
                } else {
                    recyclerView.getTopCellToolbarOverlap(toolbar.height)
                }

                updateTopBar(recyclerView.context, topCellOverlap)
            }

            private fun updateTopBar(context: Context, overlappingPart: Float) {
                val startColor: Int = context.getColorCompat(R.color.toolbar_bg)
                val endColor: Int = context.getColorCompat(R.color.toolbar_bg_scrolled)
                // A fraction of 0 gives toolbar_bg and 1 gives toolbar_bg_scrolled, and 0.5 gives
                // each ARGB channel halfway between the two.
                val newColor: Int = ArgbEvaluatorCompat.getInstance().evaluate(overlappingPart, startColor, endColor)
                toolbar.setBackgroundColor(newColor)
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The views are gone after this point, so updateData finds a null list and returns early.
        recyclerView = null
        loadingStatusView = null
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and start again
        // when it is recreated.
        viewModel.sections.observe(viewLifecycleOwner) { resource ->
            updateData(resource.data())
            loadingStatusView?.let { view ->
                resource?.bind(view, null, getString(R.string.channels_empty_result))
            }
        }
    }

    private fun updateData(data: List<ChannelCellViewInfo>?) {
        // Ignores emissions that arrive when no view is bound.
        val recyclerView: RecyclerView = recyclerView?: return

        val adapter = (recyclerView.adapter as? ChannelsAdapter)

        // The adapter is created on the first emission only, and later emissions just submit the
        // new list for diffing.
        if(adapter == null) {
            val adapter = ChannelsAdapter()
            adapter.submitList(data)
            adapter.listener = object : ChannelsAdapter.Listener {
                override fun onNewspaperClicked(newspaper: Newspaper) {
                    // The parent receives the cid under the "channels" result key as SELECTED_CID,
                    // and then the dialog closes.
                    routerFragment?.setFragmentResult("channels", bundleOf(
                        "SELECTED_CID" to newspaper.cid
                    ))
                    dismiss()
                }
            }
            recyclerView.adapter = adapter
        } else {
            adapter.submitList(data)
        }

    }
}
