/*
 * Shows the auto-delivery subscriptions for one service and lets the user cancel one after
 * confirming. The fragment gets its view model from an injected factory and initialises it with
 * the service id from its arguments. It then observes the view model's error, progress and data
 * streams and renders them into a status view and a RecyclerView. Tapping a row opens a yes/no
 * dialog, and yes runs a network check before the view model is asked to cancel that subscription.
 * Arguments set by newInstance also decide whether the toolbar is shown.
 */
package com.evsanor.pressreader.android.core.autodelivery.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.NetworkConnectionChecker
import com.evsanor.pressreader.android.core.autodelivery.adapter.AutoDeliveryAdapter
import com.evsanor.pressreader.android.core.autodelivery.model.AutoDeliverySubscription
import com.evsanor.pressreader.android.core.autodelivery.viewmodel.AutoDeliveryViewModel
import com.evsanor.pressreader.android.core.showDialog
import com.evsanor.pressreader.android.di.FragmentInjection
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.bind
import javax.inject.Inject

class AutoDeliveryFragment : BaseFragment() {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private lateinit var viewModel: AutoDeliveryViewModel
    private var statusView: LoadingStatusView? = null
    private var list: RecyclerView? = null
    private var toolbar: Toolbar? = null

    override val title: String get() = getString(R.string.pref_autodelivery)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View? {
        // Injection must run before the factory below is read, otherwise the lateinit field
        // throws.
        FragmentInjection.component?.inject(this)
        // Scoped to this fragment's own viewModelStore, so the view model is not shared with the
        // activity or with other fragments.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)
            .get(AutoDeliveryViewModel::class.java)
        viewModel.init(args.getLong(PARAM_SERVICE_ID))
        // Observers are registered before bindView assigns statusView and list, but LiveData only
        // delivers once the view lifecycle is started, and by then both are set.
        observerViewModel(requireContext())

        val view = inflater.inflate(R.layout.pr_autodelivery, container, false)
        bindView(view)
        return view
    }

    private fun observerViewModel(context: Context) {
        viewModel.error.observe(viewLifecycleOwner) {
            // The dialog appears only when take() returns non-null.
            if (it.take() != null) {
                showDialog(it, activity)
            }
        }
        viewModel.isProgressDialogVisible.observe(viewLifecycleOwner) {
            // A null value is treated like false and hides the progress dialog.
            if (it == true) {
                showProgressDialog(null)
            } else {
                hideProgressDialog()
            }
        }
        val emptyText = String.format("%s\n%s",
            context.getString(R.string.subscriptions_no_subscriptions_title),
            context.getString(R.string.subscriptions_no_subscriptions_title_summary)
        )
        viewModel.data.observe(viewLifecycleOwner) {
            it?.bind(statusView, null, emptyText)
            // With no data an empty list is submitted, which clears rows left from an earlier
            // result.
            showData(it.data() ?: listOf())
        }
    }

    private fun bindView(view: View) {
        view.findViewById<Toolbar?>(R.id.toolbar)?.setNavigationOnClickListener { routerFragment?.handleBack() }

        list = view.findViewById(R.id.autodelivery_list)
        toolbar = view.findViewById(R.id.toolbar)

        // Must follow the toolbar assignment above, or the visibility change would be applied to
        // null and lost.
        updateToolbarVisibility()

        statusView = view.findViewById(R.id.autodelivery_status_view)
        statusView?.button?.setOnClickListener {
            viewModel.onTryAgainPressed()
        }
        list?.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        list?.adapter = AutoDeliveryAdapter().apply {
            listener = object : AutoDeliveryAdapter.Listener {
                override fun onSubscriptionPressed(subscription: AutoDeliverySubscription) =
                    this@AutoDeliveryFragment.onSubscriptionPressed(subscription)
            }
        }
    }

    private fun updateToolbarVisibility() {
        // Null arguments or a stored true give GONE, while false gives VISIBLE, including an
        // absent key because getBoolean defaults to false, so newInstance(5) shows the toolbar.
        toolbar?.visibility =
            if (arguments?.getBoolean(PARAM_HIDE_TOOLBAR) != false) View.GONE
            else View.VISIBLE
    }

    private fun showData(items: List<AutoDeliverySubscription>) {
        (list?.adapter as? AutoDeliveryAdapter)?.submitList(items)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases view references so the fragment does not hold on to the destroyed view
        // hierarchy.
        list = null
        statusView = null
    }

    private fun onSubscriptionPressed(item: AutoDeliverySubscription) {
        AlertDialog.Builder(requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert)
            .setTitle(item.title)
            .setMessage(R.string.btn_unsubscribe)
            .setPositiveButton(R.string.btn_yes) { _, _ ->
                NetworkConnectionChecker(activity)
                    .setPositiveResult { viewModel.onCancelPressed(item) }
                    .check()
            }
            .setNegativeButton(R.string.btn_no) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    companion object {
        const val PARAM_SERVICE_ID = "service_id"
        const val PARAM_HIDE_TOOLBAR = "hideToolbar"

        /**
         * A null serviceId is stored as a null bundle entry.
         */
        fun newInstance(serviceId: Long?, hideToolbar: Boolean = false): AutoDeliveryFragment =
            AutoDeliveryFragment().apply {
                arguments = bundleOf(
                    PARAM_SERVICE_ID to serviceId,
                    PARAM_HIDE_TOOLBAR to hideToolbar
                )
            }
    }

}
