/*
 * Hosts the book reader in one router fragment, which acts as both the main and the dialog router.
 * On creation it applies the theme, finds that router in the layout container, and registers a
 * detach listener that finishes the activity once the router's backstack is empty. It then asks
 * the navigation controller to open the reader fragment with the intent extras. Configuration
 * changes are passed on to each BaseFragment in that backstack.
 */
package com.evsanor.pressreader.android.publications.books

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

import androidx.fragment.app.FragmentContainerView

import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.utils.extensions.SimpleFragmentListener

class BookReaderActivity : BaseActivity(), NavigationActivity {

    private var mainRouterFragment: RouterFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheme()
        setContentView(R.layout.activity_book_reader)
        // This must be assigned before openBookReaderFragment below, which receives it through
        // getMainRouter.
        mainRouterFragment =
            findViewById<FragmentContainerView>(R.id.main_fragment_container).getFragment<RouterFragment>()
        // Close the reader once the last fragment has been detached
        mainRouterFragment?.addChangeListener(
            SimpleFragmentListener().apply {
                onDetached { _, _ ->
                    if ((mainRouterFragment?.backstackSize ?: 0) == 0) {
                        finish()
                    }
                }
            }
        )
        ServiceLocator.getInstance().getNavigationController()
            .openBookReaderFragment(getMainRouter(), intent.extras)
    }

    override fun getMainRouter(): RouterFragment? {
        return mainRouterFragment
    }

    /**
     * Dialogs open on the same router as the main content, not on a separate one.
     */
    override fun getDialogRouter(): RouterFragment? {
        return mainRouterFragment
    }

    override fun onNavigationActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun forcePortraitMode(): Boolean = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        sendConfigurationChanged(mainRouterFragment, newConfig)
    }

    private fun sendConfigurationChanged(routerFragment: RouterFragment?, newConfig: Configuration) {
        if (null == routerFragment) {
            return
        }

        val backstack = routerFragment.backstack
        // Fragments in the backstack that are not BaseFragment are skipped and get no
        // configuration change.
        for (frag in backstack) {
            if (frag is BaseFragment) {
                frag.onConfigurationChanged(newConfig)
            }
        }
    }

}
