/*
 * An open ArrayList subclass whose size and removeAt overrides simply delegate to ArrayList.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model

open class PartialCollection<T> @JvmOverloads constructor(initialCapacity: Int = 0) : ArrayList<T>(initialCapacity) {
    override val size: Int get() = super.size

    override fun removeAt(index: Int): T = super.removeAt(index)
}
