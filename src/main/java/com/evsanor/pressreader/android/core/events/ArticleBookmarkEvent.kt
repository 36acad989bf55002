package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.layout.Article

/**
 * Posted when an article was bookmarked or its bookmark collections changed; carries the article.
 */
class ArticleBookmarkEvent(val article: Article)
