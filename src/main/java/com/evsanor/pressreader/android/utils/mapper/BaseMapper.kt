/*
 * Converts From values to To; mapList applies map to each element, keeping list order.
 */
package com.evsanor.pressreader.android.utils.mapper

abstract class BaseMapper<From, To> {
    abstract fun map(from: From): To
    open fun mapList(froms: List<From>): List<To> {
        return froms.map { map(it) }
    }
}
