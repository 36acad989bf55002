/*
 * Publishes the issue dates of the publication cid for a calendar view. It subscribes to the
 * repository's latest-issues subject for the current service and cid, maps each result to
 * IssueDateInfo items and pushes it into dates. A ServiceAdded event swaps the service and
 * rebuilds that subscription. Call clear when finished to drop both subscriptions.
 */
package com.evsanor.pressreader.android.publications.calendar.vm

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository
import com.evsanor.pressreader.android.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import java.util.Date

class CalendarVM(val cid: String,
                 val repository: LatestIssuesRepository) {

    private val serviceChangedSubscription = CompositeDisposable()
    private val subscription = CompositeDisposable()
    var selectedDate: Date? = null
    private var service: Service? = ServiceLocator.getInstance().serviceManager.preferredService
    /**
     * Replays the latest result to each new subscriber, and stays empty while no service is set.
     */
    var dates: BehaviorSubject<Resource<List<IssueDateInfo>>> = BehaviorSubject.create()
    init {
        subscribeToRepository()
        serviceChangedSubscription.add(RxBus.getDefault().observerFor(ServiceAdded::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // clear disposes the old repository stream but keeps the container usable, so
                    // the resubscribe below can add to it.
                    subscription.clear()
                    service = it.service
                    subscribeToRepository()

                })
    }

    private fun subscribeToRepository() {
        service?.let {
            subscription.add(repository.obtainLatestIssuesSubject(it to cid)
                    .map {
                        // Keeps the Resource's status and replaces its data; null data becomes an
                        // empty list.
                        it.copyWith(it.data()?.map { IssueDateInfo(it) } ?: listOf())
                    }.subscribe { dates.onNext(it) });
        }
    }

    fun loadMore(): Boolean {
        // Loads for the current service and cid, and returns false when there is no service.
        return service?.to(cid)?.let {
            return repository.loadAllLatestIssues(it)
        } ?: false

    }

    fun clear() {
        serviceChangedSubscription.clear()
        subscription.clear()
    }
}
