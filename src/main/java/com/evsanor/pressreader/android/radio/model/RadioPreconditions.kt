/*
 * Reading-position hints: an optional article to jump to and a page number.
 */
package com.evsanor.pressreader.android.radio.model

data class RadioPreconditions(val jumpToArticle: String?, val jumpToPage: Int)
