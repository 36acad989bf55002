package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.widget.TextViewCompat
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationBarController

/**
 * One button of the navigation bar: icon over title, swapped to the active icon and the selected
 * text appearance while its screen is showing, the way NavigationBarPopup draws its items.
 */
open class NavigationBarButton(
    context: Context,
    attrs: AttributeSet?,
    @LayoutRes layoutRes: Int = R.layout.navigation_bar_button
) : LinearLayout(context, attrs) {

    var buttonName: NavigationBarController.NavigationBarButtonName? = null
        private set

    protected val icon: ImageView
    protected val title: TextView

    private var active = false
    private var iconRes = 0
    private var activeIconRes = 0

    init {
        LayoutInflater.from(context).inflate(layoutRes, this, true)
        icon = findViewById(R.id.icon)
        title = findViewById(R.id.title)
    }

    open fun init(
        index: Int,
        name: NavigationBarController.NavigationBarButtonName?,
        titleRes: Int,
        iconRes: Int,
        activeIconRes: Int,
        isVertical: Boolean,
        action: View.OnClickListener?,
        analyticsMapper: NavigationBarController.AnalyticsNavigationBarButtonNameMapper
    ) {
        this.buttonName = name
        this.iconRes = iconRes
        this.activeIconRes = activeIconRes
        // A vertical (side) bar stacks the buttons, so each takes its share of the height; a
        // horizontal (bottom) bar shares the width.
        layoutParams = if (isVertical) LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
        else LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        gravity = Gravity.CENTER

        val text = context.getString(titleRes)
        title.text = text
        contentDescription = "Navigation $text"

        setOnClickListener { v ->
            name?.let { ServiceLocator.getInstance().analyticsTracker.PR_Main_Menu(analyticsMapper.map(it)) }
            action?.onClick(v)
        }
        setActive(false)
    }

    fun setActive(active: Boolean) {
        this.active = active
        icon.setImageResource(if (active) activeIconRes else iconRes)
        TextViewCompat.setTextAppearance(title, if (active) R.style.NavigationListItemSelected else R.style.NavigationListItem)
    }

    fun isActive(): Boolean = active
}

/**
 * The accounts button of the tablet bar: the profile photo of the primary account beside the icon.
 */
class NavigationBarButtonProfile(context: Context) :
    NavigationBarButton(context, null, R.layout.navigation_bar_button_profile) {

    private val profilePhoto: AvatarView = findViewById(R.id.profile_photo)

    override fun init(
        index: Int,
        name: NavigationBarController.NavigationBarButtonName?,
        titleRes: Int,
        iconRes: Int,
        activeIconRes: Int,
        isVertical: Boolean,
        action: View.OnClickListener?,
        analyticsMapper: NavigationBarController.AnalyticsNavigationBarButtonNameMapper
    ) {
        super.init(index, name, titleRes, iconRes, activeIconRes, isVertical, action, analyticsMapper)
        ServiceLocator.getInstance().serviceManager.primaryService?.let {
            profilePhoto.load(it.userFullName, it.profilePhotoUrl)
        }
    }
}
