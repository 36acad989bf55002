/*
 * Applies the same view-scoped binding lifecycle to dialog fragments. The binding is inflated in
 * onCreateView, handed to initViews once the view exists, and cleared after destroyViews in
 * onDestroyView, so binding throws outside that window. Here binding is protected, while
 * bindingData exposes it publicly.
 */
package com.evsanor.pressreader.android.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

abstract class BaseDialogBindingFragment<B : ViewBinding> : BaseDialogFragment() {

    private var _binding: B? = null
    private var progressDialog: Dialog? = null
    protected val binding: B get() =
        _binding ?: throw RuntimeException("BaseDialogBindingFragment: _binding is null")
    val bindingData: B get() = binding
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = bindingInflater.invoke(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding.destroyViews()

        // Clearing the reference lets the view hierarchy be freed while the fragment instance
        // itself may still be retained.
        _binding = null
    }

    open fun B.destroyViews() {
    }

    abstract fun B.initViews()
}
