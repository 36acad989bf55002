/*
 * Forwards spinner source choices to the fragment's view model as a select-source action, while
 * clearing the selection does nothing.
 */
package com.evsanor.pressreader.android.ui

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.evsanor.pressreader.android.core.Service

internal class SourceSelectionListener(private val adapter: ArrayAdapter<Service>, private val fragment: NewOrderFragment) : AdapterView.OnItemSelectedListener{

    override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // A position with no adapter item gives null and is ignored, so no action is sent.
        val selectedSource = adapter.getItem(position) ?: return
        fragment.setViewModelAction(NewOrderContract.Action.SelectSource(selectedSource))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        return
    }

}
