/*
 * A fragment whose view is only the fragment_empty layout, inflated without attaching it, so the
 * fragment manager adds it to the container.
 */
package com.evsanor.pressreader.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.R

class EmptyFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_empty, container, false)
}
