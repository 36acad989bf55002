/*
 * Holds one article for radio playback, built from one of three sources: SAX attributes, an
 * XmlNode, or a layout Article with a base audio URL. The first two constructors read the same
 * attribute names and fetch masthead URLs from the Newspaper synchronously. The third copies
 * fields from the Article, builds the audio URL itself and keeps the Article. After construction
 * only displaySection, the two masthead URLs and articleBitmap can change, and getMasthead picks
 * between the mastheads.
 */
package com.evsanor.pressreader.android.radio.model

import android.graphics.Bitmap
import android.graphics.Rect
import com.evsanor.pressreader.android.core.AudioUrl
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.LayoutRect
import com.evsanor.pressreader.android.utils.xml.XmlNode
import org.xml.sax.Attributes
import timber.log.Timber
import java.util.Date

class RadioArticle {
    val id: String
    val key: String
    val longId: String
    val title: String
    val layout: LayoutRect
    val pictureBounds: Rect?
    val audioUrl: String
    val imageUrl: String
    val voteUser: Int
    val voteLikeCount: Int
    val voteHateCount: Int
    val page: Int
    /**
     * Only the Article constructor assigns it, so XML-built articles start with null here.
     */
    var displaySection: String? = null
    val regionId: String
    val issueTitle: String
    val issueCid: String
    var whiteMasthead: String? = null
    var coloredMasthead: String? = null
    /**
     * Null for both XML-built articles and the source Article otherwise.
     */
    val article: Article?

    //bitmap to share
    var articleBitmap: Bitmap? = null

    //date of issue which contains this article
    val articleDate: Date?

    constructor(attributes: Attributes, newspaper: Newspaper?, issueDate: Date) {
        id = attributes.getValue("article-id")
        longId = attributes.getValue("article-id-long")
        key = attributes.getValue("article-key")
        title = attributes.getValue("title")
        layout = LayoutRect(
            attributes.getValue("article-x"), attributes.getValue("article-y"),
            attributes.getValue("article-width"), attributes.getValue("article-height")
        )
        audioUrl = attributes.getValue("article-audio-url")
        // A missing picture-url becomes the empty string, so "" rather than null marks an article
        // without an image.
        imageUrl = attributes.getValue("picture-url") ?: ""
        // Bounds exist only when both sizes are present and start at the origin, e.g. width "640"
        // and height "480" give Rect(0, 0, 640, 480).
        pictureBounds = if (attributes.getValue("picture-width") != null && attributes.getValue("picture-height") != null) {
            Rect(
                0, 0, attributes.getValue("picture-width").toInt(),
                attributes.getValue("picture-height").toInt()
            )
        } else null
        // Vote counts and page must be integer text, or toInt throws NumberFormatException and
        // construction fails.
        voteUser = attributes.getValue("user-vote").toInt()
        voteLikeCount = attributes.getValue("like-it-votes").toInt()
        voteHateCount = attributes.getValue("hate-it-votes").toInt()
        page = attributes.getValue("page-number").toInt()
        // Reads the same attribute as longId, so for XML-built articles regionId always equals
        // longId.
        regionId = attributes.getValue("article-id-long")
        issueTitle = newspaper?.title ?: ""
        issueCid = newspaper?.cid ?: ""
        provideMasthead(newspaper)
        articleDate = issueDate
        article = null
    }

    /**
     * blockingGet waits on the calling thread for each URL in turn and rethrows any failure, so
     * construction stalls or fails with it. Without a newspaper or masthead, both URLs stay null.
     */
    private fun provideMasthead(newspaper: Newspaper?) {
        if (newspaper != null && newspaper.mastHead != null) {
            whiteMasthead = MastheadInfo.MastheadUrlBuilder.getUrl(
                newspaper.mastHead.whiteImageId,
                GlobalConfiguration.getDimensionSize(24)
            ).blockingGet()

            coloredMasthead = MastheadInfo.MastheadUrlBuilder.getUrl(
                newspaper.mastHead.colorImageId,
                GlobalConfiguration.getDimensionSize(24)
            ).blockingGet()
        }
    }

