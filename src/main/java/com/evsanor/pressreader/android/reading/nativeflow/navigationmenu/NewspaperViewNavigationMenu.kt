/*
 * A navigation menu that is always supported and wraps a view supplied at construction.
 */
package com.evsanor.pressreader.android.reading.nativeflow.navigationmenu

import android.view.View

class NewspaperViewNavigationMenu(override val view: View, override val isRightToLeft: Boolean) : NavigationMenu {

    override fun supported(): Boolean = true

    /**
     * Returns the same constructor view on every call rather than building a new one.
     */
    override fun createView(): View {
        return view
    }
}
