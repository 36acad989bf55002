/*
 * Looks up a product row's title, two description, price and logo views once from the given root.
 * details2 and icon are nullable, so a layout without those ids still builds.
 */
package com.evsanor.pressreader.android.paymentflow.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.evsanor.pressreader.android.paymentflow.R

class ItemViewHolder(var root: View) {
    var title: TextView = root.findViewById(R.id.product_title)
    var details: TextView = root.findViewById(R.id.product_description)
    var details2: TextView? = root.findViewById(R.id.product_description2)
    var price: TextView = root.findViewById(R.id.product_price)
    var icon: ImageView? = root.findViewById(R.id.product_logo)
}
