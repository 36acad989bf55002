/*
 * An event value pairing a RadioArticle with the Reason it changed.
 */
package com.evsanor.pressreader.android.radio.events

import com.evsanor.pressreader.android.radio.model.RadioArticle

data class ArticleChangedEvent(val article: RadioArticle, val reason: Reason)
