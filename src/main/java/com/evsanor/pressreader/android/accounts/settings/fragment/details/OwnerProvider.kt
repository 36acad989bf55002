/*
 * Adapts an owner-producing lambda to a function object; the lambda runs again on every invoke,
 * with nothing cached.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
	override fun invoke(): ViewModelStoreOwner {
		return ownerProducer()
	}
}
