/*
 * Loading variant whose type is -5, reused as its item id.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vm

class LoadingPlaceholder : Loading() {

    override val type: Int?
        get() = -5
    override val itemId: Long?
        get() = type?.toLong()

}
