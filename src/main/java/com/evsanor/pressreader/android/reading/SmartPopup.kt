/*
 * Declares what a reading-screen popup must offer: article, page-view, "more", comment, reply,
 * bookmark and invalid-subscription views, placed by an anchor view and coordinates, with user
 * actions reported through a SmartPopupListener.
 */
package com.evsanor.pressreader.android.reading

import android.content.Intent
import android.view.View
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet

interface SmartPopup {
    /**
     * Read-only to callers; updateActionsConfig is the declared way to have it rebuilt.
     */
    val actionConfig: SmartPopupActionsConfig

    fun destroy()
    fun setAnchor(v: View?)
    fun showArticlePopup(article: Article?, pageSet: PageSet?, x: Int, y: Int, pageNumber: Int)
    fun showPageViewPopup(x: Int, y: Int, pageNumber: Int, includeSetting: Boolean, includeGeneralShare: Boolean, bookmarksDialogEnabled: Boolean)
    fun showMorePopup(allowManageFontSize: Boolean, allowTranslate: Boolean)
    fun showComments(article: Article?, commentKey: String?)
    fun showCommentReply(article: Article?, comment: Comment?)
    /**
     * Has the same shape as Activity.onActivityResult, so a host activity can forward its results
     * here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun showInvalidSubscriptionDialog(behaviourId: String?)
    fun showBookmarksDialog(article: Article?, pageNumber: Int, pageSet: PageSet?)
    fun updateActionsConfig()
    fun setArticlePopupListener(smartPopupListener: SmartPopupListener?)
}
