/*
 * Event naming a reader UI action from Actions, and optionally the View involved. The view
 * property is mutable and stays null unless the two-argument constructor or a later assignment
 * sets it.
 */
package com.evsanor.pressreader.android.core.events

import android.view.View

class PageViewEvent(val actions: Actions) {
    var view: View? = null

    constructor(actions: Actions, view: View?) : this(actions) {
        this.view = view
    }

    enum class Actions {
        Title,
        PageSlider,
        SetCurrentPage,
        PageMode,
        PageView,
        TextView,
        Radio,
        Font,
        FontIncrease,
        FontDecrease,
        More,
        Favorites,
        Share,
        Bookmarks
    }
}
