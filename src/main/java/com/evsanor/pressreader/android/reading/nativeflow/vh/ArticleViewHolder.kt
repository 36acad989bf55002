/*
 * Binds an article card model to one row of the reading flow: the title, preview text, top image,
 * source and status line, tags, comment and similar counters, and an optional social block under
 * the card. bind stores the service and calls bindArticle. That method cancels any pending image
 * load and runs bindBase for the text and status parts, then picks the top image and loads it with
 * Glide once the image view's width is known. bind then fills socialBody with at most one
 * extension and runs the afterBind callback last. View lookups happen once at construction and are
 * mostly nullable, so a layout may leave views out; articleCardView and service keep the last
 * bound state, which click handlers read later.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.NDWrapper
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.graphics.glide.ArticleImageLoaderFactory
import com.evsanor.pressreader.android.core.graphics.glide.PRLibraryGlideModule
import com.evsanor.pressreader.android.core.graphics.glide.transformation.AddVideoLogoTransformation
import com.evsanor.pressreader.android.core.graphics.glide.transformation.TopCropInsideTransformation
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.Image
import com.evsanor.pressreader.android.core.layout.VideoPreviewImage
import com.evsanor.pressreader.android.core.utils.ArticleUtils
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.model.SocialInfo
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleFontSizeManager
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.views.SocialInfoBookmark
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.CommentThreadAdapter
import com.evsanor.pressreader.android.utils.ui.No2TapOnClickListener
import com.evsanor.pressreader.android.utils.ui.getVisibleTextLength
import com.evsanor.pressreader.android.view.AvatarView

import ep.odyssey.PdfDocumentController

import java.util.Locale

import timber.log.Timber

/**
 * The constructor is protected, so instances come from create or from a subclass. Every field
 * below reads views from itemView while the object is being built, so itemView must already be
 * inflated.
 */
