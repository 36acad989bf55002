/*
 * Inflates a splash layout whose resource id is read from the arguments under LAYOUT_ID, which
 * newInstance does not set, so the caller must supply it. Only when that layout holds the
 * powered-by label, both logos and the gradient background does it shrink the label on tablets and
 * place the gradient from the logos' positions before every draw.
 */
package com.evsanor.pressreader.android.oem.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.oem.R

class OemArkansasSplashScreenFragment : BaseFragment() {
    companion object {
        const val LAYOUT_ID = "layoutId"
        fun newInstance(): OemArkansasSplashScreenFragment {
            return OemArkansasSplashScreenFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View? {
        val root = inflater.inflate(args.getInt(LAYOUT_ID), container, false)

        val poweredByPressReader = findViewIfExist(root, R.id.powered_by_pressreader)
        val logo = findViewIfExist(root, R.id.logo)
        val logo2 = findViewIfExist(root, R.id.logo2)
        val gradientBackground = findViewIfExist(root, R.id.gradient_background)

        if (poweredByPressReader != null && logo != null && logo2 != null && gradientBackground != null) {
            if (GlobalConfiguration.isTablet()) {
                poweredByPressReader.scaleX = 0.9f
                poweredByPressReader.scaleY = 0.9f
            }

            // The listener is never removed and returns true so drawing goes on. Integer halves
            // are used, so with logo.y 100, logo2.y 40, logo2.height 61 and gradient width 200 the
            // result is 100 + 40 + 30 - 100 = 70.
            root.viewTreeObserver.addOnPreDrawListener {
                val gradientWidth = gradientBackground.width
                gradientBackground.y = logo.y + logo2.y + logo2.height / 2 - gradientWidth / 2
                true
            }
        }

        return root
    }

    private fun findViewIfExist(root: View, id: Int) = root.findViewById<View>(id)
}
