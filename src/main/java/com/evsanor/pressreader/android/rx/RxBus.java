/*
 * Process-wide event bus where posted objects reach only subscribers listening for that type at
 * posting time.
 */
package com.evsanor.pressreader.android.rx;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {

    private static RxBus sRxBus = new RxBus();
    /**
     * Serialized so postEvent can be called from several threads at once; PublishProcessor does
     * not replay events posted before a subscription.
     */
    private final FlowableProcessor<Object> _bus = PublishProcessor.create().toSerialized();

    public static RxBus getDefault() {
        return sRxBus;
    }

    public void postEvent(Object object) {
        _bus.onNext(object);
    }

    public <E> Flowable<E> observerFor(Class<E> eventType) {
        // Type filter: subscribers also receive events of subclasses of eventType.
        return _bus.ofType(eventType);
    }

}
