/*
 * Wraps the add-comment layout in a frame and passes back presses on to the comments thread view.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsanor.pressreader.android.R

class AddCommentViewFlow(context: Context, private val commentsThreadView: BaseCommentsThreadView) :
    FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.article_flow_add_comment, this)
    }

    /**
     * Returns the thread view's result unchanged.
     */
    fun handleBackClick(): Boolean = commentsThreadView.handleBackClick()
}
