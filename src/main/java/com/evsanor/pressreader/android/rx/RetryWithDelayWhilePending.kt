/*
 * Supplies the handler for RxJava retryWhen. Each error raises a counter held in this instance, so
 * the count carries over for as long as the instance is reused. The error is answered either by a
 * retryDelayMillis timer, which makes the source resubscribe, or by re-emitting the error, which
 * ends the retries.
 */
package com.evsanor.pressreader.android.rx

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher

class RetryWithDelayWhilePending(
    private val maxRetries: Int,
    private val retryDelayMillis: Int,
    private val pendingException: Class<*>,
    private val maxUnconditionalRetires: Int = 3
) : Function<Flowable<Throwable>, Publisher<*>> {
    private var retryCount: Int = 0

    override fun apply(throwableFlowable: Flowable<Throwable>): Publisher<*> {
        return throwableFlowable.flatMap<Any?>(Function { throwable: Throwable ->
            retryCount += 1
            // Retry unconditionally at first, afterwards only while the pending exception keeps coming
            if ((retryCount >= maxUnconditionalRetires) && (
                        (retryCount >= maxRetries) || !pendingException.isInstance(throwable))
            ) {
                // With the default of 3 and maxRetries 5, errors 1 and 2 always retry, errors 3
                // and 4 retry only if they are pendingException instances, and error 5 fails.
                return@Function Flowable.error(throwable)
            }
            Flowable.timer(retryDelayMillis.toLong(), TimeUnit.MILLISECONDS)
        })
    }
}
