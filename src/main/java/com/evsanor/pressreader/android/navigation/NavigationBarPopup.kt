/*
 * Shows a transparent, cancelable dialog that lists the visible navigation items and places it
 * beside the navigation bar. showMorePopup dismisses any earlier dialog and builds a new one. It
 * fills a RecyclerView whose adapter reads activeItems on every count and bind, and picks the
 * placement from the device class and orientation. bindNavigationView sets up each row: a click on
 * an enabled item reports the mapped name to the analytics tracker, runs the item's action, then
 * closes the dialog. The popupWindow field holds at most one dialog, and it is set to null when
 * the dialog closes.
 */
package com.evsanor.pressreader.android.navigation

import android.app.Activity
import android.app.Dialog
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import timber.log.Timber

class NavigationBarPopup(private var activity: Activity, private val analyticsMapper: NavigationBarController.AnalyticsNavigationBarButtonNameMapper) {
    private var popupWindow: Dialog? = null
    /**
     * Read once at construction and used as the offset that keeps the popup clear of the bar.
     */
    private val navigationBarHeight = ServiceLocator.getInstance().context.resources.getDimensionPixelOffset(R.dimen.nav_bar_bottom_fixed_size)
    val items: MutableList<NavigationItem> = mutableListOf()

    /**
     * Recomputed on each access, so items with isVisible false are skipped and adapter positions
     * index this filtered list, not items.
     */
    val activeItems: List<NavigationItem>
        get() = items.filter { it.isVisible }

    val isPopupVisible: Boolean
        get() = popupWindow?.isShowing ?: false

    /**
     * Can be called when nothing is showing, and it always clears the field, so isPopupVisible
     * reads false afterwards.
     */
    private fun closePopupDialog() {
        if (isPopupVisible) {
            popupWindow?.dismiss()
        }
        popupWindow = null
    }

