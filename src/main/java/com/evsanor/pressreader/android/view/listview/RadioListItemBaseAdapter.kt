/*
 * Adapter that shows items as radio rows, choosing the day/night or e-ink theme and the light
 * radio and header layouts. getView builds each row through the base adapter. For items of type 0
 * it then clears the activated state, copies mSelected into the checked title and sets the divider
 * below the row.
 */
package com.evsanor.pressreader.android.view.listview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.evsanor.pressreader.android.R

class RadioListItemBaseAdapter(context: Context?, data: List<CommonListItem>?, private val isEink: Boolean = false) : CommonListItemBaseAdapter(context, data, if (!isEink) R.style.Theme_Pressreader_Base_DayNight else R.style.Theme_Pressreader_Eink) {

    init {
        mItemLayout = R.layout.menu_list_item_light_radio
        mHeaderLayout = R.layout.menu_list_item_header_light_line
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        // Rows of any other type are returned exactly as the base adapter built them.
        if (getItem(position).mType == 0) {
            view.isActivated = false
            val check = view.findViewById<View>(R.id.title)
            if (check is CheckedTextView) {
                check.isChecked = getItem(position).mSelected
            }
            bindDivider(view.findViewById(R.id.divider), position)

        }
        return view!!
    }

    // The divider is made invisible depending on the type of the following item
    private fun bindDivider(divider: View?, position: Int) {
        if (divider == null) return
        // E-ink hides the divider on the last row or before a type 1 row; with four items, row 3
        // is hidden. Checking the index first keeps mData[position + 1] in range.
        val hidden = if (isEink) {
            position >= mData.lastIndex || mData[position + 1].mType == 1
        } else {
            // Here the divider is hidden only between two type 0 rows, since only type 0 rows
            // reach this method. The last row keeps its divider.
            position < mData.lastIndex && mData[position + 1].mType == 0
        }
        divider.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }
}
