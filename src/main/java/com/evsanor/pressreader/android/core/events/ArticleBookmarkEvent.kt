package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.layout.Article

/**
 * Posted when an article is bookmarked, so the screens showing it redraw its bookmark state.
 */
class ArticleBookmarkEvent(val article: Article)
