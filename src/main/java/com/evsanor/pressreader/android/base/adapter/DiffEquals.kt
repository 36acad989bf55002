/*
 * Two equality checks against any object, one for item and one for content.
 */
package com.evsanor.pressreader.android.base.adapter

interface DiffEquals {
    fun isContentSame(other: Any?): Boolean
    fun isItemSame(other: Any?): Boolean
}
