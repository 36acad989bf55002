/*
 * Frame layout whose children all come from the more_view layout, which is inflated straight into
 * this view when it is constructed.
 */
package com.evsanor.pressreader.android.home.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.evsanor.pressreader.android.publications.R

class MoreView: FrameLayout {

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.more_view, this)
    }
}
