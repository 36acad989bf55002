/*
 * Gives fragments a ViewBinding whose lifetime matches the fragment's view. onCreateView inflates
 * it through the subclass's bindingInflater, onViewCreated hands it to initViews, and
 * onDestroyView calls destroyViews before dropping the reference, so reading binding outside that
 * window throws. onBackPressed pops the router fragment's back stack when it has entries; a null
 * router counts as empty and falls back to the activity.
 */
package com.evsanor.pressreader.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<B : ViewBinding> @JvmOverloads constructor(
    args: Bundle? = null
) : BaseFragment(args) {

    private var _binding: B? = null
    val binding: B get() =
        _binding ?: throw RuntimeException("BaseBindingFragment: _binding is null")
    val bindingData: B get() = binding
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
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

        _binding = null
    }

    open fun B.destroyViews() {
    }

    abstract fun B.initViews()

    protected fun onBackPressed() {
        if (routerFragment?.backstackSize ?: 0 > 0) {
            routerFragment?.popBackStack()
        } else {
            activity?.onBackPressed()
        }
    }
}
