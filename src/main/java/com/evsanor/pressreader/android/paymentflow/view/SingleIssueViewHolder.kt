/*
 * Looks up the title, date and image views of a single-issue layout once, from the view passed in.
 */
package com.evsanor.pressreader.android.paymentflow.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.evsanor.pressreader.android.paymentflow.R

class SingleIssueViewHolder(view: View) {

    var title: TextView = view.findViewById(R.id.title)
    var date: TextView = view.findViewById(R.id.date)
    var image: ImageView = view.findViewById(R.id.single_issue_image)

}
