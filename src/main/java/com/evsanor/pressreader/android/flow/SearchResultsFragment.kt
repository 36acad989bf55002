/*
 * Shows flow results for one search. onAttach reports the query text to analytics, and
 * onViewCreated puts the query in the search view, builds a FlowAdapter over a SearchDataProvider
 * for the service and params, and attaches it to the list. Both service and params are read lazily
 * from the arguments the first time they are used.
 */
package com.evsanor.pressreader.android.flow

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.SearchDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.search.SearchParams
import org.json.JSONObject

/**
 * The service and search params are kept in the arguments (the params as their JSON), so the
 * system can recreate this fragment through its no-argument constructor with the same search.
 */
class SearchResultsFragment() : FlowFragment() {

    companion object {
        const val ARG_SERVICE = "arg_service"
        const val ARG_PARAMS = "arg_params"
    }

    constructor(service: Service?, params: SearchParams) : this() {
        // bundleOf accepts the service only as a Parcelable or null and throws
        // IllegalArgumentException for other types.
        arguments = bundleOf(ARG_SERVICE to service, ARG_PARAMS to params.toString())
    }

    /**
     * The as? cast gives null when the stored value is missing or is not a Service.
     */
    val service: Service? by lazy { args.getParcelable<Parcelable>(ARG_SERVICE) as? Service }
    /**
     * A missing params argument parses "{}", giving SearchParams with its defaults.
     */
    val params: SearchParams by lazy { SearchParams().extend(JSONObject(args.getString(ARG_PARAMS) ?: "{}")) }

    override var mode: FlowMode = FlowMode.Search

    override fun onAttach(context: Context) {
        super.onAttach(context)

        ServiceLocator.getInstance().analyticsTracker.PR_Search(
            requireActivity(), params.text, AnalyticsTracker.SearchContext.ForYou
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // false puts the text in the field without submitting it, so no second search is
        // triggered.
        searchView.setQuery(params.text, false)
        adapter = FlowAdapter(
            SearchDataProvider(service, params),
            listener,
            pdfDocumentController,
            articlePreviewLayoutManager,
            mode,
            true,
            null
        )
        // If recyclerView is null the adapter is built but not attached.
        recyclerView?.adapter = adapter

        setTitle(getString(R.string.search_results), null)
        // Keeps the search field expanded instead of collapsed to an icon.
        searchView.isIconifiedByDefault = false
    }
}
