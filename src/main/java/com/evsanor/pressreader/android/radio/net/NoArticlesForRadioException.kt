package com.evsanor.pressreader.android.radio.net

/**
 * The radio of an issue came back without any article: there is nothing to play, so
 * RadioRepository fails the request with this instead of handing out an empty radio.
 */
class NoArticlesForRadioException : RuntimeException("The issue has no articles for radio")