    /**
     * Mirrors the Attributes constructor field for field, so an attribute added to one should be
     * added to the other.
     */
    constructor(xmlNode: XmlNode, newspaper: Newspaper?, issueDate: Date) {
        id = xmlNode.getAttribute("article-id")
        longId = xmlNode.getAttribute("article-id-long")
        key = xmlNode.getAttribute("article-key")
        title = xmlNode.getAttribute("title")
        layout = LayoutRect(
            xmlNode.getAttribute("article-x"), xmlNode.getAttribute("article-y"),
            xmlNode.getAttribute("article-width"), xmlNode.getAttribute("article-height")
        )
        audioUrl = xmlNode.getAttribute("article-audio-url")
        imageUrl = xmlNode.getAttribute("picture-url") ?: ""
        pictureBounds = if (xmlNode.getAttribute("picture-width") != null && xmlNode.getAttribute("picture-height") != null) {
            Rect(
                0, 0, xmlNode.getAttribute("picture-width").toInt(),
                xmlNode.getAttribute("picture-height").toInt()
            )
        } else null
        voteUser = xmlNode.getAttribute("user-vote").toInt()
        voteLikeCount = xmlNode.getAttribute("like-it-votes").toInt()
        voteHateCount = xmlNode.getAttribute("hate-it-votes").toInt()
        page = xmlNode.getAttribute("page-number").toInt()
        regionId = xmlNode.getAttribute("article-id-long")
        issueTitle = newspaper?.title ?: ""
        issueCid = newspaper?.cid ?: ""
        provideMasthead(newspaper)
        articleDate = issueDate
        article = null
    }

    /**
     * A null baseAudioUrl leaves audioUrl empty.
     */
    constructor(baseAudioUrl: String?, article: Article) {
        // id falls back to longArticleId when articleUID is null, while key and longId are always
        // longArticleId.
        this.id = article.articleUID ?: article.longArticleId
        this.key = article.longArticleId
        this.longId = article.longArticleId
        this.title = article.title?.text ?: ""
        val areaRect = article.getAreaRect(true)
        // Without an area rect the layout is zero-sized. With one, e.g. left 100, top 200, right
        // 400, bottom 600, the layout gets 100, 200, 300, 400.
        this.layout = if (areaRect != null) {
            LayoutRect(
                areaRect.left,
                areaRect.top,
                areaRect.width(),
                areaRect.height()
            )
        } else {
            LayoutRect(0, 0, 0, 0)
        }
        // Here the bounds are the article area's size, not a picture's, e.g. Rect(0, 0, 300, 400)
        // for the area above.
        this.pictureBounds = if (areaRect != null) {
            Rect(
                0, 0, areaRect.width(), areaRect.height()
            )
        } else null
        // A failure in AudioUrl.create is logged and turned into an empty URL, so construction
        // still completes.
        this.audioUrl = try {
            baseAudioUrl?.let { AudioUrl.create(it, id, article.languageIso, article.originalLanguageIso) } ?: ""
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }
        // Prefers the top image, then the best-quality search result, and falls back to the empty
        // string when neither has a source URL.
        this.imageUrl = (article.topImage
            ?: article.searchBestQualityImage())?.srcUrl ?: ""
        this.voteUser = article.voteUser
        this.voteLikeCount = article.voteLikeCount
        this.voteHateCount = article.voteHateCount
        // Articles without a page get page 0.
        this.page = article.page?.number ?: 0
        this.regionId = article.regionId
        this.article = article
        this.issueTitle = article.issue?.title ?: ""
        this.issueCid = article.issue?.cid ?: ""
        this.displaySection = article.displaySectionTitle
        // Both masthead URLs come from the issue and stay null when there is no issue.
        whiteMasthead = article.issue?.getWhiteMasthead(GlobalConfiguration.getDimensionSize(24))
        coloredMasthead = article.issue?.getColorMasthead(GlobalConfiguration.getDimensionSize(24))
        // Uses the issue date when there is an issue, otherwise the source's creation time, and
        // may still be null.
        this.articleDate = if (article.issue != null) {
            article.issue?.date
        } else {
            article.source?.created
        }
    }

    /**
     * Either branch can return null when the corresponding masthead was never set.
     */
    fun getMasthead(isForceDark: Boolean): String? {
        return if (isForceDark) whiteMasthead else coloredMasthead
    }
}
