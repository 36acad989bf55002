/*
 * Shows the fragment_home layout and marks the HOME button active in the navigation bar each time
 * the fragment resumes.
 */
package com.evsanor.pressreader.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationBarController

class CollectionFragment : BaseFragment()
{
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View? {
        // Inflated without attaching, as onCreateView requires; the fragment manager adds it to
        // the container.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }


    override fun onResume() {
        super.onResume()

        // Done in onResume so HOME becomes active again whenever this fragment returns to the
        // foreground.
        ServiceLocator.getInstance().navBarController
            .setNavigationButtonActive(this, NavigationBarController.NavigationBarButtonName.HOME)
    }
}