    fun showMorePopup(showMoreButton: View) {

        // Closing first means repeated taps replace the dialog instead of stacking a second one.
        closePopupDialog()

        // For a finishing activity no dialog is built, and popupWindow stays null.
        if (activity.isFinishing)
            return

        popupWindow = object : Dialog(activity, R.style.Popup_Transparent_NoActionBar) {
            // Any Throwable from super.dismiss is logged and swallowed, so closePopupDialog still
            // goes on to clear the field.
            override fun dismiss() {
                try {
                    super.dismiss()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
        }
        popupWindow?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        popupWindow?.setCancelable(true)
        popupWindow?.setCanceledOnTouchOutside(true)
        popupWindow?.setOwnerActivity(activity)

        val contentView = LayoutInflater.from(activity).inflate(R.layout.navigation_popup, null)
        // A tap on the outer content view also closes the popup, on top of the outside-touch
        // cancel set above.
        contentView.setOnClickListener { closePopupDialog() }

        val recycler = contentView.findViewById<RecyclerView>(R.id.list)
        recycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        val adapter = object : RecyclerView.Adapter<NavigationViewHolder>() {
            // There is only one view type, so every row uses the horizontal item layout.
            private var TYPE_NAVIGATION = 0

            override fun getItemViewType(position: Int): Int {
                return TYPE_NAVIGATION
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationViewHolder {
                val contentView = LayoutInflater.from(activity).inflate(R.layout.navigation_list_item_horizontal, null)
                return NavigationViewHolder(contentView)
            }

            override fun onBindViewHolder(holder: NavigationViewHolder, position: Int) {
                bindNavigationView(holder, activeItems[position])
            }

            override fun getItemCount() = activeItems.size
        }

        recycler.adapter = adapter

        val content = contentView.findViewById<View>(R.id.content)
        val layoutParams = content.layoutParams as RelativeLayout.LayoutParams

        // Big tablets, and tablets not in portrait, anchor the list top-left near the button;
        // everything else anchors it bottom-right above the bar.
        if (GlobalConfiguration.isTabletBig() || (GlobalConfiguration.isTablet() && !GlobalConfiguration.isPortrait(showMoreButton.context))) {
            val location = IntArray(2)
            showMoreButton.getLocationOnScreen(location)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            // location[1] is the button's screen y. For a button at y 900, topMargin is 900 minus
            // getDimensionSize(80).
            layoutParams.topMargin = location[1] - GlobalConfiguration.getDimensionSize(80)
            layoutParams.leftMargin = navigationBarHeight + GlobalConfiguration.getDimensionSize(8)
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            // The bar height plus a getDimensionSize(8) gap keeps the list from covering the bar.
            layoutParams.bottomMargin = navigationBarHeight + GlobalConfiguration.getDimensionSize(8)
            layoutParams.rightMargin = GlobalConfiguration.getDimensionSize(8)
        }

        popupWindow?.setContentView(contentView)
        popupWindow?.show()
    }

    private fun bindNavigationView(viewHolder: NavigationViewHolder, item: NavigationItem) {
        val title = activity.resources.getString(item.titleRes)

        // Sets the accessibility label, which combines a fixed word with the localized title.
        viewHolder.itemView.contentDescription = "Navigation $title"
        viewHolder.title.text = title

        // A click on a disabled item does nothing and leaves the popup open.
        viewHolder.itemView.setOnClickListener { v ->

            if (item.isEnabled) {
                // The analytics event is sent before the action runs, and the popup closes last.
                ServiceLocator.getInstance().analyticsTracker.PR_Main_Menu(analyticsMapper.map(item.name))
                item.action?.onClick(v)
                closePopupDialog()
            }
        }

        // Order matters here: this call shows the normal icon and stores both ids, and
        // setImageIsActive then swaps in the active icon and applies the tint.
        viewHolder.setImageResources(item.iconRes, item.activeIconRes)
        viewHolder.showNotification(item.notification)
        viewHolder.setIsActive(item.isActive, item.isEnabled)
        viewHolder.setImageIsActive(item.isActive, item.isEnabled)
        viewHolder.setEnabled(item.isEnabled)
    }

    /**
     * Mutable holder for one entry. A new item is visible, enabled, inactive and has no
     * notification until its flags change.
     */
    class NavigationItem(var name: NavigationBarController.NavigationBarButtonName, var titleRes: Int, var iconRes: Int, var activeIconRes: Int, var action: View.OnClickListener?) {
        var isActive: Boolean = false
        var notification: Boolean = false
        var isVisible = true
        var isEnabled = true
    }

    private inner class NavigationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView
        var title: TextView
        var notification: ImageView

        /**
         * These start as null, so the first setIsActive on a holder always applies a text
         * appearance.
         */
        private var isActive: Boolean? = null
        private var isEnabled: Boolean? = null

        private var imageResource: Int = 0
        private var imageResourceActive: Int = 0

        init {
            image = itemView.findViewById(R.id.image)
            title = itemView.findViewById(R.id.title)
            notification = itemView.findViewById(R.id.imageRight)
            title.maxLines = if (GlobalConfiguration.isTablet()) 2 else 1
        }

        fun setIsActive(isActive: Boolean, isEnabled: Boolean) {
            val _isEnabled = this.isEnabled
            val _isActive = this.isActive
            // Recycled holders skip reapplying the style when both the active and enabled states
            // match what was last applied.
            if (_isActive != null && _isActive == isActive && _isEnabled != null && _isEnabled == isEnabled) {
                return
            }
            this.isActive = isActive
            this.isEnabled = isEnabled

            if (isEnabled) {
                TextViewCompat.setTextAppearance(title, if (isActive) R.style.NavigationListItemSelected else R.style.NavigationListItem)
            } else {
                TextViewCompat.setTextAppearance(title, R.style.NavigationListItemDisabled)
            }
        }

        fun showNotification(show: Boolean) {
            notification.visibility = if (show) View.VISIBLE else View.GONE
            notification.setImageResource(R.drawable.circle_notification)
        }

        fun setImageIsActive(isActiveItem: Boolean, isEnabled: Boolean) {
            // A zero active id means there is no separate active icon, so the normal icon set
            // earlier stays.
            if (imageResourceActive != 0) {
                image.setImageResource(if (isActiveItem) imageResourceActive else imageResource)
            }
            // The tint is the disabled color only when the item is inactive and disabled. An
            // active item gets the selected color even when disabled, and any other item gets
            // menu_list_item_text2. SRC_IN paints that color over the icon's shape.
            val color = if (!isActiveItem && !isEnabled) {
                activity.resources.getColor(R.color.navigation_text_color_disabled)
            } else activity.resources.getColor(if (isActiveItem) R.color.navigation_text_color_selected else R.color.menu_list_item_text2)
            image.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
        }

        fun setImageResources(normal: Int, active: Int) {
            imageResource = normal
            imageResourceActive = active
            image.setImageResource(normal)
        }

        fun setEnabled(enabled: Boolean) {
            // This changes only the view's state; the click listener still checks item.isEnabled
            // on its own.
            itemView.isEnabled = enabled
        }
    }
}
