/*
 * Hosts a child fragment in an inner router container and shows that content in a PopupWindow. On
 * tablets, or when forced, the window is sized and placed near an anchor; otherwise it fills the
 * screen. onViewCreated connects the child to the inner RouterFragment, builds the window and ties
 * its dismissal to finish, and onDestroyView tears the window down. Either closing the window or
 * detaching the child once its router back stack is empty finishes this fragment. Activity and
 * permission results are forwarded to the child.
 */
package com.evsanor.pressreader.android.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.fragment.app.FragmentContainerView

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.utils.extensions.SimpleFragmentListener
import com.evsanor.pressreader.android.view.ViewUtils

import java.lang.ref.WeakReference

class PopupFragment : BaseFragment {

    /**
     * Finishes the popup when the child itself is detached and its router's back stack is empty,
     * with a missing router counting as empty. The listener unregisters itself before finishing.
     */
    private val fragmentLifecycleCallbacks = SimpleFragmentListener().apply {
        onDetached { _, f ->
            if (f === childFragment && childFragment?.routerFragment?.backstackSize ?: 0 == 0) {
                childFragment?.routerFragment?.removeChangeListener(this)
                finish()
            }
        }
    }

    /**
     * The default size is used in popup mode. Width and height are restored from saved state on
     * recreation, and a height of 0 means wrap content.
     */
    private var popupWidth = GlobalConfiguration.getDimensionSize(400)
    private var popupHeight = GlobalConfiguration.getDimensionSize(400)
    private var popupOffset = 0
    private var isForcedPopupMode = false

    private var popupWindow: PopupWindow? = null
    /**
     * The anchor is held weakly so the popup does not keep it alive; when it is unset or
     * collected, the fragment's own view is used instead.
     */
    private var popupAnchorView: WeakReference<View>? = null
    private lateinit var popupContent: View
    private lateinit var routerContainer: FragmentContainerView
    private lateinit var childRouterFragment: RouterFragment


    /**
     * Child fragment of popup window.
     */
    private var childFragment: BaseFragment? = null

    constructor(arguments: Bundle?) : super(arguments)

    /**
     * The fragment is only stored here; onViewCreated makes it the router's root if the router has
     * no back stack yet.
     */
    constructor(fragment: BaseFragment) : this(null as Bundle?) {
        childFragment = fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View? {
        if (savedViewState != null) {
            popupWidth = savedViewState.getInt("popupWidth")
        }
        if (savedViewState != null) {
            popupHeight = savedViewState.getInt("popupHeight")
        }
        FrameLayout(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.TRANSPARENT)
        }
        // popup_wrapper_layout supplies the popup_fragment_container that hosts the child's
        // router.
        popupContent = inflater.inflate(R.layout.popup_wrapper_layout, container, false)
        routerContainer = popupContent.findViewById(R.id.popup_fragment_container)
        return popupContent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        popupWindow?.showAsDropDown(popupAnchorView?.get() ?: view)
        routerContainer.setOnClickListener {
            /** Side click to prevent click propagation  */
        }
        childRouterFragment = routerContainer.getFragment()
        // After recreation the router has restored its back stack, so its first entry is taken as
        // the child rather than setting the constructor's fragment as root again. The cast throws
        // if that entry is not a BaseFragment.
        if (childRouterFragment.backstackSize > 0) {
            childFragment = childRouterFragment.backstack[0] as BaseFragment
        } else {
            childFragment?.let { childRouterFragment.setRoot(it) }
        }
        childFragment?.routerFragment?.addChangeListener(fragmentLifecycleCallbacks)
        createPopupIfNeeded()
        // Any dismissal of the window finishes the fragment; onDestroyView clears this listener
        // before dismissing.
        popupWindow?.setOnDismissListener { finish() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("popupWidth", popupWidth)
        outState.putInt("popupHeight", popupHeight)
    }

    private fun createPopupIfNeeded() {
        if (popupWindow == null) {
            createPopup(popupContent)
        }
    }

    private fun createPopup(content: View) {
        popupWindow = PopupWindow(content.context)
        // This subclass routes showAsDropDown to showPopup, so any drop-down request uses this
        // fragment's tablet or phone placement.
        popupWindow = object : PopupWindow(content.context) {
            override fun showAsDropDown(anchor: View) {
                showPopup(anchor)
            }
        }.apply {
            contentView = content
            // Explicit sizes apply only in popup mode, where a height of 0, such as one read from
            // a bundle without it, becomes wrap content; phone mode fills the parent in both
            // directions.
            width = if (isPopupMode) popupWidth else ViewGroup.LayoutParams.MATCH_PARENT
            height = if (isPopupMode) {
                if (popupHeight == 0)
                    ViewGroup.LayoutParams.WRAP_CONTENT
                else
                    popupHeight
            } else
                ViewGroup.LayoutParams.MATCH_PARENT
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Show Popup on anchor view
     *
     * @param anchorView anchor view
     */
    private fun showPopup(anchorView: View?) {
        // Falls back to the fragment's view as the anchor, and returns without showing anything if
        // neither exists.
        val parentView = anchorView ?: view ?: return
        if (isPopupMode)
            showTabletPopup(parentView)
        else
            showPhonePopup(parentView)
    }

    private fun showTabletPopup(anchorView: View) {
        val window = popupWindow ?: return
        val parent = anchorView.rootView
        val anchorRect = Rect()
        anchorView.getGlobalVisibleRect(anchorRect)
        val height: Int = ViewUtils.getScreenSize().second
        // Keeps the bottom on screen. For example, an anchor top of 900, a window height of 400
        // and a screen height of 1200 give a bottom of 1300 and a yOffset of -100, so the top
        // lands at 800; otherwise the top is popupOffset below the anchor top.
        val popupBottom = anchorRect.top + window.height
        val yOffset = if (popupBottom > height) -(popupBottom - height) else popupOffset
        // Right-aligns the window with the anchor, but aligns the left edges instead when that
        // would push it past the left edge. For example, with the anchor at left 100 and 50 wide
        // and a window 400 wide, xOffset is -350, which gives -250, so 0 is used.
        val xOffset = -window.width + anchorView.width
        val xOffsetCorrected = if (anchorRect.left + xOffset < 0) 0 else xOffset
        window.showAtLocation(
            parent,
            Gravity.NO_GRAVITY,
            anchorRect.left + xOffsetCorrected,
            anchorRect.top + yOffset
        )
    }

    private fun showPhonePopup(anchorView: View) {
        val window = popupWindow ?: return
        val parent = anchorView.rootView
        // Phone mode places the window at the top-left corner of the anchor's root view.
        window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
    }

    override fun onDestroyView() {
        // The listener is cleared first so that this dismiss, made during teardown, does not call
        // finish.
        popupWindow?.setOnDismissListener(null)
        popupWindow?.dismiss()
        popupWindow = null
        childFragment?.routerFragment?.removeChangeListener(fragmentLifecycleCallbacks)
        hideKeyboard(view?.windowToken)
        super.onDestroyView()
    }

    /**
     * Tablets always use popup mode; other devices use it only when forced.
     */
    private val isPopupMode: Boolean
        get() = isForcedPopupMode || GlobalConfiguration.isTablet()

    /**
     * Reporting the child as the top fragment lets permission results below reach it.
     */
    override val topBaseFragment: BaseFragment?
        get() = childFragment

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        childFragment?.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        topBaseFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A null anchor leaves any previously set anchor in place.
     */
    fun setAnchorView(anchorView: View?) {
        if (anchorView != null) {
            popupAnchorView = WeakReference(anchorView)
        }
    }
}
