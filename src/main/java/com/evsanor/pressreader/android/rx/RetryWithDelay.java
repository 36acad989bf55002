/*
 * Handler for retryWhen: each upstream error maps to a delayed timer emission, which resubscribes
 * the source, until the retry limit is reached and the error passes through.
 */
package com.evsanor.pressreader.android.rx;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {

    private final int mMaxRetries;
    private final int mRetryDelayMillis;
    /**
     * Shared across all subscriptions using this instance and never reset, so reusing one instance
     * on a new chain starts with fewer retries left.
     */
    private int mRetryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        mMaxRetries = maxRetries;
        mRetryDelayMillis = retryDelayMillis;
        mRetryCount = 0;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> attempts) throws Exception {
        return attempts
                .flatMap((Function<Throwable, Publisher<?>>) throwable -> {
                    // Pre-increment means maxRetries counts attempts, not retries. With maxRetries
                    // 3, errors one and two each wait and retry, and error three is emitted. A
                    // value of 1 or less never retries.
                    if (++mRetryCount < mMaxRetries) {
                        // When this Flowable emits, the original
                        // source will be retried (i.e. re-subscribed).
                        return Flowable.timer(mRetryDelayMillis,
                                TimeUnit.MILLISECONDS);
                    }
                    // Max retries hit. Just pass the error along.
                    return Flowable.error(throwable);
                });
    }
}
