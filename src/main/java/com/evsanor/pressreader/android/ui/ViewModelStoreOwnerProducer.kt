/*
 * Calls the wrapped producer and casts its result to a view model store owner, throwing if the
 * result has another type.
 */
package com.evsanor.pressreader.android.ui

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(private val ownerProducer:  Function0<*>) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
