/*
 * Mutable content restrictions holding only a comments flag, which is false unless set.
 */
package com.evsanor.pressreader.android.core.layout

data class Restrictions(
    var commentsDisabled: Boolean = false
)
