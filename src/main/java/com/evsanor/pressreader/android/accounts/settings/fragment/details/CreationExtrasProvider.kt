/*
 * Chooses the CreationExtras for a ViewModel: the producer's result if it is non-null, otherwise
 * the owner's default extras, or Empty when the owner has no default factory.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {

	override fun invoke(): CreationExtras {
		if(extrasProducer != null) {
			// A producer that returns null gets the same owner fallback as having no producer, and
			// ownerLazy is only resolved in that case.
			return extrasProducer.invoke() ?: ownerLazy.value.let { owner ->
				if (owner is HasDefaultViewModelProviderFactory) {
					owner.defaultViewModelCreationExtras
				} else {
					CreationExtras.Empty
				}
			}
		} else {
			val owner = ownerLazy.value
			return if (owner is HasDefaultViewModelProviderFactory) {
				owner.defaultViewModelCreationExtras
			} else {
				CreationExtras.Empty
			}
		}

	}
}
