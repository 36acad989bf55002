/*
 * Narrows the untyped producer's result to a ViewModelStoreOwner; if the produced object is not
 * one, the cast throws ClassCastException.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Function for creating a [ViewModelStoreOwner] instance
 */
internal class SettingsAllFragmentStoreOwnerProducer(
    private val ownerProducer: Function0<Any>
) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }

}
