/*
 * Shows a dialog whose only action is to close itself: it inflates the finished-onboarding banner
 * layout, then wires the toolbar close icon and the got-it button so that either one dismisses the
 * dialog.
 */
package com.evsanor.pressreader.android.banners.onboardingfinished

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.publications.R as PublicationsR

class OnBoardingFinishedDialog : DialogFragment() {

    companion object {
        /**
         * Takes no arguments, so a new instance carries no state, and everything it shows comes
         * from the layout.
         */
        fun newInstance(): OnBoardingFinishedDialog {
            return OnBoardingFinishedDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        // Inflate the layout to use as dialog or embedded fragment
        return inflater.inflate(
            R.layout.onboarding_finished_banner, container,
            false
        )
    }

    /**
     * Runs after onCreateView has returned the inflated root, so the toolbar and button lookups
     * below find their views inside it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindToolbar(view)
        bindContent(view)
    }

    private fun bindToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(PublicationsR.id.toolbar)
        toolbar.setNavigationIcon(PublicationsR.drawable.ic_close)
        // Tapping the navigation icon closes the dialog, the same as the got-it button in
        // bindContent.
        toolbar.setNavigationOnClickListener { this.dismiss() }
    }

    private fun bindContent(view: View) {
        val gotItButton = view.findViewById<Button>(PublicationsR.id.got_it_button)
        gotItButton.setOnClickListener { this.dismiss() }
    }
}
