/*
 * Fills article-card views from Article, Issue and Newspaper data: masthead icon and title, issue
 * or post date, tags, similar-story and comment counters, title, description and top image, with
 * taps routed to a FlowListener. The three bindSourceImage overloads all end in the one taking a
 * title and URL, which loads the masthead bitmap with Glide as a left compound drawable. The
 * bindArticle overloads fill in config defaults and then call the private binders in a fixed
 * order. The title binder waits for the title's first layout before sizing the description,
 * because the description's line budget depends on how many lines the title took.
 * highlightSearchTokensIfNeeded stands apart: it builds a Spannable with translucent background
 * highlights for search hits.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.graphics.glide.ArticleImageLoaderFactory
import com.evsanor.pressreader.android.core.graphics.glide.transformation.TopCropInsideTransformation
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.Issue
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleFontSizeManager
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import com.evsanor.pressreader.android.util.isDarkMode
import io.reactivex.internal.disposables.DisposableContainer
import timber.log.Timber
import java.util.Date
import java.util.Locale
import java.util.UnknownFormatConversionException

object ArticleViewHelper {

    /**
     * Resolved once, when the object is first used, and shared by every later call; the tag,
     * similar-story and comment binders read their settings through it.
     */
    private val appConfiguration: AppConfiguration = ServiceLocator.getInstance().appConfiguration

    /**
     * The white masthead is used when the caller asks for it or the view's context is in dark
     * mode, otherwise the colored one; both are sized to the feed masthead height dimension.
     */
    fun bindSourceImage(issue: Issue, textView: TextView, isWhite: Boolean = false) {

        val context = textView.context

        val isDarkMode = context.isDarkMode

        val headerIconHeight = textView.context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
        val url = if (isWhite || isDarkMode) {
            issue.getWhiteMasthead(headerIconHeight)
        } else {
            issue.getColorMasthead(headerIconHeight)
        }


        bindSourceImage(issue.title, url, textView)
    }

    /**
     * Same white-or-color choice as the Issue overload, but the image id comes from the
     * newspaper's masthead and its URL is resolved asynchronously. The subscription goes into the
     * caller's container, so the caller controls its disposal. A failed lookup is ignored, and a
     * null URL leaves the view as it was.
     */
    fun bindSourceImage(
        subscriptions: DisposableContainer,
        newspaper: Newspaper,
        textView: TextView,
        isWhite: Boolean = false
    ) {

        val context = textView.context

        val isDarkMode = context.isDarkMode

        val imageId = if (isWhite || isDarkMode)
            newspaper.mastHead?.whiteImageId
        else
            newspaper.mastHead?.colorImageId

        val headerIconHeight = textView.context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)

        if (imageId != null) {
            subscriptions.add(MastheadInfo.MastheadUrlBuilder.getUrl(imageId, headerIconHeight)
                .subscribe({ url ->
                    if (url != null) {
                        bindSourceImage(newspaper.title, url, textView)
                    }
                }, {}))
        } else {
            // With no masthead id the view falls back to the plain title with no icon.
            bindSourceImage(newspaper.title, null, textView)
        }
    }

    /**
     * With a URL the title text appears at once and the bitmap is added later as a left compound
     * drawable. Without a URL, any pending Glide load on the view is cleared and the icon removed,
     * so a reused view does not keep another card's masthead.
     */
    fun bindSourceImage(issueTitle: String?, mastheadUrl: String?, textView: TextView) {

        val context = textView.context

        if (mastheadUrl != null) {
            textView.text = issueTitle

            Glide.with(textView)
                .asBitmap()
                .load(mastheadUrl)
                .into(object : CustomViewTarget<TextView, Bitmap>(textView) {
                    // On failure the title text set above stays as the only content.
                    override fun onLoadFailed(errorDrawable: Drawable?) {}

                    override fun onResourceCleared(placeholder: Drawable?) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            BitmapDrawable(context.resources, resource), null, null, null
                        )
                        // Gap between icon and text, passed through
                        // GlobalConfiguration.getDimensionSize rather than used as raw pixels.
                        textView.compoundDrawablePadding = GlobalConfiguration.getDimensionSize(8)

                        // A max-width dimension of 0, or a bitmap wider than it, drops the title
                        // text so only the icon shows. With a 120px limit, a 200px-wide masthead
                        // replaces the text, while a 90px one sits beside it.
                        val maxIconWidth = context.resources.getDimensionPixelOffset(R.dimen.feed_source_max_icon_width)
                        if (maxIconWidth == 0 || resource.width > maxIconWidth) {
                            textView.text = ""
                        }
                    }
                })

        } else {
            Glide.with(textView).clear(textView)
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            textView.text = issueTitle
        }
    }

    /**
     * FORMAT_ABBREV_ALL abbreviates month and weekday names in the device locale.
     */
    fun getIssueDate(context: Context, issue: Issue): CharSequence = DateUtils.formatDateTime(
        context,
        issue.date.time,
        DateUtils.FORMAT_ABBREV_ALL
    )

    /**
     * Relative text for posts under a day old, a medium locale date otherwise. At 45 minutes it
     * formats minutes_ago with 45; at 130 minutes, hoursPast is 2 and hours_ago is used; at 1500
     * minutes (25 hours) it formats the date. If the localized string resource has a bad format
     * specifier, the error is logged and an empty string is returned.
     */
    fun getPostDate(context: Context, date: Date): String {
        val time = date.time
        return try {
            // Integer division truncates, so 59 seconds counts as 0 minutes; a date later than now
            // gives a negative count, which takes the minutes branch.
            val minutesPast: Long = (System.currentTimeMillis() - time) / (1000 * 60)
            if (minutesPast < 60 * 24) {
                if (minutesPast < 60) {
                    context.resources.getString(R.string.minutes_ago, minutesPast)
                } else {
                    val hoursPast: Long = minutesPast / 60
                    context.resources.getString(hoursPast(hoursPast.toInt()), hoursPast)
                }
            } else {
                DateFormat.getMediumDateFormat(context).format(time)
            }
        } catch (e: UnknownFormatConversionException) {
            Timber.tag("ArticleViewHelper").e(e)
            ""
        }
    }

    /**
     * Only exactly one hour picks the singular string; zero cannot reach here because the hours
     * branch starts at 60 minutes.
     */
    @StringRes
    private fun hoursPast(hours: Int) = if (hours == 1) R.string.hour_ago else R.string.hours_ago

    /**
     * Uses a 4-line budget with the description shown; a null config is replaced with a default
     * Config.
     */
    fun bindArticle(
        listener: FlowListener,
        view: View,
        article: Article,
        config: ArticleCardView.Config? = ArticleCardView.Config()
    ) {
        bindArticle(listener, view, article, true, 4, config
            ?: ArticleCardView.Config())
    }

    /**
     * Same as above but with the caller's line budget.
     */
    fun bindArticle(
        listener: FlowListener,
        view: View,
        article: Article,
        maxLines: Int,
        config: ArticleCardView.Config?
    ) {
        bindArticle(listener, view, article, true, maxLines, config
            ?: ArticleCardView.Config())
    }

    /**
     * The masthead status line and the date-or-author line are bound only when the article has an
     * issue; otherwise those views keep their previous content. Tags, counters, title, image, post
     * date and the card-wide click are bound for every article.
     */
    @Deprecated("Decided to always show description")
    fun bindArticle(
        listener: FlowListener,
        view: View,
        article: Article,
        showDescription: Boolean,
        maxLines: Int,
        config: ArticleCardView.Config
    ) {
        val status = view.findViewById<TextView>(R.id.status)
        article.issue?.let { issue ->
            if (config.hideIssueTitle) {
                status.visibility = View.GONE
            } else {
                bindSourceImage(issue, status)
                status.visibility = View.VISIBLE
            }

            // Both branches write into status_line2, so the config picks which of the two fills
            // it.
            if (config.showIssueAuthorOrPublicationNameInsteadDate) {
                bindAuthorOrPublicationName(view, article)
            } else {
                bindDate(view, issue)
            }
        }

        bindTags(listener, view, article)
        bindSimilar(listener, view, article, config)
        bindComments(listener, view, article, config)
        bindTitle(listener, view, article, showDescription, maxLines, config)
        bindArticleImage(view, article)
        // Runs after the issue binding, so when the source has a created date this post date
        // overwrites the issue date or author text set above.
        view.findViewById<TextView>(R.id.status_line2)?.also { textView ->
            article.source?.created?.let { date ->
                textView.text = getPostDate(view.context, date)
            }
        }

        (view as ViewGroup).setOnClickListener {
            listener.showArticle(article)
        }
    }

    private fun bindTitle(
        listener: FlowListener,
        view: View,
        article: Article,
        showDescription: Boolean,
        maxLines: Int,
        config: ArticleCardView.Config
    ) {
        // Any of these views may be absent from a given card layout, so each is used through a
        // null check.
        val title = view.findViewById<TextView>(R.id.title)
        val description = view.findViewById<TextView>(R.id.description)
        val statusFrame: View? = view.findViewById(R.id.status_frame)
        val contextMenu: ImageView? = view.findViewById(R.id.image_contextMenu)
        contextMenu?.let {
            it.setOnClickListener {
                listener.showFullContextMenu(article, it)
            }
        }

        // In smart-edition mode with bookmarks on, the context-menu icon doubles as a saved
        // indicator: filled and green when the article has a bookmark id or collections, outlined
        // and grey otherwise. The status frame is hidden in this mode.
        if (ServiceLocator.getInstance().appConfiguration.appMode.isSmartEdition) {
            if (config.showBookmarks) {
                statusFrame?.visibility = View.GONE
                val savedToCollection =
                    article.bookmarkId != null || article.hasCollections()
                contextMenu?.let {
                    it.setImageResource(if (savedToCollection) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark)
                    val iconColor = if (savedToCollection) R.color.pressreader_main_green else R.color.grey_light
                    it.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(it.context, iconColor),
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }
        }

        // Font sizes are applied before the layout listener fires, so the title's line count is
        // measured at its final size.
        adjustTextSizes(title, description)

        // One-shot listener that removes itself on the first layout. The description gets the
        // lines the title left over: with a budget of 4, the title is capped at 3 lines, and if it
        // wraps to 2 the description gets 2.
        title?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                title.removeOnLayoutChangeListener(this)
                if (showDescription && description != null) {
                    description.visibility = View.VISIBLE
                    bindDescription(
                        view,
                        title,
                        description,
                        statusFrame,
                        contextMenu,
                        article,
                        maxLines - title.lineCount
                    )
                } else {
                    description?.visibility = View.GONE
                    adjustViewSizes(title, description, statusFrame, contextMenu)
                }
            }
        })

        // The listener is registered before the text is set, so the layout that follows the new
        // text is the one it observes.
        title?.text = (article.title?.text ?: "")

        ArticleFontSizeManager.setAppearance(
            title,
            null,
            view.findViewById(R.id.status_line2),
            description
        )
        // Reserves at least one line for the description when it is shown.
        title?.maxLines = if (showDescription) maxLines - 1 else maxLines

    }

    /**
     * Sets the preview text with the leftover line budget, reapplies the preview appearance, then
     * schedules the relayout.
     */
    @VisibleForTesting
    internal fun bindDescription(
        view: View,
        title: TextView,
        description: TextView,
        statusFrame: View?,
        contextMenu: View?,
        article: Article,
        maxLines: Int
    ) {

        description.text = article.previewText
        description.maxLines = maxLines
        ArticleFontSizeManager.setPreviewTextAppearance(description)

        adjustViewSizes(title, description, statusFrame, contextMenu)
    }

    /**
     * The invalidate and relayout calls are posted 1 ms later, so they run outside the layout
     * callback that triggered them; each view is skipped when null.
     */
    @VisibleForTesting
    internal fun adjustViewSizes(
        title: TextView?,
        description: TextView?,
        statusFrame: View?,
        contextMenu: View?
    ) {
        title?.postDelayed({
            title.invalidate()
            title.requestLayout()
            description?.invalidate()
            description?.requestLayout()
            statusFrame?.invalidate()
            statusFrame?.requestLayout()
            contextMenu?.invalidate()
            contextMenu?.requestLayout()
        }, 1)
    }

    /**
     * A per-view default size can be stored as a String tag; a missing tag becomes "0", which
     * selects the manager's default appearance. A tag that is not a whole number makes toInt
     * throw.
     */
    private fun adjustTextSizes(title: TextView?, description: TextView?) {
        title?.run {
            val titleSize = (this.getTag(R.id.defaultTextSize) as? String ?: "0").toInt()
            if (titleSize > 0) {
                ArticleFontSizeManager.setAnchorTitleAppearance(this, titleSize)
            } else {
                ArticleFontSizeManager.setAnchorTitleAppearance(this)
            }
        }
        description?.run {
            val previewSize = (this.getTag(R.id.defaultTextSize) as? String ?: "0").toInt()
            if (previewSize > 0) {
                ArticleFontSizeManager.setPreviewTextAppearance(this, previewSize)
            } else {
                ArticleFontSizeManager.setPreviewTextAppearance(this)
            }
        }
    }

    /**
     * Nothing happens unless both the image view and a top image exist; otherwise the view keeps
     * its old drawable. Clearing the drawable first stops a reused view from showing the previous
     * image while loading. The main request passes 800 to the loader factory. A thumbnail request
     * without that argument shows until the main image cross-fades in, and both use the top-crop
     * transformation.
     */
    private fun bindArticleImage(view: View, article: Article) {
        val imageView = view.findViewById<View>(R.id.image) as ImageView?
        if (imageView != null && article.topImage != null) {
            imageView.setImageDrawable(null)

            Glide.with(imageView)
                .load(ArticleImageLoaderFactory.create(null, article.topImage, 800))
                .apply(bitmapTransform(TopCropInsideTransformation()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(
                    Glide.with(imageView)
                        .load(ArticleImageLoaderFactory.create(null, article.topImage))
                        .apply(bitmapTransform(TopCropInsideTransformation()))
                )
                .into(imageView)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the panel's space in the layout. Tags, text size and
     * listener are set even when the panel is hidden. A tapped tag opens a HomeFeedSection built
     * from it.
     */
    private fun bindTags(listener: FlowListener, view: View, article: Article) {
        val tagsPanel = view.findViewById<TagsPanel>(R.id.tags_panel) ?: return
        if (article.tags.isNotEmpty() && appConfiguration.readingSettings.tagsEnabled) {
            tagsPanel.visibility = View.VISIBLE
        } else {
            tagsPanel.visibility = View.INVISIBLE
        }

        // A fixed size of 14, scaled by GlobalConfiguration, overrides the panel's own text size.
        val textSize = GlobalConfiguration.getScaledSize(14)
        tagsPanel.isClickable = true
        tagsPanel.setExplicitTextSize(textSize)
        tagsPanel.setTags(article.tags)
        tagsPanel.setListener { listener.showSection(HomeFeedSection(it)) }
    }

    /**
     * Prefers the byline text, then the issue title, then an empty string.
     */
    private fun bindAuthorOrPublicationName(view: View, article: Article) {
        view.findViewById<TextView?>(R.id.status_line2)?.let { textView ->
            textView.text = article.byline?.text
                ?: article.issue?.title
                        ?: ""
        }
    }

    private fun bindDate(view: View, issue: Issue) {
        view.findViewById<TextView?>(R.id.status_line2)?.let { textView ->
            textView.text = getIssueDate(view.context, issue)
        }
    }

    /**
     * The similar counter is shown only when the count is positive and the reading setting allows
     * it. The caption follows the counter unless config hides it, and a tap on the caption is
     * forwarded to the counter's click listener.
     */
    private fun bindSimilar(
        listener: FlowListener,
        view: View,
        article: Article,
        config: ArticleCardView.Config
    ) {
        val status = view.findViewById<TextView?>(R.id.status_similar)
        val similarCaption = view.findViewById<TextView>(R.id.status_similar_caption)
        status?.let { textView ->

            val isShowSimilar = article.mSimilarsCount > 0 && appConfiguration.readingSettings.showSimilarArticle
            if (isShowSimilar) {
                textView.visibility = View.VISIBLE
                textView.text = textView.resources.getString(
                    R.string.more_articles,
                    article.mSimilarsCount
                )
                textView.setOnClickListener {
                    listener.showSimilar(article)
                }
            } else {
                textView.visibility = View.GONE
            }

            similarCaption?.let {
                similarCaption.visibility =
                    if (isShowSimilar && !config.hideSimilarStoriesCaption) View.VISIBLE else View.GONE
                similarCaption.setOnClickListener {
                    textView.callOnClick()
                }
            }
        }
    }

    /**
     * Same pattern as bindSimilar, gated by the comments feature flag and a positive comment
     * count.
     */
    private fun bindComments(
        listener: FlowListener,
        view: View,
        article: Article,
        config: ArticleCardView.Config
    ) {
        val status = view.findViewById<TextView?>(R.id.status_comments)
        val commentsCaption = view.findViewById<TextView>(R.id.status_comments_caption)
        status?.let { textView ->

            val isShowComments = article.commentsCount > 0 && appConfiguration.features.isCommentsEnabled
            if (isShowComments) {
                textView.visibility = View.VISIBLE
                textView.text = article.commentsCount.toString()
                textView.setOnClickListener {
                    listener.showArticleComments(article, null)
                }
            } else {
                textView.visibility = View.GONE
            }

            commentsCaption?.let {
                // The caption reuses the comments string, lowercased in the default locale.
                commentsCaption.text = commentsCaption.resources.getString(R.string.comments).lowercase(Locale.getDefault())
                commentsCaption.visibility =
                    if (isShowComments && !config.hideCommentsCaption) View.VISIBLE else View.GONE
                commentsCaption.setOnClickListener {
                    textView.callOnClick()
                }
            }
        }
    }

    /**
     * With null or empty tokens and an empty phrase, the text comes back unchanged as a plain
     * span. When tokens are present they take precedence and the phrase is ignored. Only the token
     * path can trim the text to maxTextLength.
     */
    fun highlightSearchTokensIfNeeded(
        context: Context, text: String, searchPhrase: String, searchTokens: List<String>?, maxTextLength: Int = 0
    ): Spannable {
        if (searchTokens.isNullOrEmpty() && searchPhrase.isEmpty()) {
            return SpannableString(text)
        }

        var lowlightColor = ContextCompat.getColor(context, R.color.highlight_link)
        // The mask keeps the RGB channels and, for an opaque color, sets alpha to 0x66, so the
        // highlight is translucent.
        lowlightColor = lowlightColor and 0x66FFFFFF

        // Soft hyphens are removed so invisible hyphenation points do not split matches, and every
        // index below refers to the hyphen-free text.
        var finalText = text.replace("\u00AD", "")
        var sourceText: CharSequence = finalText
        var result: SpannableString = SpannableString(sourceText)

        if (searchTokens != null && searchTokens.isNotEmpty()) {

            // A token that is not found counts as the end of the text. If the earliest hit lies
            // past maxTextLength minus a quarter, the text before it is cut so the hit sits a
            // quarter-length before the limit. With maxTextLength 100, the padding is 25 and a hit
            // at 300 gives start 225, putting the hit at index 76 after the ellipsis. A hit at 60
            // is not trimmed.
            if (maxTextLength > 0) {
                val indexes = searchTokens.map { token ->
                    result.indexOf(token, ignoreCase = true).takeIf { it != -1 } ?: finalText.length
                }
                val minIndex = indexes.minOrNull() ?: finalText.length
                val paddingFromMinIndex = maxTextLength / 4
                if (minIndex < finalText.length && minIndex > maxTextLength - paddingFromMinIndex) {
                    val start = minIndex - maxTextLength + paddingFromMinIndex
                    finalText = finalText.substring(start)
                    finalText = "\u2026$finalText"

                    sourceText = finalText
                    result = SpannableString(sourceText)
                }
            }

            // The first token matches anywhere as a case-insensitive substring. Each search
            // resumes after the previous match, so overlapping occurrences are not highlighted
            // twice.
            val firstToken = searchTokens[0]
            var offset = 0
            while (sourceText.indexOf(firstToken, offset, ignoreCase = true) >= 0) {
                val start = sourceText.indexOf(firstToken, offset, ignoreCase = true)
                result.setSpan(
                    BackgroundColorSpan(lowlightColor),
                    start, start + firstToken.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                offset = start + firstToken.length
            }

            // remaining tokens are matched as word prefixes
            if (searchTokens.size > 1) {
                // The lookbehind requires whitespace or the start of the text before a token, and
                // the trailing \w* extends the highlight to the end of the word. Tokens are
                // regex-escaped, so punctuation in them matches literally. With tokens ["gov",
                // "elect"] in "Re-elected electors", only "electors" is highlighted, because a
                // hyphen precedes "elected".
                val restTokensPattern = "(?<=\\s|^)(?:" + searchTokens.subList(1, searchTokens.size)
                    .joinToString("|") { Regex.escape(it) } + ")\\w*"
                val regex = Regex(restTokensPattern, RegexOption.IGNORE_CASE)
                val matches = regex.findAll(sourceText).toList()
                matches.forEach { match ->
                    result.setSpan(
                        BackgroundColorSpan(lowlightColor),
                        match.range.first, match.range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

        } else if (searchPhrase.isNotEmpty()) {
            // The whole phrase is highlighted at every case-insensitive occurrence, with no
            // trimming on this path.
            var offset = 0
            while (sourceText.indexOf(searchPhrase, offset, ignoreCase = true) >= 0) {
                val start = sourceText.indexOf(searchPhrase, offset, ignoreCase = true)
                result.setSpan(
                    BackgroundColorSpan(lowlightColor),
                    start, start + searchPhrase.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                offset = start + searchPhrase.length
            }
        }

        return result
    }
}
