/*
 * List item for page sets with a second text line, using the two-line layout and a
 * save-to-collection content description. setIsSaved swaps the bookmark icon between its plain and
 * filled variants and tints it by saved state.
 */
package com.evsanor.pressreader.android.view.listview

import android.content.Context
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.ui.resolveAttributeResourceId

class PageSetListItem(
        type: Int,
        icon: Int,
        title: String?,
        var subTitle: String,
        action: ListItemAction?
): CommonListItem(type, icon, title, action) {

    init {
        mCustomLayoutId = R.layout.menu_list_item_two_line
        setContentDescription(R.string.save_to_collection)
    }

    fun setIsSaved(saved: Boolean) {
        // Reads the context from the service locator; the !! throws if it has not been set.
        val context: Context = ServiceLocator.getInstance().context!!
        val iconBookmark = resolveAttributeResourceId(context, R.attr.icToolbarBookmark, R.drawable.ic_bookmark)
        val iconBookmarkFilled = resolveAttributeResourceId(context, R.attr.icToolbarBookmarkFilled, R.drawable.ic_bookmark_filled)
        // The icon field only changes here, so the row shows the new icon once it is next bound.
        mIcon = if (saved) iconBookmarkFilled else iconBookmark
        // In e-ink mode no tint is applied, so the icon keeps whatever tint it already had.
        if (!ServiceLocator.getInstance().userSettings.isEinkMode) {
            setIconTintColor(if (saved) R.color.colorPrimary else R.color.colorOnSecondary)
        }
    }

}
