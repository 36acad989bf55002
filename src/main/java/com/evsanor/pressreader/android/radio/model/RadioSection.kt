/*
 * A titled group of articles, copied into a mutable list so more can be appended.
 */
package com.evsanor.pressreader.android.radio.model

class RadioSection(val title: String, articles: List<RadioArticle>) {

    val articles: MutableList<RadioArticle> = ArrayList(articles)
}
