package com.evsanor.pressreader.android.misc

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** What the misc tests add to ReaderStart's start (ReaderStart.show, MainStart.buildMain): a screen's texts. */
object MiscStart {
    /** The texts a screen shows (every visible TextView under [view]). */
    fun texts(view: View): List<String> = when {
        // isShown also checks the ancestors, so everything under a hidden parent yields nothing.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
