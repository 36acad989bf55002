/*
 * Keeps one BehaviorSubject per Service that carries that service's subscription status as a
 * Resource, creating it on first request and loading it through SubscriptionService when its
 * current value calls for a load. Event-bus listeners set up in init keep the map in step with
 * ServiceManager: added or removed services prune stale entries, pushed status events update
 * existing subjects, and change events reset and reload. Bus handlers and request callbacks are
 * all observed on the main thread, where they read and write the map.
 */
package com.evsanor.pressreader.android.core.repository

import android.content.Context
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.UserSubscriptionStatus
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.ServiceRemoved
import com.evsanor.pressreader.android.core.events.SubscriptionChangedEvent
import com.evsanor.pressreader.android.core.events.TrialEligibilityStatusChangedEvent
import com.evsanor.pressreader.android.core.events.UserSubscriptionLoadedEvent
import com.evsanor.pressreader.android.core.isNotLoadedAndNotLoading
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.extenstions.toError
import com.evsanor.pressreader.android.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SubscriptionRepository @Inject constructor(val context: Context,
                                                 val serviceManager: ServiceManager) {

    /**
     * Holds both the four bus listeners from init and every in-flight status request, so clear()
     * disposes all of them together.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Entries are created only by obtainSubscription and removed only by clearStale; a service
     * removed and later requested again gets a fresh subject that starts at Uninitialized.
     */
    private val map = HashMap<Service, BehaviorSubject<Resource<UserSubscriptionStatus>>>()

    init {
        subscriptions.add(RxBus.getDefault()
            .observerFor(ServiceAdded::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Pruning first drops entries for services ServiceManager no longer lists, so the
                // map follows its current set before the new service is loaded.
                clearStale()
                loadSubscriptionIfNeeded(it.service)
            })

        subscriptions.add(RxBus.getDefault()
            .observerFor(ServiceRemoved::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                clearStale()
            })

        subscriptions.add(RxBus.getDefault()
            .observerFor(UserSubscriptionLoadedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only updates a subject that already exists; a status for a service nobody has
                // requested is ignored rather than creating an entry.
                subscriptionSubject(it.service)?.onNext(Resource.Loaded(it.status))
            })

        subscriptions.add(RxBus.getDefault()
            .observerFor(SubscriptionChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Resetting to Uninitialized first means the reload check sees a fresh state
                // instead of the earlier Loaded or Loading value; observers see Uninitialized,
                // then the states of the new load.
                obtainSubscription(it.service).onNext(Resource.Uninitialized())
                loadSubscriptionIfNeeded(it.service)
            })
    }

    /**
     * Publishes the status already stored on the primary Service object when there is one, with no
     * network request; otherwise starts a load. Does nothing when there is no primary service.
     */
    fun initialize() {
        val primaryService = serviceManager.primaryService
        primaryService?.let{ service ->
            service.subscriptionStatus?.let { status ->
                obtainSubscription(service).onNext(Resource.Loaded(status))
            } ?: run {
                loadSubscriptionIfNeeded(service)
            }
        }
    }

    /**
     * Returns the subject in every case, so callers can observe it whether or not this call
     * started a request.
     */
    fun loadSubscriptionIfNeeded(service: Service): BehaviorSubject<Resource<UserSubscriptionStatus>> {
        val serviceResource = obtainSubscription(service)
        val value = serviceResource.value
        when {
            value.isNotLoadedAndNotLoading() -> {
                loadSubscription(service, serviceResource)
            }
        }
        return serviceResource
    }

    private fun loadSubscription(service: Service,
                                 subject: BehaviorSubject<Resource<UserSubscriptionStatus>>) {
        // Published before the request starts, so a repeated loadUserIfNeeded-style check on this
        // subject sees a loading value while this request runs.
        subject.onNext(Resource.Loading())
        subscriptions.add(SubscriptionService
            .getSubscriptionStatusAsyncObs(service)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Results for services removed in the meantime are dropped
                if(map.containsKey(service)) {
                    subject.onNext(Resource.Loaded(it))
                    // Posted after every successful load, including reloads triggered by
                    // SubscriptionChangedEvent; failures post nothing.
                    RxBus.getDefault().postEvent(TrialEligibilityStatusChangedEvent())
                }
            }, {
                if(map.containsKey(service)) {
                    // The error replaces Loading in the subject; nothing here retries the request.
                    subject.onNext(it.toError(context))
                }
            }))
    }

    fun obtainSubscription(service: Service): BehaviorSubject<Resource<UserSubscriptionStatus>> {
        return subscriptionSubject(service) ?: run {
            val serviceResource = BehaviorSubject
                .createDefault<Resource<UserSubscriptionStatus>>(Resource.Uninitialized())
            map[service] = serviceResource
            serviceResource
        }
    }

    fun subscription(service: Service?): Resource<UserSubscriptionStatus>? {
        return service?.let{
            subscriptionSubject(it)?.value
        }
    }

    fun subscriptionSubject(service: Service): BehaviorSubject<Resource<UserSubscriptionStatus>>? {
        return map[service]
    }

    /**
     * Removing through the iterator lets entries be deleted while the map is being walked without
     * a ConcurrentModificationException.
     */
    fun clearStale() {
        val services = serviceManager.services
        val each = map.iterator()
        while (each.hasNext()) {
            if (!services.contains(each.next().key)) {
                each.remove()
            }
        }
    }

    /**
     * CompositeDisposable.clear disposes everything it holds, including the bus listeners from
     * init, which are not registered again; the map and its subjects are left as they are.
     */
    fun clear() {
        subscriptions.clear()
    }
}
