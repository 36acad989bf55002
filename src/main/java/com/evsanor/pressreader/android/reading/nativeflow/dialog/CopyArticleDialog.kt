/*
 * Shows an article in a dialog with no title bar: onCreate builds a CopyArticleView, hands it the
 * article through showArticle, and the view's callback dismisses the dialog.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog

import android.content.Context
import android.os.Bundle
import android.view.Window
import com.evsanor.pressreader.android.core.layout.Article

class CopyArticleDialog(
  context: Context,
  private val article: Article
) : BaseSmartFlowDialog(context) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(
      CopyArticleView(context) { dismiss() }.apply { showArticle(article) }
    )
  }
}
