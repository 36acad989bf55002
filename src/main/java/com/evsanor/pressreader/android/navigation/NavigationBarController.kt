/*
 * Base controller that builds navigation bar buttons and tracks which one is active. Buttons go
 * into the main bar ViewGroup, into an optional top layout, or into an overflow popup that is
 * created on first use. Each button and the popup receive the same analytics mapper, which turns
 * an enum name into a label. Subclasses implement setup and update and may supply a top layout.
 * setNavigationButtonActive keeps the popup items and bar buttons in step and records the active
 * name.
 */
package com.evsanor.pressreader.android.navigation

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.navigation.NavigationBarController.NavigationBarButtonName.*
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.evsanor.pressreader.android.view.NavigationBarButtonProfile
import timber.log.Timber

abstract class NavigationBarController {
    /**
     * Holds the last bar button marked active by setNavigationButtonActive. It stays null until a
     * call activates one.
     */
    private var activeNavigationButtonName: NavigationBarButtonName? = null
    protected var navigationBarPopup: NavigationBarPopup? = null
    /**
     * Subclasses can override this mapper. The when covers every enum constant, and two pairs
     * share a label: the BOOKMARKS pair and the ACCOUNTS pair.
     */
    protected open val analyticsMapper = object : AnalyticsNavigationBarButtonNameMapper {
        override fun map(name: NavigationBarButtonName): String =
                name.name.let {
                    when (name) {
                        HOME -> "For You"
                        MY_LIBRARY -> "Downloaded"
                        MORE -> "More"
                        LOCAL_STORE -> "Browse"
                        BOOKMARKS, BOOKMARKS_ANON -> "Bookmarks"
                        HOTSPOT_MAP -> "Hotspot Map"
                        SETTINGS -> "Settings"
                        WEBVIEW -> "WebView"
                        BLOG -> "Blog"
                        SIGNIN -> "Sign in"
                        EXIT -> "Exit"
                        ACCOUNTS,
                        ACCOUNTS_TABLET -> "Accounts"
                    }
                }
    }

    abstract fun setupNavigationBar(routerFragment: RouterFragment?, dialogRouterFragment: RouterFragment?, context: Context, navigationBar: ViewGroup)

    /**
     * The popup is created lazily from the context, which must be an Activity or null, because the
     * cast fails for other context types. With a null context or a null name, nothing is added.
     */
    fun addNavigationButtonToPopup(name: NavigationBarButtonName?, context: Context?, titleRes: Int, iconRes: Int, activeIconRes: Int, action: View.OnClickListener?) {
        if (navigationBarPopup == null) setupNavigationBarPopup(context as Activity?)

        navigationBarPopup?.items?.apply {
            name?.apply {
                NavigationBarPopup.NavigationItem(name, titleRes, iconRes, activeIconRes, action).apply {
                    add(this)
                }
            }
        }
    }

    private fun setupNavigationBarPopup(context: Activity?) {
        context ?: return
        navigationBarPopup = NavigationBarPopup(context, analyticsMapper)
    }

    /**
     * A bar counts as vertical only when it is a LinearLayout with vertical orientation. Any other
     * ViewGroup is treated as horizontal.
     */
    private fun isNavigationBarVertical(navigationBar: ViewGroup) = (navigationBar as? LinearLayout)?.orientation == LinearLayout.VERTICAL

    fun addNavigationButton(index: Int, toPopup: Boolean, name: NavigationBarButtonName, context: Context, navigationBar: ViewGroup, titleRes: Int, iconRes: Int, activeIconRes: Int, action: View.OnClickListener?) {
        if (toPopup) addNavigationButtonToPopup(name, context, titleRes, iconRes, activeIconRes, action)
        else addNavigationButton(index, name, context, navigationBar, titleRes, iconRes, activeIconRes, action)
    }

    /**
     * ACCOUNTS_TABLET gets the profile button variant. The view is always appended at the end of
     * the bar. index is only handed to init and does not set the view position.
     */
    fun addNavigationButton(index: Int, name: NavigationBarButtonName?, context: Context, navigationBar: ViewGroup, titleRes: Int, iconRes: Int, activeIconRes: Int, action: View.OnClickListener?) {
        val newButton: NavigationBarButton = if (name == ACCOUNTS_TABLET) NavigationBarButtonProfile(context) else NavigationBarButton(context, null)
        newButton.init(index,
                name,
                titleRes,
                iconRes,
                activeIconRes,
                isNavigationBarVertical(navigationBar),
                action,
                analyticsMapper
        )
        navigationBar.addView(newButton)
    }

