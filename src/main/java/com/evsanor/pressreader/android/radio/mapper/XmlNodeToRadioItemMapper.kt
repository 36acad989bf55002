/*
 * Turns one issue XML node into a RadioItem. It reads the free-play limits and the vote flag from
 * the "issue" child and builds a page-image URL template. It then fills the page map keyed by page
 * number and builds sections of RadioArticle objects. Sections that end up with no articles are
 * dropped. The newspaper is looked up once by cid, and every article in every section gets that
 * same object along with the issue date.
 */
package com.evsanor.pressreader.android.radio.mapper

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.radio.model.RadioArticle
import com.evsanor.pressreader.android.radio.model.RadioItem
import com.evsanor.pressreader.android.radio.model.RadioPage
import com.evsanor.pressreader.android.radio.model.RadioSection
import com.evsanor.pressreader.android.utils.xml.XmlNode
import java.util.Date

class XmlNodeToRadioItemMapper(private val newspaperProvider: NewspaperDbAdapter) {

    fun map(item: XmlNode, cid: String, issueDate: Date, service: Service?): RadioItem {
        val newspaper = newspaperProvider.getNewspaper(cid)
        val radioItem = RadioItem.create()
        val radioIssueXmlNode = item.getChild("issue")

        radioItem.setService(service)
        // toInt throws NumberFormatException when the attribute text is not a decimal integer, and
        // that aborts the whole mapping.
        radioItem.mFreePlayDuration = radioIssueXmlNode.getAttribute("free-play-duration").toInt()
        radioItem.mFreeArticles = radioIssueXmlNode.getAttribute("free-articles").toInt()
        // Voting is disabled only by the exact text "1", so "true" or "0" leave it enabled.
        radioItem.mVoteDisabled = radioIssueXmlNode.getAttribute("vote-disabled") == "1"
        // The two %s slots are meant for a format call with height first and page second, e.g.
        // formatting with 800 and 3 appends "&height=800&page=3".
        radioItem.mBasePageImageUrl = item.getChild("page-image-url").value + "&height=%s&page=%s"

        //set pages
        val pages = item.getChild("pages").children
        // A later page node with the same page-number overwrites the earlier entry, so pages stay
        // unique by number.
        pages.forEach { node ->
            radioItem.mPages.put(
                node.getAttribute("page-number").toInt(),
                RadioPage(
                    node.getAttribute("page-number"),
                    node.getAttribute("page-name"),
                    node.getAttribute("page-width").toInt(),
                    node.getAttribute("page-height").toInt()
                )
            )
        }

        //set sections
        val sections = item.getChild("sections").children
        // Sections are added in XML order, and each keeps its articles in XML order.
        sections.forEach { sectionNode ->
            val articles = sectionNode.getChild("articles").children.map { articleNode ->
                RadioArticle(articleNode, newspaper, issueDate)
            }

            RadioSection(
                sectionNode.getAttribute("name"),
                articles
            )
                .apply {
                    // Only sections with at least one article are kept, so mSections can hold
                    // fewer entries than the XML has section nodes.
                    if (articles.isEmpty().not()) {
                        radioItem.mSections.add(this)
                    }
                }
        }

        return radioItem
    }
}
