/*
 * Event holding a deleted article's id string, with reference equality only.
 */
package com.evsanor.pressreader.android.core.events

class BookmarkDeletedEvent(val articleId: String)
