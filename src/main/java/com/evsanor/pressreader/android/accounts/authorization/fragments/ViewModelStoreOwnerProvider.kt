/*
 * Wraps a producer function as a nullable ViewModelStoreOwner supplier, calling the producer
 * afresh on every invocation.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider<T>(
    private val ownerProducer: () -> T
) : () -> ViewModelStoreOwner? where T: ViewModelStoreOwner? {

    override fun invoke(): ViewModelStoreOwner? = ownerProducer()

}
