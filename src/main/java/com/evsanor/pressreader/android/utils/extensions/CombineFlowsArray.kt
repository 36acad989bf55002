/*
 * Returns a new array of nulls with one slot per flow, so three flows give three slots.
 */
package com.evsanor.pressreader.android.utils.extensions

import kotlinx.coroutines.flow.Flow

class CombineFlowsArray<T>(
    private val flows: Array<Flow<T>>
) : Function0<Array<Any?>> {
    override operator fun invoke(): Array<Any?> {
        return arrayOfNulls<Any>(flows.size)
    }
}
