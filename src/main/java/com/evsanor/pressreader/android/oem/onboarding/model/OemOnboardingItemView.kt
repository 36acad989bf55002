/*
 * Wraps one list row's payload together with a numeric view type, keeping the payload as a
 * one-element list. Equality and hashing use only the type and that list. Each subclass defines
 * equalsByIds to say when two rows are the same item for diffing.
 */
package com.evsanor.pressreader.android.oem.onboarding.model

import com.evsanor.pressreader.android.core.catalog.Newspaper
import java.util.Collections

sealed class OemOnboardingItemView<T>(item: T, var type: Int) {

    /**
     * Set to a one-element list in init; if it is ever replaced with an empty list, firstItem
     * throws NoSuchElementException.
     */
    var items: List<T> = emptyList()

    init {
        items = Collections.singletonList(item)
    }

    fun firstItem(): T = items.first()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a Publication never equals a Header.
        if (javaClass != other?.javaClass) return false

        other as OemOnboardingItemView<*>

        if (type != other.type) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (items.hashCode())
        return result
    }

    abstract fun equalsByIds(item: OemOnboardingItemView<*>): Boolean

    class Publication(newspaper: Newspaper): OemOnboardingItemView<Newspaper>(newspaper,
        Type
    ) {
        override fun equalsByIds(item: OemOnboardingItemView<*>): Boolean =
            type == item.type
                    && item is Publication
                    && firstItem().cid == item.firstItem().cid

        companion object {
            const val Type = 1
        }
    }

    /**
     * The payload holds only text and description, so two headers that differ only in headerType
     * are equal by contents while failing equalsByIds.
     */
    class Header(val text: String, val description: String, val headerType: HeaderType) :
        OemOnboardingItemView<List<String>>(listOf(text, description), Type) {
        override fun equalsByIds(item: OemOnboardingItemView<*>): Boolean =
            type == item.type
                    && item is Header
                    && headerType == item.headerType

        companion object {
            const val Type = 2
        }
    }

    enum class HeaderType {
        Normal, Big, Top
    }
}
