/*
 * Loading variant whose type is -3, reused as its item id.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vm

class LoadingFullscreen : Loading() {
    override val type: Int?
        get() = -3
    override val itemId: Long?
        get() = type?.toLong()
}
