/*
 * Loading variant whose type is -4, reused as its item id.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vm

class LoadingManual : Loading() {

    override val type: Int?
        get() = -4
    override val itemId: Long?
        get() = type?.toLong()

}
