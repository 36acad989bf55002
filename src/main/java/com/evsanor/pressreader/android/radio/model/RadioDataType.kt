package com.evsanor.pressreader.android.radio.model

/**
 * Distinguishes the shape of data backing a radio session.
 */
enum class RadioDataType {
    //single channel and issue data representation
    ISSUE,

    //multisource data representation, home screen and other mixed sources
    HOME_FEED,

    //this one contains info of single article
    SINGLE_ARTICLE
}
