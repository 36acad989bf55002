/*
 * Adapter for page-set action items that can switch every action on or off at once and then redraw
 * the list.
 */
package com.evsanor.pressreader.android.view.listview

import android.content.Context
import com.evsanor.pressreader.android.core.NetworkConnectionManager

class PageSetActionsAdapter(context: Context?, data: List<CommonListItem>?) : CommonListItemBaseAdapter(context, data) {

    fun changeActionsEnabled(enabled: Boolean) {
        for (item in mData) {
            // An item that needs network stays disabled while offline even when enabled is true;
            // other items follow the flag directly.
            item.enabled = enabled && (!item.isRequiresNetwork || NetworkConnectionManager.isNetworkAvailable())
        }
        notifyDataSetChanged()
    }

}