open class ArticleViewHolder protected constructor(
    itemView: View
) : FlowItemViewHolder<ArticleCardView>(itemView) {

    /**
     * Called when the row is released, so that a recycled holder does not later receive an image
     * requested for an older article.
     */
    override fun clean() {
        clearImageLoader()
    }

    private fun clearImageLoader() {
        // The Glide clear is only tried while the view is attached to a window, and any exception
        // from it is logged rather than thrown. Unbinding therefore never fails, and the tag is
        // reset in every case.
        val image = image ?: return
        try {
            if (image.isAttachedToWindow) {
                PRLibraryGlideModule.clear(image.context, image)
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        image.tag = null
    }

    /**
     * Binds everything that does not depend on the image. A missing config falls back to a default
     * ArticleCardView.Config, so the config flags read below are never null.
     */
    open fun bindBase(articleCardView: ArticleCardView, listener: FlowListener, mode: FlowMode) {
        val article = articleCardView.article
        val config = articleCardView.config ?: ArticleCardView.Config()
        this.articleCardView = articleCardView

        // The social body is hidden on every bind; bind shows it again only if one of its
        // extensions adds content to it.
        socialBody?.visibility = View.GONE
        // isHasSocialInfo can be changed on the model by addBookmarkBlock, so the header state
        // from an earlier bind carries into this one.
        socialInfo?.visibility = if (articleCardView.isHasSocialInfo) View.VISIBLE else View.GONE

        buildTitle(article)

        bindComments(article, listener, config)
        bindSimilar(article, listener, config)

        // RelativeLayout rules can only refer to siblings, so the status line is moved only when
        // it shares a parent with the status view.
        if (statusFrame != null && isSourceAtStatusLine) {
            val hasMasthead = article.issue?.hasColorMasthead() == true
            val statusLineParam = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // With a color masthead the status line sits to the right of the status view;
            // otherwise it sits below it.
            statusLineParam.addRule(if (hasMasthead) RelativeLayout.RIGHT_OF else RelativeLayout.BELOW, R.id.status)

            if (hasMasthead && tagsPanel != null) {
                // alignWithParent makes RelativeLayout use the parent as the anchor when the tags
                // panel is GONE.
                statusLineParam.addRule(RelativeLayout.BELOW, R.id.tags_panel)
                statusLineParam.alignWithParent = true
            }

            // A fresh LayoutParams replaces the old one, so the rules set on an earlier bind of
            // this recycled holder do not stay in place.
            statusLine?.layoutParams = statusLineParam
        }

        bindTags(article, listener)

        bindSource(article, listener, mode, config)

        applyFontSizes()
    }

    private fun bindTags(article: Article, onFlowAction: FlowListener) {
        val tagsPanel = tagsPanel ?: return

        // The panel is made INVISIBLE rather than GONE, so it keeps its space. The status line
        // anchored below it then stays in the same place whether or not tags are shown.
        if (article.tags.isNotEmpty() && appConfiguration.readingSettings.tagsEnabled) {
            tagsPanel.visibility = View.VISIBLE
        } else {
            tagsPanel.visibility = View.INVISIBLE
        }

        // The base size of 14 is scaled through GlobalConfiguration before it is applied to the
        // panel.
        val textSize = GlobalConfiguration.getScaledSize(14)
        tagsPanel.isClickable = true
        // Tapping a tag opens a HomeFeedSection built from that tag through the flow listener.
        tagsPanel.setListener { tag -> onFlowAction.showSection(HomeFeedSection(tag)) }
        tagsPanel.setExplicitTextSize(textSize)
        tagsPanel.setTags(article.tags)
    }

    private fun bindSource(
        article: Article,
        onFlowAction: FlowListener,
        flowType: FlowMode,
        config: ArticleCardView.Config
    ) {
        // Status is forced visible on every bind, because bindSourceIssue may have hidden it on an
        // earlier bind.
        if (status?.visibility != View.VISIBLE) {
            status?.visibility = View.VISIBLE
        }

        when {
            // A post source takes precedence over an issue. With neither one, the status stays
            // visible but its text is cleared.
            article.source != null -> bindSourcePost(article, onFlowAction)
            article.issue != null -> bindSourceIssue(article, flowType, config)
            else -> status?.text = null
        }
    }

    private fun bindSourceIssue(
        article: Article,
        flowType: FlowMode,
        config: ArticleCardView.Config
    ) {
        // Only post sources show a creator avatar, so the avatar is hidden for issues.
        statusAvatar?.visibility = View.GONE
        val issue = article.issue

        if (issue != null) {
            // With the config flag set, the byline text is used, then the issue title, then an
            // empty string; for example, an article with no byline shows the issue title. Without
            // the flag, the issue date is formatted by ArticleViewHelper.
            statusLine2?.text = if (config.showIssueAuthorOrPublicationNameInsteadDate) {
                article.byline?.text ?: article.issue?.title ?: ""
            } else {
                ArticleViewHelper.getIssueDate(itemView.context, issue)
            }
        }

        status?.apply {
            // Drawables left over from an earlier bind are cleared before any branch below can set
            // new ones.
            setCompoundDrawables(null, null, null, null)
            // The branches are checked in order: hideIssueTitle wins; outside SmartFlow the issue
            // source goes through ArticleViewHelper.bindSourceImage; then the byline; otherwise
            // the status is hidden.
            when {
                config.hideIssueTitle -> {
                    visibility = View.GONE
                    text = null
                }
                flowType != FlowMode.SmartFlow && issue != null -> ArticleViewHelper.bindSourceImage(issue, this)
                article.byline != null -> {
                    text = article.byline?.text
                    visibility = View.VISIBLE
                }
                else -> {
                    visibility = View.GONE
                    text = null
                }
            }
        }
    }

    /**
     * Called only after bindSource has checked that article.source is non-null. Fills the status
     * with the creator name, the second line with the post date, and the avatar from the creator
     * name and icon URL.
     */
    private fun bindSourcePost(article: Article, onFlowAction: FlowListener) {
        status?.apply {
            text = article.source.creatorName
            setCompoundDrawables(null, null, null, null)
        }

        statusLine2?.text = ArticleViewHelper.getPostDate(
            itemView.context,
            article.source.created
        )

        statusAvatar?.apply {
            visibility = View.VISIBLE
            load(article.source.creatorName, article.source.iconUrl)
        }
    }

    private fun bindSimilar(
        article: Article,
        onFlowAction: FlowListener,
        config: ArticleCardView.Config
    ) {
        // showSimilar is false when the layout has no statusSimilar view. The count appears only
        // when it is above zero and the reading setting allows similar articles.
        val showSimilar = statusSimilar?.run {
            val needShow = article.mSimilarsCount > 0 && appConfiguration.readingSettings.showSimilarArticle
            if (needShow) {
                visibility = View.VISIBLE
                // The count fills the more_articles format string; a count of 3 is passed as its
                // argument.
                text = resources.getString(R.string.more_articles, article.mSimilarsCount)
                setOnClickListener { onFlowAction.showSimilar(article) }
            } else {
                visibility = View.GONE
            }
            needShow
        } ?: false

        if (statusSimilar != null) {
            statusSimilarCaption?.apply {
                // The caption only shows next to a visible counter, and config can hide it;
                // tapping it forwards to the counter's click handler.
                visibility = if (showSimilar && !config.hideSimilarStoriesCaption) View.VISIBLE else View.GONE
                setOnClickListener { statusSimilar?.callOnClick() }
            }
        }

        // In Smart Edition with bookmarks enabled, the status frame is hidden and the context menu
        // icon becomes a bookmark indicator. It is filled when the article has a bookmarkId or
        // belongs to any collection.
        if (appConfiguration.appMode.isSmartEdition && config.showBookmarks) {
            statusFrame?.visibility = View.GONE
            val bookmarkStatus = article.bookmarkId != null || article.hasCollections()
            contextMenu?.apply {
                setImageResource(
                    if (bookmarkStatus) R.drawable.ic_bookmark_filled
                    else R.drawable.ic_bookmark
                )
                // SRC_IN tints the icon's opaque pixels with the primary color when the article is
                // bookmarked, and with the normal control color otherwise.
                colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(
                        context,
                        if (bookmarkStatus) R.color.colorPrimary
                        else R.color.colorControlNormal
                    ),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    private fun bindComments(
        article: Article,
        onFlowAction: FlowListener,
        config: ArticleCardView.Config
    ) {
        statusComments?.apply {
            // Comments are shown only when the count is above zero and the comments feature is
            // enabled.
            val showComments =
                article.commentsCount > 0 && appConfiguration.features.isCommentsEnabled
            if (showComments) {
                visibility = View.VISIBLE
                text = article.commentsCount.toString()
                setOnClickListener { onFlowAction.showArticleComments(article) }
            } else {
                visibility = View.GONE
            }
        }

        if (statusComments != null) {
            statusCommentsCaption?.apply {
                // The caption text is lowercased with the device's default locale.
                text = resources.getString(R.string.comments).lowercase(Locale.getDefault())
                // This reads the visibility that was just set on statusComments, so it must stay
                // after that block; the caption also hides when the config asks for it.
                visibility = if (statusComments?.visibility == View.GONE || config.hideCommentsCaption) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                setOnClickListener { statusComments?.callOnClick() }
            }
        }
    }

    private fun buildTitle(article: Article) {
        // A null title becomes an empty string; ArticleViewHelper decides whether to highlight the
        // search tokens.
        title.text = ArticleViewHelper.highlightSearchTokensIfNeeded(
            title.context,
            article.title?.text ?: "",
            article.searchText ?: "",
            article.searchTokens
        )
    }

    private fun getPreviewText(article: Article): String = article.previewText ?: ""

    /**
     * A description with maxLines of 0 or less gets null text. Otherwise the preview is
     * highlighted, with the length returned by getVisibleTextLength passed as the last argument.
     */
    protected fun updateDescriptionText(description: TextView, article: Article) {
        val previewText = getPreviewText(article)
        description.text = if (description.maxLines > 0) {
            ArticleViewHelper.highlightSearchTokensIfNeeded(
                description.context,
                previewText,
                article.searchText ?: "",
                article.searchTokens,
                description.getVisibleTextLength(previewText)
            )
        } else {
            null
        }
    }

    private fun showArticle(article: Article, onFlowAction: FlowListener) {
        onFlowAction.showArticle(article)
    }

    protected open fun applyFontSizes() {
        // The second argument is null here; subclasses override this to style the views of their
        // own layouts.
        ArticleFontSizeManager.setAppearance(title, null, status, description)
    }

    override fun bind(
        service: Service,
        model: ArticleCardView,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        this.service = service
        bindArticle(model, listener, pdfController, articlePreviewLayoutManager, mode)
        val socialInfo = model.socialInfo
        val section = model.section
        // Only one extension is chosen, in this order: social info when a social body exists, then
        // the article's priority comment, then a section meta bar.
        if (socialInfo != null && socialBody != null) {
            extendWithSocialInfo(socialInfo, section, mode, listener)
        } else if (model.article.hasPriorityComment()) {
            addCommentBlock(model.article.priorityComment, listener)
        } else if (section != null) {
            extendWithMetaBar(section)
        }

        // Runs after every view is filled, so the callback sees the fully bound holder.
        afterBind.invoke(this)
    }

    open fun bindArticle(
        articleCardView: ArticleCardView,
        listener: FlowListener,
        pdf: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // The previous Glide request is cancelled first, so an old image cannot land in this
        // recycled view after the new article is bound.
        clearImageLoader()
        bindBase(articleCardView, listener, mode)

        val article = articleCardView.article

        // Both click handlers go through No2TapOnClickListener.onSingleClick and capture this
        // article, not articleCardView.
        contextMenu?.setOnClickListener(object : No2TapOnClickListener() {
            override fun onSingleClick(v: View) {
                listener.showFullContextMenu(article, v)
            }
        })

        itemView.setOnClickListener(object : No2TapOnClickListener() {
            override fun onSingleClick(v: View) {
                showArticle(article, listener)
            }
        })

        // The best image is picked once and stored on the article itself, so later binds of the
        // same model reuse it.
        if (article.topImage == null) {
            article.topImage = articlePreviewLayoutManager.findBestImage(article)
        }

        var hasImage = article.topImage != null

        description?.apply {
            val previewText = getPreviewText(article)
            // With the default hooks, the description shows only when there is no image. It is
            // also hidden when the preview text is empty or when doInitDescription returns false.
            if ((hasImage && needHideDescriptionWithImage()) ||
                previewText.isNullOrEmpty() ||
                !doInitDescription()
            ) {
                visibility = View.GONE
            } else {
                ArticleFontSizeManager.setPreviewTextAppearance(this)
                text = previewText
                visibility = View.VISIBLE
            }
        }

        if (image != null) {
            if (!hasImage) {
                imageContainer?.visibility = View.GONE
                // With no image the divider is shown to separate the rows; bindImage may hide it
                // again when there is an image.
                divider?.visibility = View.VISIBLE
            } else {
                article.topImage?.let {
                    calculatePreviewImageLayout(articlePreviewLayoutManager.maxWidth, it)
                    // Before the first layout pass the image width is 0, so loading is posted to
                    // run after layout. bindImage then sizes the request from the real width
                    // instead of maxWidth.
                    if (image?.width ?: 0 > 0) {
                        bindImage(pdf, articlePreviewLayoutManager, it)
                    } else {
                        // do it after bind, so we know image size
                        image?.post { bindImage(pdf, articlePreviewLayoutManager, it) }
                    }
                }
            }
        }

        downloadedIcon?.let {
            // The downloaded icon shows only on the My Library tab, for downloaded publications,
            // and unless the config hides it; a null config counts as not hiding it.
            if (ServiceLocator.getInstance().navBarController.getActiveNavigationButton() ==
                NavigationBarController.NavigationBarButtonName.MY_LIBRARY &&
                article.isFromDownloadedPublication && articleCardView.config?.hideIssueDownloadedIcon != true
            ) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Hook that lets subclasses skip the description entirely.
     */
    protected open fun doInitDescription(): Boolean = true

    /**
     * Recomputes the layout with the current width, which may be known by now if this call was
     * posted. It then shows the container and starts the Glide load.
     */
    protected open fun bindImage(
        pdf: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        topImage: Image
    ) {
        val maxWidth = articlePreviewLayoutManager.maxWidth
        val layout = calculatePreviewImageLayout(maxWidth, topImage)
        val image = image ?: return

        imageContainer?.visibility = View.VISIBLE

        image.layoutParams = layout

        if (needHideDividerWithImage()) {
            divider?.visibility = View.GONE
        }
        if (needHideDescriptionWithImage()) {
            description?.visibility = View.GONE
        }

        // The old drawable is removed so that the previous article's picture does not show while
        // the new one loads.
        image.setImageDrawable(null)
        image.setOnClickListener {
            // A video preview opens its URL with ACTION_VIEW in a new task; any other image acts
            // the same as a tap on the row.
            if (topImage is VideoPreviewImage) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(topImage.articleVideo.url)
                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                image.context.startActivity(intent)
            } else {
                itemView.callOnClick()
            }
        }
        try {
            if (topImage is VideoPreviewImage) {
                // Video previews get AddVideoLogoTransformation; the two other paths use
                // TopCropInsideTransformation.
                Glide.with(image)
                    .load(ArticleImageLoaderFactory.create(pdf, topImage))
                    .apply(
                        RequestOptions.bitmapTransform(
                            AddVideoLogoTransformation()
                        )
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(image)
            } else if (
                layout != null &&
                layout.width / topImage.rect.width > 1 && pdf == null
            ) {
                // This path runs when there is no PDF controller and the target is wider than the
                // image rect. For example, a layout width of 720 over a rect width of 300 gives a
                // ratio above 1. A request sized to layout.width is then loaded, with the
                // default-size load shown first as a thumbnail.
                Glide.with(image)
                    .load(ArticleImageLoaderFactory.create(pdf, topImage, layout.width))
                    .apply(
                        RequestOptions.bitmapTransform(
                            TopCropInsideTransformation()
                        )
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .thumbnail(
                        Glide.with(image)
                            .load(ArticleImageLoaderFactory.create(pdf, topImage))
                            .apply(
                                RequestOptions.bitmapTransform(
                                    TopCropInsideTransformation()
                                )
                            )
                    )
                    .into(image)
            } else {
                // Default path: one request at the loader's own size, with a cross-fade.
                Glide.with(image)
                    .load(ArticleImageLoaderFactory.create(pdf, topImage))
                    .apply(
                        RequestOptions.bitmapTransform(
                            TopCropInsideTransformation()
                        )
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(image)
            }
        } catch (ex: Exception) {
            // Load errors are only logged; the image stays empty and the row still binds.
            Timber.e(ex)
        }
    }

    /**
     * Holds current and previous edges in the same order as View.OnLayoutChangeListener's
     * arguments; only right and oldRight can be changed.
     */
    protected data class LayoutState(
        val left: Int = 0, val top: Int = 0, var right: Int = 0, val bottom: Int = 0,
        val oldLeft: Int = 0, val oldTop: Int = 0, var oldRight: Int = 0, val oldBottom: Int = 0
    )

    /**
     * Returns the image's existing LayoutParams, changed in place, or null when there is no image
     * view or it has no params.
     */
    open fun calculatePreviewImageLayout(
        maxWidth: Int,
        bestImage: Image
    ): ViewGroup.LayoutParams? {

        val image = image ?: return null

        /**
         * Before layout the width is 0, so maxWidth from the layout manager is used instead.
         */
        val width = if (image.width > 0) image.width else maxWidth
        /**
         * The height keeps the image rect's aspect ratio; it is capped below at two thirds of the
         * width. For example, a width of 900 with a 400 by 600 rect gives 1350, which the cap
         * reduces to 600.
         */
        val height = bestImage.rect.height * width / bestImage.rect.width

        return image.layoutParams?.let {
            it.width = width
            it.height = minOf(height, 2 * width / 3)
            it
        }

    }

    /**
     * The default does nothing; the setter returns this so it can be chained after construction.
     */
    private var afterBind: (ArticleViewHolder) -> Unit = {}
    fun afterBind(any: (ArticleViewHolder) -> Unit): FlowItemViewHolder<*> {
        afterBind = any
        return this
    }

    /**
     * Both hooks return true by default, so the description and divider give way to an image
     * unless a subclass overrides them.
     */
    protected open fun needHideDescriptionWithImage(): Boolean = true
    protected open fun needHideDividerWithImage(): Boolean = true

    /**
     * True when the status and status line share a parent; if both views are missing, both sides
     * are null and the result is also true.
     */
    private val isSourceAtStatusLine: Boolean
        get() = status?.parent == statusLine?.parent

    private fun extendWithMetaBar(section: HomeFeedSection?) {
        if (socialBody == null) return
        // The body is cleared only when the section changes or is null, so the same section bound
        // again keeps its views; the body is hidden either way.
        if (section == null || section != socialBody.tag) {
            socialBody.tag = section
            socialBody.removeAllViews()
        }
        socialBody.visibility = View.GONE

        // A section that is not displayable shows its title in the header, without an icon.
        if (section != null && !section.isDisplayable) {
            socialInfo?.visibility = View.VISIBLE
            socialInfoIcon?.visibility = View.GONE
            socialInfoText?.text = section.title
        }
    }

    private fun extendWithSocialInfo(
        socialData: SocialInfo?,
        topSection: HomeFeedSection?,
        flowType: FlowMode,
        onFlowAction: FlowListener,
    ) {
        // The body and header are rebuilt on every bind, since bindBase hides them. A null value
        // clears the body.
        if (socialBody == null) return

        // The tag records the social data bound last; unlike the meta bar, this path clears the
        // body every time.
        socialBody.tag = socialData
        socialBody.removeAllViews()
        socialBody.visibility = View.GONE
        socialInfo?.visibility = View.GONE

        if (socialData == null) return

        socialInfoIcon?.visibility = View.VISIBLE
        // This flag also means the header is already set. It starts true for a TopNews section
        // that is not displayable, and the bookmark and voting branches set it so that later
        // branches do not overwrite the header.
        var isTopNewsMetaBar =
            (flowType == FlowMode.TopNews && topSection != null && !topSection.isDisplayable)
        if (isTopNewsMetaBar) {
            socialInfo?.visibility = View.VISIBLE
            socialInfoIcon?.visibility = View.GONE
            socialInfoText?.text = topSection?.title
        }

        // An article post takes priority: it sets the header unless that is already taken, adds
        // the comment block and ends the method.
        if (socialData.articlePost != null) {
            if (!isTopNewsMetaBar) {
                socialInfo?.visibility = View.VISIBLE
                socialInfoIcon?.setImageResource(R.drawable.ic_commented_small)
                socialInfoText?.setText(R.string.commented)
            }
            addCommentBlock(socialData.articlePost, onFlowAction)
            return
        }

        // A mutable box lets addBookmarkBlock report that it added a bookmarked comment, so the
        // other user's post is not added as well.
        val commentAdded = NDWrapper(false)
        if (socialData.articleBookmarks != null) {
            if (!isTopNewsMetaBar) {
                socialInfo?.visibility = View.VISIBLE
                socialInfoIcon?.setImageResource(R.drawable.ic_bookmark_black_24dp)
                socialInfoText?.setText(R.string.bookmarked)
                isTopNewsMetaBar = true
            }
            addBookmarkBlock(socialData.articleBookmarks!!, commentAdded)
        } else if (socialData.hasVoting() && !isTopNewsMetaBar) {
            // Voting only sets the header and adds nothing to the body.
            socialInfo?.visibility = View.VISIBLE
            socialInfoIcon?.setImageResource(R.drawable.ic_bump_filled_small)
            socialInfoText?.setText(R.string.bumped)
            isTopNewsMetaBar = true
        }

        // The other user's post is added only when no bookmarked comment was added. Its bumped
        // header applies only when no earlier branch set one.
        if (!commentAdded.value && socialData.otherUserPost != null) {
            if (!isTopNewsMetaBar) {
                socialInfo?.visibility = View.VISIBLE
                socialInfoIcon?.setImageResource(R.drawable.ic_bump_filled_small)
                socialInfoText?.setText(R.string.bumped)
            }
            addCommentBlock(socialData.otherUserPost, onFlowAction)
        }
    }

    private fun addCommentBlock(comment: Comment?, onFlowAction: FlowListener) {
        if (socialBody == null) return

        // The one commentView is reused for every bind. Clearing the body first detaches its
        // itemView, which cannot be added to a second parent.
        socialBody.removeAllViews()

        val itemView = commentView.itemView
        socialBody.addView(itemView)
        socialBody.visibility = View.VISIBLE

        commentView.bind(0, comment, true)

        // The article is read from articleCardView at click time, and the comment's postId is
        // passed so the comments screen can target that post.
        itemView.setOnClickListener { articleCardView?.article?.let { onFlowAction.showArticleComments(it, comment?.postId) } }

        commentView.setCommentFrameBackgroundResource(R.drawable.comments_preview_rounded_bg)

        service?.let { service ->
            val userName = service.userFullName.takeIf { it?.isNotEmpty() == true } ?: service.logonName
            commentView.itemView.findViewById<AvatarView>(R.id.write_comment_avatar)
                .load(userName, service.profilePhotoUrl)
        }

        commentView.itemView.findViewById<View>(R.id.write_comment).setOnClickListener {
            // Without smart actions enabled for the service, tapping asks for authorization;
            // otherwise it starts a reply to this comment.
            if (!ArticleUtils.isSmartActionEnabled(service)) {
                onFlowAction.requestAuthorization()
            } else {
                articleCardView?.article?.let { onFlowAction.requestPostComment(it, comment) }
            }
        }
    }

    private fun addBookmarkBlock(
        bookmarks: SocialInfo.ArticleBookmarks,
        commentAdded: NDWrapper<Boolean>
    ) {
        // The caller has just emptied socialBody, so the reused bookmarkedComment view has no
        // parent when it is added here.
        if (bookmarks.hasBookmarks() && !commentAdded.value) {
            socialBody?.addView(bookmarkedComment)
            socialBody?.visibility = View.VISIBLE

            val bookmark = bookmarks.getFirstBookmark()
            bindBookmarkedComment(bookmarkedComment, bookmark)
            commentAdded.value = true
        }

        // The model flag is written back here and read by bindBase on the next bind to decide
        // whether the header shows.
        articleCardView?.isHasSocialInfo = bookmarks.getCollections().isNotEmpty()

        // The collection names replace the header text, joined with commas; for example, Work and
        // Travel become "Work, Travel".
        if (bookmarks.getCollections().isNotEmpty()) {
            val builder = StringBuilder()
            for (s in bookmarks.getCollections()) {
                if (builder.isNotEmpty()) {
                    builder.append(", ")
                }

                builder.append(s)
            }
            socialInfoText?.text = builder.toString()
        }
    }

    private fun bindBookmarkedComment(
        itemView: SocialInfoBookmark,
        bookmark: SocialInfo.ArticleBookmarks.Bookmark
    ) {
        val usernameString = bookmark.authorNickname
        itemView.txtUsername.text = usernameString
        ArticleFontSizeManager.setPreviewAuthorAppearance(itemView.txtUsername)
        ArticleFontSizeManager.setPreviewTextAppearance(itemView.txtText)

        itemView.imgAvatar.load(usernameString, bookmark.authorPhotoUrl)
        itemView.txtMore.visibility = View.GONE
        // The comment is cut to at most 10 lines with a trailing ellipsis, and its "more" link
        // stays hidden.
        itemView.txtText.ellipsize = TextUtils.TruncateAt.END
        itemView.txtText.maxLines = 10
        // The text is wrapped in double quotes; for example, Great read becomes "Great read" with
        // the quotes included.
        itemView.txtText.text = String.format("\"%s\"", bookmark.commentText)
    }

    val divider: View? = itemView.findViewById(R.id.divider)
    /**
     * title is declared non-null, unlike the other lookups, so every layout bound here must
     * contain R.id.title.
     */
    val title: TextView = itemView.findViewById(R.id.title)
    val description: TextView? = itemView.findViewById(R.id.description)
    val downloadedIcon: ImageView? = itemView.findViewById(R.id.downloadedIcon)
    val image: ImageView? = itemView.findViewById(R.id.image)
    /**
     * Without a separate container, the image view itself is used, so showing or hiding the
     * container acts on the image.
     */
    val imageContainer: View? = itemView.findViewById(R.id.image_container) ?: image
    val status: TextView? = itemView.findViewById(R.id.status)
    val tagsPanel: TagsPanel? = itemView.findViewById(R.id.tags_panel)
    val statusLine2: TextView? = itemView.findViewById(R.id.status_line2)
    private val statusComments: TextView? = itemView.findViewById(R.id.status_comments)
    protected val statusSimilar: TextView? = itemView.findViewById(R.id.status_similar)

    private val statusCommentsCaption: TextView? = itemView.findViewById<TextView?>(R.id.status_comments_caption)
    private val statusSimilarCaption: TextView? = itemView.findViewById<TextView?>(R.id.status_similar_caption)

    private val socialBody: ViewGroup? = itemView.findViewById(R.id.social_info_body)
    val contextMenu: ImageView? = itemView.findViewById(R.id.image_contextMenu)
    private val socialInfo: View? = itemView.findViewById(R.id.social_info_info)
    private val socialInfoText: TextView? = itemView.findViewById(R.id.social_info_text)
    /**
     * Built once per holder and reused by addBookmarkBlock for every bind.
     */
    private val bookmarkedComment = SocialInfoBookmark(itemView.context)
    private val socialInfoIcon: ImageView? = itemView.findViewById(R.id.social_info_icon)
    private val statusAvatar: AvatarView? = itemView.findViewById(R.id.status_avatar)
    private val statusFrame: View? = itemView.findViewById(R.id.status_frame)
    private val statusLine: View? = itemView.findViewById(R.id.article_status_line)
    /**
     * Read once from ServiceLocator when the holder is built.
     */
    private val appConfiguration: AppConfiguration = ServiceLocator.getInstance().appConfiguration

    /**
     * Set by bindBase and bind; click lambdas read these later, so they act on whatever was bound
     * last.
     */
    var articleCardView: ArticleCardView? = null
    var service: Service? = null

    /**
     * This initializer must stay below socialBody and appConfiguration, because Kotlin runs
     * property initializers in declaration order. socialBody is passed only for layout params and
     * is not attached to.
     */
    private val commentView: CommentThreadAdapter.CommentViewHolder =
        CommentThreadAdapter.CommentViewHolder(
            LayoutInflater.from(itemView.context).inflate(
                R.layout.article_comments_comment_preview, socialBody, false
            ),
            appConfiguration.features.isReaderExternalLinksEnable
        )

    companion object {
        fun create(parent: ViewGroup?): ArticleViewHolder {
            // The row is inflated with the parent's layout params but is not attached; the
            // RecyclerView attaches it.
            val v = LayoutInflater.from(parent?.context).inflate(R.layout.article_flow_article, parent, false)
            return ArticleViewHolder(v)
        }
    }
}
