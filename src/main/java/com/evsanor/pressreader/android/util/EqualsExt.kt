package com.evsanor.pressreader.android.util

/**
 * True when [other] is of this object's type and every one of [properties] gives equal values for
 * both.
 */
inline fun <reified T : Any> T.equalTo(other: Any?, vararg properties: T.() -> Any?): Boolean {
    // Instances of subclasses of T pass this check. With no properties, any instance of T compares
    // equal.
    if (other !is T) return false
    return properties.all { property -> this.property() == other.property() }
}
