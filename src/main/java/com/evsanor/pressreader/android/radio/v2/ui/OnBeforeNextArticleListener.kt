/*
 * Callback that decides, for each article, whether it should be played next.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import com.evsanor.pressreader.android.radio.model.RadioArticle

interface OnBeforeNextArticleListener {
    fun shouldPlayNextArticle(article: RadioArticle): Boolean
}
