/*
 * A toolbar view for an article that shows share, comment, bookmark, font, listen and "more"
 * buttons. Each button's visibility, enabled state and tint come from the article, a
 * SmartPopupActionsConfig built for the primary service, feature flags and whether the network is
 * up. showArticle must run first, because article and actionsConfig are lateinit and are set only
 * there. It wires clicks to the caller's Listener, spaces the visible buttons evenly, and
 * subscribes to a collections fetch and to bookmark events. Those subscriptions share one
 * CompositeDisposable, which is cleared on every showArticle and on detach.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.events.ArticleBookmarkEvent
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.utils.ArticleUtils
import com.evsanor.pressreader.android.databinding.ArticleToolsBlockBinding
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.reading.SmartPopupActionsConfig
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CollectionsDataService
import com.evsanor.pressreader.android.reading.nativeflow.dialog.FontSettingsDialog
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.ui.resolveAttributeResourceId

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import timber.log.Timber

class ArticleToolsBlock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks that showArticle attaches to the button clicks; share and listen clicks may open
     * authorization instead of calling these.
     */
    interface Listener {
        fun showComments()
        fun showContextMenu(anchor: View)
        fun showShareMenu()
        fun showListen()
        fun showBookmarkDialog()
    }

    @Inject
    lateinit var config: AppConfiguration

    @Inject
    lateinit var userSettings: UserSettings

    @Inject
    lateinit var serviceManager: ServiceManager

    @Inject
    lateinit var collectionsService: CollectionsDataService

    //
    // ui
    //
    val binding = ArticleToolsBlockBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The group whose LayoutTransition is checked before the bookmark icon is retinted.
     */
    private val transitionGroup: ViewGroup get() = binding.toolsRoot

    private val shareButton: ImageView get() = binding.toolsShareIcon
    private val commentButton: ImageView get() = binding.toolsCommentIcon
    private val bookmarkButton: ImageView get() = binding.toolsBookmarkIcon
    private val moreButton: ImageView get() = binding.toolsMoreIcon
    private val fontButton: ImageView get() = binding.toolsFontIcon
    private val listenButton: ImageView get() = binding.toolsListenIcon

    //
    // data
    //
    private lateinit var actionsConfig: SmartPopupActionsConfig
    /**
     * Assigned only in showArticle, so any bookmark tint call made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var article: Article
    /**
     * Holds the collections request and the bus subscription for the current article.
     */
    private val subscriptions = CompositeDisposable()

    //
    // init
    //
    init {
        // The binding initializer above runs before this block, and injection finishes before any
        // caller can reach showArticle, so the lateinit services are ready there.
        ServiceLocator.getInstance().serviceComponent.inject(this)
    }

    /**
     * Reached from ArticleBookmarkEvent for this article's longArticleId, delivered on the main
     * thread.
     */
    private fun onBookmarkChanged() {
        setBookmarkIconTintAfterTransition()
    }

    /**
     * Retints at once unless the tools root is animating a layout change; in that case it waits so
     * the new tint is not applied mid-animation.
     */
    private fun setBookmarkIconTintAfterTransition() {
        val layoutTransition: LayoutTransition? = transitionGroup.layoutTransition
        if (layoutTransition != null && layoutTransition.isRunning) {
            layoutTransition.addTransitionListener(object : LayoutTransition.TransitionListener {
                override fun startTransition(
                    transition: LayoutTransition,
                    container: ViewGroup,
                    view: View,
                    transitionType: Int
                ) {
                }

                override fun endTransition(
                    transition: LayoutTransition,
                    container: ViewGroup,
                    view: View,
                    transitionType: Int
                ) {
                    // endTransition fires once per animated child, so the retint waits until the
                    // whole transition has stopped; removing the listener keeps it from firing on
                    // later transitions.
                    if (!transition.isRunning) {
                        transition.removeTransitionListener(this)
                        setBookmarkIconTint()
                    }
                }
            })
        } else {
            setBookmarkIconTint()
        }
    }

    private fun setBookmarkIconTint() {
        val isNetworkAvailable = NetworkConnectionManager.isNetworkAvailable()
        val bookmarkIcon = resolveAttributeResourceId(
            context,
            R.attr.icToolbarBookmark,
            R.drawable.ic_bookmark
        )
        val bookmarkIconFilled = resolveAttributeResourceId(
            context,
            R.attr.icToolbarBookmarkFilled,
            R.drawable.ic_bookmark_filled
        )
        // A bookmarkId or at least one collection counts as bookmarked. In e-ink mode (isEinkMode
        // true) no primary-colour filter is set on the filled icon; a null setting is treated as
        // not e-ink.
        if (article.bookmarkId != null || article.hasCollections()) {
            bookmarkButton.setImageResource(bookmarkIconFilled)
            if (userSettings.isEinkMode != true) {
                bookmarkButton.setColorFilter(
                    ContextCompat.getColor(
                        context, R.color.colorPrimary
                    )
                )
            }
        } else {
            bookmarkButton.setImageResource(bookmarkIcon)
            // An unbookmarked icon gets the enabled colour only when bookmarks are allowed and the
            // network is up.
            setIconEnabledTint(actionsConfig.bookmarks && isNetworkAvailable, bookmarkButton)
        }
    }

    /**
     * clear() disposes the subscriptions but leaves the container reusable, so a later showArticle
     * can add new ones.
     */
    override fun onDetachedFromWindow() {
        subscriptions.clear()
        super.onDetachedFromWindow()
    }

    fun showArticle(article: Article, isOnlineFeed: Boolean, listener: Listener) {
        this.article = article
        actionsConfig = SmartPopupActionsConfig.createInstance(article, serviceManager.primaryService)
        val isNetworkAvailable = NetworkConnectionManager.isNetworkAvailable()
        // Sharing is hidden when the config disallows it, and greyed and disabled while offline.
        shareButton.visibility = if (actionsConfig.generalSharing) VISIBLE else GONE
        shareButton.isEnabled = isNetworkAvailable
        setIconEnabledTint(isNetworkAvailable, shareButton)
        shareButton.setOnClickListener {
            // checkInternet returns true when offline, after showing a toast, so the click stops
            // here.
            if (checkInternet()) return@setOnClickListener
            if (!ArticleUtils.isSmartActionEnabled(serviceManager.primaryService)) {
                pageController.openAuthorization(context)
                return@setOnClickListener
            }
            listener.showShareMenu()
        }
        // The global comments flag overrides the per-article setting.
        if (!config.features.isCommentsEnabled) {
            commentButton.visibility = GONE
        } else {
            commentButton.visibility = if (article.isCommentingEnabled) VISIBLE else GONE
            commentButton.isEnabled = isNetworkAvailable
        }
        // The tint condition differs from the enabled state: with isLocalTTsEngine true, the icon
        // gets the enabled colour even offline.
        setIconEnabledTint(
            article.isCommentingEnabled && isNetworkAvailable ||
                    userSettings.isLocalTTsEngine,
            commentButton
        )
        commentButton.setOnClickListener { listener.showComments() }
        // This filter is replaced at the next setIconEnabledTint call for the bookmark button and
        // restored by the transition-aware retint further down.
        setBookmarkIconTint()
        if (!config.features.isBookmarksEnabled) {
            bookmarkButton.visibility = GONE
        } else if (actionsConfig.bookmarks) {
            bookmarkButton.visibility = VISIBLE
            bookmarkButton.isEnabled = actionsConfig.bookmarks && isNetworkAvailable
        } else {
            bookmarkButton.visibility = GONE
        }
        setIconEnabledTint(
            actionsConfig.bookmarks && isNetworkAvailable,
            bookmarkButton
        )
        bookmarkButton.setOnClickListener { listener.showBookmarkDialog() }
        fontButton.setOnClickListener { showFontsMenu() }
        // When the listen button is not shown on the bar, listening is counted below as an entry
        // for the "more" menu instead.
        val showListenButton = isShowingListenButton(article, actionsConfig, config)
        listenButton.visibility = if (actionsConfig.listening && showListenButton) VISIBLE else GONE
        listenButton.setOnClickListener {
            val isOnDevice: Boolean = article.issue?.myLibraryItem != null
            val settings: AppConfiguration = ServiceLocator.getInstance().appConfiguration
            // Articles outside the library need a real account unless the feed is free
            if (!isOnDevice &&
                settings.readingSettings.channelFeedArticleAccessMode != AppConfiguration.ChannelFeedAccessMode.Free &&
                serviceManager.primaryService?.isDeviceAccount == true
            ) {
                pageController.openAuthorization(context)
                return@setOnClickListener
            }
            listener.showListen()
        }
        moreButton.setOnClickListener { anchor: View ->
            listener.showContextMenu(
                anchor
            )
        }
        // Counts the actions the "more" menu would hold. Example: only copying allowed on an
        // online feed gives 1, so the button stays visible. With none allowed and isOnlineFeed
        // true, the count is 0 and the button is hidden. A non-online feed always adds 1.
        var buttonsVisible = 0
        buttonsVisible += if (actionsConfig.copying) 1 else 0
        buttonsVisible += if (actionsConfig.voting) 1 else 0
        buttonsVisible += if (actionsConfig.translate) 1 else 0
        buttonsVisible += if (actionsConfig.listening && !showListenButton) 1 else 0
        buttonsVisible += if (!isOnlineFeed) 1 else 0
        if (buttonsVisible == 0) {
            moreButton.visibility = GONE
        } else {
            moreButton.visibility = VISIBLE
        }
        // Old spacers are removed first so repeated showArticle calls do not add more. The index
        // is not advanced after a removal because the next child shifts into that slot.
        val layout = getChildAt(0) as LinearLayout
        var index = 0
        while (index < layout.childCount) {
            if (layout.getChildAt(index) is Space) {
                layout.removeViewAt(index)
                continue
            }
            index++
        }
        // A leading spacer, plus one after each visible child, gives n visible buttons n+1
        // equal-weight gaps. Trace: [S, A visible, B gone, C visible] becomes [S, A, S, B, C, S],
        // because i skips past each inserted spacer.
        layout.addView(Space(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, 1, 1f)
        }, 0)
        var i = 1
        while (i < layout.childCount) {
            if (layout.getChildAt(i).visibility == VISIBLE) {
                val result = Space(context)
                result.layoutParams = LinearLayout.LayoutParams(0, 1, 1f)
                layout.addView(result, ++i)
            }
            i++
        }
        // Restores the bookmark tint that the setIconEnabledTint call above overwrote, waiting for
        // any layout transition that the visibility changes started.
        setBookmarkIconTintAfterTransition()
        // Drops the previous article's subscriptions before new ones are added.
        subscriptions.clear()
        // Collections are fetched only when the article has none yet. They are parsed into the
        // article, then the icon is retinted; errors are only logged.
        if (!article.hasCollections()) {
            subscriptions.add(
                collectionsService
                    .getArticleCollections(
                        serviceManager.primaryService,
                        this.article.baseLongArticleId
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.asJsonObject.getAsJsonArray("collections") }
                    .subscribe({ collections ->
                        this.article.parseCollections(collections)
                        setBookmarkIconTintAfterTransition()
                    }, { e -> Timber.e(e) })
            )
        }
        // Events for other articles are filtered out by comparing longArticleId.
        subscriptions.add(RxBus.getDefault().observerFor(ArticleBookmarkEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { event: ArticleBookmarkEvent -> event.article.longArticleId == article.longArticleId }
            .subscribe { event: ArticleBookmarkEvent -> onBookmarkChanged() })
    }

    /**
     * Read from ServiceLocator on each access rather than stored.
     */
    private val pageController: NavigationController
        get() = ServiceLocator.getInstance().navigationController

    private fun showFontsMenu() {
        FontSettingsDialog(context).show()
    }

    /**
     * Changes only the colour filter, not isEnabled: colorOnSecondary when the condition holds,
     * otherwise colorTextSecondary.
     */
    private fun setIconEnabledTint(condition: Boolean, icon: ImageView) {
        val color = if (condition) com.evsanor.pressreader.android.R.color.colorOnSecondary
        else com.evsanor.pressreader.android.R.color.colorTextSecondary
        icon.setColorFilter(ContextCompat.getColor(context, color))
    }

    /**
     * Returns true when there is no connection, not when there is one.
     */
    private fun checkInternet(): Boolean {
        if (NetworkConnectionManager.isNetworkAvailable()) {
            return false
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.error_problem_internet_connection),
                Toast.LENGTH_LONG
            ).show()
            return true
        }
    }

    companion object {
        /**
         * True when sharing is disallowed, comments are off globally or for the article, the
         * bookmarks feature is off, or the device is a tablet. Example: a phone with sharing,
         * comments and bookmarks all enabled returns false, so listening moves to the "more" menu.
         */
        @JvmStatic
        fun isShowingListenButton(
            article: Article,
            instance: SmartPopupActionsConfig,
            config: AppConfiguration
        ): Boolean {
            return !instance.generalSharing
                    || !config.features.isCommentsEnabled
                    || (config.features.isCommentsEnabled && !article.isCommentingEnabled)
                    || !config.features.isBookmarksEnabled
                    || GlobalConfiguration.isTablet()
        }
    }
}
