/*
 * Turns the callback-based auto-delivery subscription call into a suspend function. The invoke
 * call suspends until the listener reports back. On success it resumes with a Boolean, and on
 * error it throws an Exception carrying the listener's message.
 */
package com.lanvinix.pressreader.android.domain.interactor.issue

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.autodelivery.repository.AutoDeliverySubscriptionRepository
import java.util.Date
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ManageSubscriptionUseCase @Inject constructor() {

    suspend operator fun invoke(params: Params): Boolean {
        return suspendCoroutine { continuation ->
            AutoDeliverySubscriptionRepository.manageSubscriptions(
                params.cid,
                false,
                params.isSubscription,
                false,
                params.service,
                object : AutoDeliverySubscriptionRepository.OnSubscriptionProcessedListener {
                    override fun onSubscriptionProcessed() {
                        // The result is the inverse of the input flag: isSubscription set to true
                        // yields false.
                        continuation.resume(!params.isSubscription)
                    }

                    override fun onError(message: String) {
                        // suspendCoroutine allows only one resume, so a listener that calls back a
                        // second time would make the resume throw IllegalStateException.
                        continuation.resumeWithException(Exception(message))
                    }
                })
        }
    }

    data class Params(
        val cid: String,
        val date: Date?,
        val service: Service,
        val isSubscription: Boolean
    )
}
