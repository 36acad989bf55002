/*
 * Event that pairs an article id with an integer array of vote results.
 */
package com.evsanor.pressreader.android.reading.nativeflow.events

class ArticleVoteEvent(val articleId: String, val voteResult: IntArray)
