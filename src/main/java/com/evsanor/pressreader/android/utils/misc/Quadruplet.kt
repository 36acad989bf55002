package com.evsanor.pressreader.android.utils.misc

import java.io.Serializable

/**
 * Four values kept together, like [Pair] and [Triple].
 */
data class Quadruplet<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
) : Serializable {

    /**
     * The same form as Pair and Triple, for example "(1, a, true, null)".
     */
    override fun toString(): String = "($first, $second, $third, $fourth)"
}
