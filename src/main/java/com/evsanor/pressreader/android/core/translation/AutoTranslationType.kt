/*
 * Lists the two auto-translation flows, which key the repository's switches.
 */
package com.evsanor.pressreader.android.core.translation

enum class AutoTranslationType {
    TEXT_VIEW, ARTICLE_DETAILS
}
