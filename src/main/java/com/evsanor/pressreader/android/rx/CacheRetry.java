/*
 * Caches a Single's first successful value for each string key, so later apply calls replay it
 * instead of subscribing upstream.
 */
package com.evsanor.pressreader.android.rx;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import java.util.HashMap;

public final class CacheRetry<T> implements SingleTransformer<T, T> {

    private static final HashMap<String, Object> INSTANCE = new HashMap<>();

    private T mLastValue;

    @SuppressWarnings("unchecked")
    public synchronized static <T> CacheRetry<T> instance(String key) {
        // Synchronized lookup, so callers using one key share one instance; entries are never
        // removed.
        if(!INSTANCE.containsKey(key)) {
            INSTANCE.put(key, new CacheRetry<T>());
        }
        return (CacheRetry<T>) INSTANCE.get(key);
    }

    private CacheRetry() {
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // The cache is checked when the transformer is applied, not when subscribed, so a chain
        // built before the first success always hits upstream.
        T lastValue = mLastValue;
        if (lastValue != null) {
            return Single.just(lastValue);
        }
        return upstream.doOnSuccess(lastVal -> mLastValue = lastVal);
    }
}
