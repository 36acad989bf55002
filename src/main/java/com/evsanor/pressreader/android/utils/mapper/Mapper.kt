/*
 * Adds the reverse conversion, from To back to From, and a list form that reverses each element in
 * order.
 */
package com.evsanor.pressreader.android.utils.mapper

abstract class Mapper<From, To> : BaseMapper<From, To>() {
    abstract fun reverse(to: To): From
    fun reverseList(tos: List<To>): List<From> {
        return tos.map { reverse(it) }
    }
}
