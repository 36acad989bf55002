/*
 * Shows the news feed by combining two embedded routers: a flow router (smartFlow) that renders
 * the feed in the FlowMode read from the arguments, and a child router layered in a second
 * container. initSmartFlowView needs smartFlow and mode, which initViews sets, and
 * viewModelProvider, which is injected in onCreate. On view creation the fragment claims any gift
 * campaign named in the activity intent, then starts smartFlow with a listener that sends its
 * callbacks (script ready, back, comments, interests, onboarding) back here. Onboarding results
 * and location-permission results both lead to reloadTopNews, which resets the child router and
 * reopens the home feed. Back presses go to the child router first, then to smartFlow.
 */
package com.evsanor.pressreader.android.flow

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.net.GiftService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.flow.databinding.ArticleFlowBinding
import com.evsanor.pressreader.android.flow.di.FlowComponent
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.fragment.EmptyFragment
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.permissions.PermissionHelper
import com.evsanor.pressreader.android.reading.SmartFlowViewInitParams
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.FlowRouterListener
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesViewModel
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.userinterests.EmptyUserInterestsFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class NewsfeedFragment : BaseBindingFragment<ArticleFlowBinding>(), EmptyUserInterestsFragment.Listener {

    /**
     * Nullable so onDestroyView can drop it; handleBack and reloadTopNews both skip it when null.
     */
    private var childRouterFragment: RouterFragment? = null

    private lateinit var smartFlow: FlowRouterFragment

    /**
     * Set from the arguments in initViews and switched to TopNews by reloadTopNews; onResume reads
     * it to pick the highlighted navigation button.
     */
    lateinit var mode: FlowMode

    /**
     * showActionBar does its slide only while this is true, and clears it, so one slide happens
     * each time it is set.
     */
    private var toolbarAnimation: Boolean = false

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private lateinit var viewModel: ArticlesViewModel

    /**
     * Sent with the onboarding request and matched in onActivityResult to detect the return from
     * onboarding.
     */
    private val ONBOARDING_REQUEST_CODE = 20005

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ArticleFlowBinding
        get() = ArticleFlowBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before initializeViewModel, which uses the injected
        // viewModelProvider factory.
        FlowComponent.component.inject(this)
    }

    override fun ArticleFlowBinding.initViews() {
        smartFlow = binding.webview.getFragment<FlowRouterFragment>()

        // The stored name must match a FlowMode constant: "Bookmarks" gives FlowMode.Bookmarks, a
        // missing key gives TopNews, and an unknown name makes valueOf throw
        // IllegalArgumentException.
        mode = args.getString("mode")?.let { FlowMode.valueOf(it) } ?: FlowMode.TopNews

        initializeViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        claimGiftCampaign()

        initSmartFlowView(
            view,
            args.getString("articleId"),
            args.getBoolean("from_widget", false)
        )

        initChildRouter()
    }

    private fun initializeViewModel() {
        // Scoped to this fragment's own viewModelStore, so the same ArticlesViewModel is returned
        // while this fragment lives and is not shared with other fragments.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)
            .get(ArticlesViewModel::class.java)
    }

    private fun initChildRouter() {
        val innerFragment = binding.childFragmentContainer.getFragment<RouterFragment>()
        // The root is set only when the router is empty, so a router that already has a back stack
        // keeps it.
        if (!innerFragment.isNotEmpty) {
            innerFragment.setRoot(EmptyFragment())
        }

        childRouterFragment = innerFragment
    }

    private fun initSmartFlowView(view: View, articleId: String?, fromWidget: Boolean) {
        smartFlow.allowDismissRoot = false
        smartFlow.init(mode, SmartFlowViewInitParams(articleId, fromWidget))
        smartFlow.setListener(object : FlowRouterListener() {
            override fun onScriptReady() {
                super.onScriptReady()
                // The callback is moved onto the UI thread, and the activity is checked again
                // inside the block because the fragment may have lost it, or it may be finishing,
                // by the time the block runs.
                activity?.runOnUiThread {
                    if (activity != null && !activity!!.isFinishing) {
                        hideSplashScreen()
                    }
                }
            }
            override fun onBackPressed() {
                // Back from the flow goes to the host activity, found from the view's context;
                // nothing happens if none is found.
                NavigationController.getActivity(view.context)?.onBackPressed()
            }

            override fun showCommentsView(article: Article) {
                smartFlow.openComments(article)
            }

            override fun showCommentsReply(article: Article, comment: Comment) {
                smartFlow.openCommentReply(article, comment)
            }

            override fun showEditInterests() {
                this@NewsfeedFragment.showEditInterests()
            }

            override fun showEditPublications() {
                openOnboarding("MODE_EDIT_PUBLICATIONS")
            }

            override fun showOnboarding(onlyAddInterests: Boolean) {
                // true opens onboarding in add-interests mode; false passes null, so no MODE_KEY
                // is put and the default mode applies.
                openOnboarding(
                    if (onlyAddInterests) "MODE_ADD_INTERESTS" else null
                )
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // Only Bookmarks highlights the bookmarks button; every other mode highlights home.
        var button = NavigationBarController.NavigationBarButtonName.HOME
        if (mode == FlowMode.Bookmarks) {
            button = NavigationBarController.NavigationBarButtonName.BOOKMARKS
        }
        ServiceLocator.getInstance().navBarController.setNavigationButtonActive(this, button)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        childRouterFragment = null
    }

    private fun claimGiftCampaign() {
        activity?.let { activity ->
            val campaignId: String? = activity.intent?.getStringExtra("campaignId")
            // isEmpty is true for both null and "", so a gift is requested only for a non-empty
            // campaign id; cid may still be null.
            if (!TextUtils.isEmpty(campaignId)) {
                val cid = activity.intent?.getStringExtra("cid")
                // Success is ignored; on failure the error message (empty if none) is shown in an
                // alert on the main thread.
                GiftService.allocateGift(campaignId, cid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                    }) { e: Throwable ->
                        ServiceLocator.getInstance().userNotification.createAlertDialog(
                            activity,
                            activity.getString(R.string.error_dialog_title),
                            e.message.orEmpty()
                        ).show()
                    }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A reload happens only when onboarding returns RESULT_HAS_CHANGES as true; smartFlow
        // still receives every result, this one included.
        if (requestCode == ONBOARDING_REQUEST_CODE) {
            if (data != null && data.getBooleanExtra(
                    "RESULT_HAS_CHANGES", false)
            ) {
                reloadTopNews()
            }
        }

        smartFlow.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // This runs for any request code and reloads when fine location is granted, or when no
        // rationale should be shown for it.
        if (PermissionHelper.hasPermission(ServiceLocator.getInstance().context,
                Manifest.permission.ACCESS_FINE_LOCATION) ||
            !PermissionHelper.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            reloadTopNews()
        }
    }

    private fun reloadTopNews() {
        // The child router goes back to its root (the EmptyFragment set in initChildRouter unless
        // it had a stack) before the mode is reset and the home feed reopened.
        childRouterFragment?.popToRoot()
        mode = FlowMode.TopNews
        smartFlow.openHomeFeedFragment(null, false, true)
    }

    fun showActionBar(show: Boolean) {
        // Calls with show false do nothing.
        if (show && toolbarAnimation) {
            toolbarAnimation = false
            val abcSize =
                resources.getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material)
            val viewInfoPopup = binding.webview.findViewById<View>(R.id.menu_actions)

            // Slide the visible menu in from above the toolbar
            if (viewInfoPopup != null && viewInfoPopup.visibility == View.VISIBLE) {
                // The menu starts one action-bar height above its place; for a height of 168 px it
                // moves from -168 to 0 over 300 ms after a 100 ms delay.
                viewInfoPopup.translationY = -abcSize.toFloat()
                // A ViewPropertyAnimator starts on its own on the next frame, so the delay set on
                // the following line still applies.
                val animatorSet = viewInfoPopup.animate().translationY(0f).setDuration(300L)
                animatorSet.setStartDelay(100)
            }
        }
    }


    private fun hideSplashScreen() {
        showActionBar(true)
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Builds an animation that is not yet started and that moves a view down by menuHeight pixels
     * over 500 ms with acceleration, for example from 0 to 200 for a height of 200; the tint hides
     * when it starts and the popup goes when it ends.
     */
    private fun createHideAnimation(menuHeight: Int, tint: View, popup :View): TranslateAnimation {
        val anim = TranslateAnimation(0f, 0f, 0f, menuHeight.toFloat())
        anim.interpolator = AccelerateInterpolator()
        anim.duration = 500
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                tint.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                popup.visibility = View.GONE
            }


        })
        return anim
    }

    // The child router gets the back press first, then the smart flow
    override fun handleBack(): Boolean {
        // The child router gets the back press only when its back stack holds more than its root.
        var childWillHandleHack =
            childRouterFragment != null && childRouterFragment!!.backstackSize > 1

        if (childWillHandleHack) {
            childWillHandleHack = childRouterFragment!!.handleBack()
        }

        val hasSearchText = smartFlow.hasSearchText()
        return if (!childWillHandleHack) {
            // If the child did not consume the press, smartFlow does when it can go back or has
            // search text; otherwise false is returned so the host handles it.
            if (smartFlow.canGoBack() || hasSearchText) {
                smartFlow.onBackPressed()
                return true
            }
            childWillHandleHack
        } else true
    }

    override fun onNavigateUp() {
        super.onNavigateUp()
        // The result of handleBack is ignored here.
        handleBack()
    }

    fun showEditInterests() {
        openOnboarding("MODE_EDIT_INTERESTS")
    }

    private fun openOnboarding(mode: String?) {
        val bundle = Bundle()
        if (mode != null) {
            bundle.putString("MODE_KEY", mode)
        }
        bundle.putString(
            "DESTINATION_SCREEN_KEY",
            "DESTINATION_SCREEN_HOME"
        )

        // pageController and dialogRouter come from the base class; the request code routes the
        // result to the onboarding branch of onActivityResult.
        pageController.openOnboarding(dialogRouter, bundle, ONBOARDING_REQUEST_CODE)
    }

    override fun openOnboarding() {
        // Callback from EmptyUserInterestsFragment.Listener; it always opens onboarding in
        // add-interests mode.
        openOnboarding("MODE_ADD_INTERESTS")
    }

    companion object {
        fun newInstance(args: Bundle?) =
            NewsfeedFragment().apply {
                arguments = args
            }
    }
}
