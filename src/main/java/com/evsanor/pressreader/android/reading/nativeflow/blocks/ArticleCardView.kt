/*
 * Holds one article as a feed block, along with layout values set after construction, such as
 * width, span and side. Three constructors cover a bare article, an article with a display Config,
 * and an article from a home feed section with social data and a token. Each one delegates to the
 * first, so article is always set.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.model.SocialInfo

class ArticleCardView : FlowBlock {

    val article: Article

    /**
     * Derived from the hash of longArticleId, so two cards for the same article share an id.
     */
    override val itemId
        get() = article.longArticleId.hashCode().toLong()

    /**
     * A null raw token becomes an empty string, so callers never see null here.
     */
    override val token: String
        get() =  rawToken ?:""

    var socialInfo: SocialInfo? = null
        private set
    var section: HomeFeedSection? = null
        private set
    private var rawToken: String? = null
    var oppositeTitle: String? = null
    var width: Int = 0
    /**
     * Defaults to 1, so a card fills one span unless it is changed.
     */
    var spanSize: Int = 1
    var isLeft = false
    var isHasSocialInfo = false
    var preferredViewType: Int = 0
    var config: Config? = null

    val pageNumber get() = article.page.number
    override val type get() = FlowBlock.TYPE_ARTICLE

    constructor(article: Article) {
        this.article = article
    }

    constructor(article: Article, config: Config) : this(article) {
        this.config = config
    }

    constructor(
        article: Article,
        socialInfo: SocialInfo?,
        section: HomeFeedSection?,
        token: String?
    ) : this(article) {
        this.section = section
        this.rawToken = token
        this.socialInfo = socialInfo
    }

    /**
     * Display switches for a card; every one defaults to false except showBookmarks.
     */
    data class Config(
        val hideIssueTitle: Boolean = false,
        val showIssueAuthorOrPublicationNameInsteadDate: Boolean =false,
        val hideIssueDownloadedIcon: Boolean =false,
        val alwaysShowDescription: Boolean =false,
        val hideCommentsCaption: Boolean =false,
        val hideSimilarStoriesCaption: Boolean =false,
        val showBookmarks: Boolean =true,
    )
}
