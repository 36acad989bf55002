/*
 * Keeps the list of configured services whose servers can be reached and publishes it to
 * subscribers. Each check runs on the executor. On the first run, start() seeds serviceList from
 * serviceManager. It then asks getReachableServices for the reachable services, grouped by server
 * URL. When the set changes, it replaces serviceList, pushes a copy through the BehaviorSubject
 * and re-probes the general server. Bus events and network changes trigger new checks, and readers
 * go through getOnlineServices, which drops entries the manager no longer holds.
 */
package com.evsanor.pressreader.android.core

import android.text.TextUtils
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.ServiceRemoved
import com.evsanor.pressreader.android.core.net.BaseUrlService
import com.evsanor.pressreader.android.core.net.HttpRequestHelper
import com.evsanor.pressreader.android.core.net.ReachabilityService
import com.evsanor.pressreader.android.core.trx.ServiceDbAdapter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.LinkedList
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import timber.log.Timber

@Singleton
class ServiceReachability @Inject internal constructor(
    private val reachabilityService: ReachabilityService,
    private val serviceManager: ServiceManager,
) {
    /**
     * Every reachability check is queued here, so checks and the state they update run inside this
     * pool, not on callers' threads.
     */
    private val executor = ThreadPool("ServiceReachability", 1, 1)
    /**
     * A BehaviorSubject replays the latest published list to each new subscriber, so a late
     * listener gets the last result at once.
     */
    private val observable = BehaviorSubject.create<List<Service>>()
    /**
     * A value of 0 means no check has run yet, which makes start() seed serviceList from the
     * manager before computing the first hash.
     */
    private var lastTimeChecked: Long = 0
    /**
     * This network callback reruns a check only while the subject has subscribers, so unobserved
     * instances do no probing.
     */
    private val networkReceiver = NetworkConnectionManager.subscribe {
        if (observable.hasObservers()) {
            start()
        }
    }
    /**
     * Guarded by synchronizing on the list itself. It holds the result of the most recent check,
     * or the manager's services before the first check finishes.
     */
    private val serviceList: MutableList<Service> = ArrayList()
    private val serviceAddedDisposable: Disposable
    private val serviceRemovedDisposable: Disposable
    /**
     * Cached result of probing the server with no specific service; pressReaderOnline falls back
     * to it when the manager has no services.
     */
    private var pressReaderServiceOnline = false
    private var pressReaderServiceOnlineTime: Long = 0

    /**
     * The subscriptions are created before the first start(), so add and remove events that arrive
     * during the first check are not lost.
     */
    init {
        serviceAddedDisposable = RxBus.getDefault().observerFor(ServiceAdded::class.java)
            .observeOn(Schedulers.computation())
            .subscribe { added: ServiceAdded -> addOnlineService(added.service) }
        // Only removals flagged isNotify trigger a recheck.
        serviceRemovedDisposable = RxBus.getDefault().observerFor(ServiceRemoved::class.java)
            .filter { removed: ServiceRemoved -> removed.isNotify }
            .observeOn(Schedulers.computation())
            .subscribe { value: ServiceRemoved -> removeService(value.service) }
        start()
    }

    /**
     * Clearing the timestamp makes the general probe rerun, and forceCheck makes every group need
     * a live successful probe to count.
     */
    fun force() {
        pressReaderServiceOnlineTime = 0
        start(true)
    }

    fun check() {
        // abs treats a clock that moved backwards as elapsed time too. For example, a last check 6
        // minutes ago gives 360000 > 300000, so a check starts.
        if (abs(System.currentTimeMillis() - lastTimeChecked) > LAST_CHECK) {
            start()
        }
    }

    /**
     * With a network, the first entry of getOnlineServices decides by its isOffline flag; with
     * none, the answer is whether the primary service is in the last result, else the cached
     * general probe.
     */
    fun pressReaderOnline(): Boolean =
        if (!NetworkConnectionManager.isNetworkAvailable()) {
            false
        } else {
            // only the first online service decides when there is one
            getOnlineServices().firstOrNull()?.let { it.isOffline.not() }
                ?: if (serviceManager.services.isNotEmpty()) {
                    isReachable(serviceManager.primaryService)
                } else {
                    pressReaderServiceOnline
                }
        }

    private fun start(forceCheck: Boolean = false) {
        // Does nothing until the ServiceLocator exists, so early construction schedules no work.
        if (ServiceLocator.getInstance() == null) {
            return
        }
        executor.execute(object : ThreadPool.TagedRunnable("ServiceReachable") {
            override fun run() {
                if (lastTimeChecked == 0L) {
                    synchronized(serviceList) { serviceList.addAll(serviceManager.services) }
                }

                lastTimeChecked = System.currentTimeMillis()
                // Hash of the previous result; when it equals the new result's hash, nothing is
                // published and the general probe is not forced.
                val hash = synchronized(serviceList) { ServiceManager.getHash(serviceList) }
                if (forceCheck) {
                    pressReaderServiceOnlineTime = 0
                }
                val reachable = getReachableServices(TIMEOUT, forceCheck)
                val reachableHash = ServiceManager.getHash(reachable)
                Timber.tag("ServiceReachability").d("reachable: $reachable")
                if (hash != reachableHash) {
                    synchronized(serviceList) {
                        serviceList.clear()
                        serviceList.addAll(reachable)
                    }
                    notifyChanged()
                    Timber.tag("ServiceReachability").d("reachable notifyChanged")
                    // A change in the reachable set forces the general probe to rerun now instead
                    // of waiting out LAST_CHECK.
                    checkPressReader(true)
                }
                // Reachable offline services missing an onlineViewUrl get one fetched and stored.
                // A failure is logged and the loop goes on to the next service.
                for (service in reachable) {
                    if (service.isOffline && TextUtils.isEmpty(service.onlineViewUrl)) {
                        try {
                            service.onlineViewUrl = BaseUrlService.getOnlineViewUrl(service)
                            ServiceDbAdapter.update(service)
                        } catch (e: Throwable) {
                            Timber.e(e)
                        }
                    }
                }
                checkPressReader(false)
            }

            // Probes at most once per LAST_CHECK unless forced. With no network, it records false
            // without probing.
            private fun checkPressReader(force: Boolean) {
                if (force || abs(System.currentTimeMillis() - pressReaderServiceOnlineTime) > LAST_CHECK) {
                    pressReaderServiceOnlineTime = System.currentTimeMillis()
                    pressReaderServiceOnline = when {
                        NetworkConnectionManager.isNetworkAvailable() -> reachabilityService
                            .isServerReachable(null, 10000)
                        else -> false
                    }
                }
            }
        })
    }

    /**
     * Services are split into three tiers keyed by server URL, and the first tier that yields
     * anything is returned on its own. Example: if a non-opt-out offline server answers, reachable
     * online services are left out. No network gives an empty list.
     */
    private fun getReachableServices(timeout: Int, forceCheck: Boolean): List<Service> {
        val retList: MutableList<Service> = ArrayList()
        if (!NetworkConnectionManager.isNetworkAvailable()) {
            return retList
        }
        val services = serviceManager.services

        // offline services the user opted out of
        val offlineFailedByOptout = mutableMapOf<String, MutableList<Service>>()
        // offline services not opted out
        val offlineFailedNotByOptOut = mutableMapOf<String, MutableList<Service>>()
        // online services
        val online = mutableMapOf<String, MutableList<Service>>()
        for (service in services) {
            val serverUrl = HttpRequestHelper.getServerUrl(service)
            if (!service.isOffline) {
                addMapping(online, serverUrl, service)
            } else if (service.isOptOut) {
                addMapping(offlineFailedByOptout, serverUrl, service)
            } else {
                addMapping(offlineFailedNotByOptOut, serverUrl, service)
            }
        }
        // check offline
        checkCollection(timeout, retList, offlineFailedNotByOptOut, forceCheck)
        if (retList.isEmpty()) {
            checkCollection(timeout, retList, online, forceCheck)
        }
        if (retList.isEmpty()) {
            checkCollection(timeout, retList, offlineFailedByOptout, forceCheck)
        }
        return retList
    }

    private fun addMapping(
        reachableList: MutableMap<String, MutableList<Service>>,
        serverUrl: String,
        service: Service,
    ) {
        // Invalid services never enter any tier, so they can never appear as reachable.
        if (service.isValid) {
            if (!reachableList.containsKey(serverUrl)) {
                reachableList.put(serverUrl, LinkedList())
            }
            reachableList[serverUrl]?.add(service)
        }
    }

    private fun checkCollection(
        timeout: Int,
        outList: MutableList<Service>,
        testCollection: Map<String, MutableList<Service>>,
        forceCheck: Boolean,
    ) {
        for (serviceList in testCollection.values) {
            // Only the first service of each URL group is probed, and the whole group shares its
            // result. Groups are never empty, because addMapping creates a list only when adding
            // to it.
            val service = serviceList[0]
            val isReachableNow = reachabilityService.isServerReachable(service, timeout)
            if (forceCheck) {
                if (isReachableNow) {
                    outList.addAll(serviceList)
                }
            } else {
                // Without force, a group stays if the probe succeeds or its reachableTime is
                // within LAST_CHECK. Example: a reachableTime 2 minutes old keeps the group even
                // after a failed probe.
                if (abs(service.reachableTime - System.currentTimeMillis()) > LAST_CHECK && !isReachableNow) {
                    continue
                }
                outList.addAll(serviceList)
            }
        }
    }

    private fun notifyChanged() {
        runCatching {
            // Subscribers get a snapshot copy, so later edits to serviceList don't change lists
            // already delivered. Errors from onNext are logged, not thrown.
            observable.onNext(synchronized(serviceList) { ArrayList(serviceList) })
        }.onFailure {
            Timber.e(it)
        }
    }

    /**
     * The first subscriber triggers a throttled check. Results are delivered on the Android main
     * thread.
     */
    fun listen(listener: Listener): Disposable =
        synchronized(observable) {
            if (!observable.hasObservers()) {
                check()
            }
            return@synchronized observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener)
        }

    fun listenWithConsumer(consumer: Consumer<List<Service?>>): Disposable =
        synchronized(observable) {
            if (!observable.hasObservers()) {
                check()
            }
            return@synchronized observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer)
        }

    /**
     * Stops the event and network triggers before shutting down the executor.
     */
    fun shutdown() {
        networkReceiver.dispose()
        serviceAddedDisposable.dispose()
        serviceRemovedDisposable.dispose()
        executor.shutdown()
    }

    /**
     * Adds the service without probing it and notifies only if it was new. A full check is
     * scheduled even when service is null.
     */
    private fun addOnlineService(service: Service?) {
        if (service != null) {
            if (synchronized(serviceList) {
                    serviceList.contains(service).not().also { if (it) serviceList.add(service) }
                }) {
                notifyChanged()
            }
        }
        start()
    }

    /**
     * Unlike addOnlineService, a null service schedules no check.
     */
    private fun removeService(service: Service?) {
        if (service != null) {
            if (synchronized(serviceList) { serviceList.remove(service) }) {
                notifyChanged()
            }
            start()
        }
    }

    interface Listener : Consumer<List<Service>>

    /**
     * True only when the service appeared in the most recent result.
     */
    fun isReachable(service: Service?): Boolean =
        synchronized(serviceList) {
            return serviceList.isNotEmpty() && serviceList.contains(service)
        }

    fun getOnlineServices(): List<Service> = getOnlineServices(false, false)


    fun getOnlineServices(offlineIsPrimary: Boolean): List<Service> =
        getOnlineServices(offlineIsPrimary, false)

    /**
     * Returns a copy of the last result, minus services the manager no longer lists. Finding such
     * stale entries triggers a throttled check. An empty result with forceCheckIfEmpty starts one
     * right away. With offlineIsPrimary, only offline entries are kept when any exist.
     */
    fun getOnlineServices(offlineIsPrimary: Boolean, forceCheckIfEmpty: Boolean): List<Service> {
        val copy = synchronized(serviceList) {
            ArrayList(serviceList)
        }
        val services = serviceManager.services
        var isCheck = false
        var isOffline = false
        var i = 0
        while (i < copy.size) {
            val service = copy[i]
            if (!services.contains(service)) {
                isCheck = true
                copy.removeAt(i)
            } else {
                isOffline = isOffline or copy[i].isOffline
                i++
            }
        }
        if (forceCheckIfEmpty && serviceList.isEmpty()) {
            start()
        } else if (isCheck) {
            check()
        }
        if (offlineIsPrimary && isOffline && copy.isNotEmpty()) {
            // if offline - remove  online
            var i = 0
            while (i < copy.size) {
                if (!copy[i].isOffline) {
                    copy.removeAt(i)
                } else {
                    i++
                }
            }
        }

        return copy
    }

    /**
     * The primary service is added if absent, then a stable sort moves online services after the
     * others, keeping order within each group. An online primary then goes to the front. Example:
     * [A online, B not] gives [B, A]; with A as primary it gives [A, B].
     */
    fun sortServices(list: MutableList<Service>, primaryService: Service?): List<Service> {
        val onlineServices = getOnlineServices()
        primaryService?.let { service ->
            if (list.contains(service).not()) {
                list.add(service)
            }
        }
        list.sortWith { s1, s2 ->
            val c1 = onlineServices.contains(s1)
            if (c1 == onlineServices.contains(s2)) {
                0
            } else {
                if (c1) 1 else -1
            }
        }
        if (primaryService != null && onlineServices.contains(primaryService)) {
            list.remove(primaryService)
            list.add(0, primaryService)
        }
        return list
    }

    /**
     * Picks a reachable offline service when offline is available, otherwise the primary
     * or last service if online, else the first online service.
     * @param preferredServices returned as is when not null
     */
    fun getPreferredOnlineService(preferredServices: Service?): Service? {
        if (preferredServices != null) {
            return preferredServices
        }
        val onlineServices = getOnlineServices(true)
        if (isOfflineAvailable()) {
            onlineServices.firstOrNull { it.isOffline }?.let { return it }
        }
        val primary = serviceManager.primaryService
        val last = serviceManager.lastService

        return when {
            onlineServices.isNotEmpty() ->
                when {
                    onlineServices.contains(primary) -> {
                        primary
                    }
                    // If the last service isn't online, the first online entry is used; otherwise
                    // the last service is returned.
                    onlineServices.contains(last).not() -> {
                        onlineServices[0]
                    }
                    else -> {
                        last
                    }
                }
            else -> {
                // With nothing online, primary is returned if set, else last, even though neither
                // is known to be reachable.
                primary ?: last
            }
        }
    }

    /**
     * True when an offline, non-opt-out service from the manager was in the latest reachable
     * result.
     */
    fun isOfflineAvailable(): Boolean =
        serviceManager.services.any {
            it.isOffline && !it.isOptOut && isReachable(it)
        }

    /**
     * Needs a network, at least one online result, no available offline service and a valid
     * primary service.
     */
    fun isOnlineServicesEnabled(): Boolean =
        NetworkConnectionManager.isNetworkAvailable()
                && getOnlineServices().isNotEmpty()
                && !isOfflineAvailable()
                && (serviceManager.primaryService?.isValid == true)

    companion object {
        /** Milliseconds after which a cached reachability result expires  */
        private const val LAST_CHECK = 5L * 60L * 1000L

        /** Milliseconds between reachability checks  */
        private const val CHECK_INTERVAL = 5L * 60L * 1000L
        // Per-group probe timeout passed to isServerReachable; the general probe in
        // checkPressReader uses 10000 instead.
        private const val TIMEOUT = 3000

    }
}
