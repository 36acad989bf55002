/*
 * Builds a bookmark row by inflating its layout into itself, then keeps references to the avatar,
 * username, post date, text and "more" views so that callers can fill them. The post date view is
 * private, while the other four are exposed. When the row is detached from its window, the
 * avatar's clear() runs before the superclass handling.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.view.AvatarView

class SocialInfoBookmark constructor(context: Context) : LinearLayout(context) {

    val imgAvatar: AvatarView
    val txtUsername: TextView
    private val txtPostDate: TextView
    val txtText: TextView
    val txtMore: TextView

    init {

        val inflater = LayoutInflater.from(context)

        // Inflated into this layout, so the XML root is attached here with its layout params.
        val root = inflater.inflate(R.layout.article_socialinfo_bookmark, this)

        imgAvatar = root.findViewById(R.id.avatar)
        txtUsername = root.findViewById(R.id.username)
        txtPostDate = root.findViewById(R.id.post_date)
        txtText = root.findViewById(R.id.text)
        txtMore = root.findViewById(R.id.text_more)

    }

    override fun onDetachedFromWindow() {
        imgAvatar.clear()

        super.onDetachedFromWindow()
    }
}
