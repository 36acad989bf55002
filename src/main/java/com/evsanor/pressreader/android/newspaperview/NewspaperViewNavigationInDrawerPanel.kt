package com.evsanor.pressreader.android.newspaperview

import android.content.Context
import android.util.AttributeSet

/**
 * Special navigation panel for display in navigation drawer. This panel should
 * not be hidden when drawer is opened.
 */
class NewspaperViewNavigationInDrawerPanel(context: Context, attrs: AttributeSet) : NewspaperViewNavigationPanel(context, attrs) {
    /**
     * Both show overloads do nothing, so the panel stays visible while the drawer is open.
     */
    override fun show(show: Boolean) {}

    override fun show(show: Boolean, duration: Int) {}
}
