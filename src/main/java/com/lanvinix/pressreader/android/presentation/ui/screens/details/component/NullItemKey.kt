package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

/** Default content type for grid items: none. */
object NullItemKey : (Any?) -> Any? {
    /**
     * Returns null for every input, so all items share one content type.
     */
    override fun invoke(p1: Any?): Any? = null
}