    /**
     * getNavigationBarTopLayout returns null by default, so the button is skipped unless a
     * subclass supplies a layout. Orientation is read from the main bar, not from the top layout.
     */
    fun addNavigationButtonToTop(index: Int, name: NavigationBarButtonName, context: Context, navigationBar: ViewGroup, titleRes: Int, iconRes: Int, activeIconRes: Int, action: View.OnClickListener?) {
        val topNavigationBar = getNavigationBarTopLayout(navigationBar)
        topNavigationBar?.apply {
            val newButton: NavigationBarButton = if (name == ACCOUNTS_TABLET) NavigationBarButtonProfile(context) else NavigationBarButton(context, null)
            newButton.init(index,
                    name,
                    titleRes,
                    iconRes,
                    activeIconRes,
                    isNavigationBarVertical(navigationBar),
                    action,
                    analyticsMapper
            )
            topNavigationBar.addView(newButton)
        }
    }

    /**
     * Popup items are checked before the bar's children. Every child of navigation_bar is cast to
     * NavigationBarButton. requireActivity throws if the fragment is not attached.
     */
    fun hasNavigationButton(fragment: BaseFragment, buttonName: NavigationBarButtonName): Boolean {
        navigationBarPopup?.apply {
            items.forEach {
                if (it.name == buttonName) {
                    return true
                }
            }
        }

        fragment.requireActivity().let { activity ->
            activity.findViewById<ViewGroup>(R.id.navigation_bar)?.apply {
                for (i in 0 until childCount) {
                    val btn = getChildAt(i) as NavigationBarButton
                    if (btn.buttonName == buttonName) return true
                }
            }
        }
        return false
    }

    /**
     * Only fragments routed through the main router affect the bar. Calls from other routers are
     * ignored.
     */
    fun setNavigationButtonActive(fragment: BaseFragment, buttonName: NavigationBarButtonName) {
        if (fragment.routerFragment == null || fragment.routerFragment != fragment.mainRouter) {
            return
        }

        fragment.activity?.let { activity ->
            activity.findViewById<ViewGroup>(R.id.navigation_bar)?.also { navigationBar ->
                var hasActiveButtonInPopup = false
                // Exactly the matching popup items become active, and all the others are reset.
                navigationBarPopup?.apply {
                    items.forEach {
                        val isActive = it.name == buttonName
                        it.isActive = isActive
                        if (isActive) hasActiveButtonInPopup = true
                    }
                }

                for (i in 0 until navigationBar.childCount) {
                    val btn = navigationBar.getChildAt(i) as NavigationBarButton
                    // MORE also lights up when the active entry lives in the popup. For example,
                    // with SETTINGS in the popup, SETTINGS and MORE are active and MORE is
                    // recorded. If no bar button ends up active, the earlier recorded name is
                    // kept.
                    btn.setActive(btn.buttonName == buttonName || (hasActiveButtonInPopup && btn.buttonName == NavigationBarButtonName.MORE))
                    if (btn.isActive()) activeNavigationButtonName = btn.buttonName
                }
            } ?: Timber.tag("setNavigationButtonActive").e("Cannot find navigationBar")
        } ?: Timber.tag("setNavigationButtonActive").e("View controller is not attached to activity")
    }

    /**
     * Returns the name recorded by the last setNavigationButtonActive pass, not a live lookup.
     */
    fun getActiveNavigationButton() = activeNavigationButtonName

    /**
     * Returns false when no popup has been created yet.
     */
    fun isNavigationPopupVisible() = navigationBarPopup?.isPopupVisible == true

    abstract fun updateNavigationBar(routerFragment: RouterFragment?, dialogRouterFragment: RouterFragment?, navigationBar: ViewGroup, context: Context)

    /**
     * The default of null means addNavigationButtonToTop adds nothing.
     */
    open fun getNavigationBarTopLayout(navigationBar: ViewGroup): ViewGroup? = null

    open fun isNavigationBarVisible(): Boolean = true

    /**
     * Maps a button name to the label that is passed to buttons and the popup.
     */
    interface AnalyticsNavigationBarButtonNameMapper {
        fun map(name: NavigationBarButtonName): String
    }

    enum class NavigationBarButtonName {
        HOME,
        MY_LIBRARY,
        MORE,
        LOCAL_STORE,
        BOOKMARKS,
        BOOKMARKS_ANON,
        HOTSPOT_MAP,
        ACCOUNTS,
        ACCOUNTS_TABLET,
        WEBVIEW,
        SETTINGS,
        BLOG,
        SIGNIN,
        EXIT
    }
}
