/*
 * Adapts the library controller to a new-order fragment: library changes become a view model
 * action, and once a newspaper view starts the fragment is finished with an OK result.
 */
package com.evsanor.pressreader.android.ui

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.mylibrary.MyLibraryController

internal class NewOrderLibraryController(private val fragment: NewOrderFragment, activity: FragmentActivity):
    MyLibraryController(activity as BaseActivity) {
    override fun handleChange() {
        fragment.setViewModelAction(NewOrderContract.Action.LibraryControllerChange)
    }

    override fun startNewspaperView(intent: Intent) {
        super.startNewspaperView(intent)
        fragment.finish(Activity.RESULT_OK, null)

    }
}
