/*
 * Shows the empty-interests placeholder under a toolbar, switching between a progress bar and a
 * placeholder card as the view model reports loading. The layout is inflated, the card is built in
 * code and added to the layout's container, and the card's button asks the parent fragment to open
 * onboarding. Injection runs first because initializeViewModel needs the injected factory.
 */
package com.evsanor.pressreader.android.userinterests

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.di.FragmentInjection
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.view.LinearViewBuilder
import com.evsanor.pressreader.android.view.addEmptyInterests
import javax.inject.Inject

class EmptyUserInterestsFragment : BaseFragment() {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private lateinit var viewModel: EmptyUserInterestsViewModel

    /**
     * Nullable so onDestroyView can drop them and the loading observer can skip them once the view
     * is gone.
     */
    private var progressBar: ProgressBar? = null
    private var emptyView: ViewGroup? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        FragmentInjection.getComponent()?.inject(this)

        initializeViewModel()

        val content = inflater.inflate(R.layout.userinterests_empty, container, false) as ViewGroup
        val toolbar: Toolbar = content.findViewById(R.id.toolbar)
        toolbar.apply {
            navigationIcon =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back_white_24dp)
            // Back is delegated to the parent fragment, which is cast to BaseFragment.
            setNavigationOnClickListener { (parentFragment as BaseFragment).handleBack() }
        }

        progressBar = content.findViewById(R.id.progressbar)
        emptyView = createEmptyView(requireContext())
        // The card fills the container's width, keeps its own height and is centered vertically.
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_VERTICAL

        emptyView?.let {
            it.layoutParams = params
            content
                .findViewById<FrameLayout>(R.id.container)
                .addView(it)
        }

        return content
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so dropping these keeps it from holding the old
        // hierarchy.
        progressBar = null
        emptyView = null
    }

    private fun initializeViewModel() {
        // Scoped to this fragment's viewModelStore, so a recreated view gets the same view model
        // and its load state.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)
            .get(EmptyUserInterestsViewModel::class.java)

        // Bound to the view lifecycle; LiveData delivers only once that lifecycle is started,
        // after onCreateView has set both views, and a null value leaves visibility unchanged.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            it?.let { isLoading ->
                emptyView?.isVisible = !isLoading
                progressBar?.isVisible = isLoading
            }
        }
    }

    private fun createEmptyView(context: Context): ViewGroup {
        val contentView: LinearLayout = LinearViewBuilder(context, withTextShadow = false)
            .addEmptyInterests()
            .build()

        // The builder's card texts are replaced with the empty-state strings; safe calls skip any
        // id the built layout lacks.
        contentView.findViewById<TextView>(R.id.newsfeed_recommended_card_second_title)
            ?.setText(R.string.newsfeed_recommended_card_empty)

        contentView.findViewById<TextView>(R.id.newsfeed_recommended_card_second_text)
            ?.setText(R.string.newsfeed_recommended_card_empty_description)

        contentView.findViewById<TextView>(R.id.newsfeed_recommended_card_button)
            ?.apply {
                setText(R.string.onboarding_choose_interests)
                setOnClickListener {
                    // Does nothing when the parent fragment does not implement Listener, since
                    // getListener then returns null.
                    getListener()?.openOnboarding()
                }
            }

        return contentView
    }

    fun getListener(): Listener? =
        parentFragment as? Listener

    interface Listener {
        fun openOnboarding()
    }
}
