/*
 * Relabels a country field as the country and region strings joined by a slash, only when the
 * boolean resource is true. A null view or a false flag leaves the field untouched.
 */
package com.evsanor.pressreader.android.core.utils

import android.widget.TextView
import com.evsanor.pressreader.android.R
import javax.inject.Inject

class VendorCustomizations @Inject constructor() {

    fun updateCountryLabel(view: TextView?) {
        val res = view?.context?.resources
        res?.takeIf{ it.getBoolean(R.bool.huawei) }?.let {
            view?.text = String.format("%s/%s", it.getString(R.string.country), it.getString(R.string.region))
        }
    }

}
