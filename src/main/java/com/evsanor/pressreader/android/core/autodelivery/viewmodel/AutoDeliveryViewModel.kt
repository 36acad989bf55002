/*
 * Loads the auto-delivery subscriptions for one service and lets the user cancel them, publishing
 * results through LiveData. init fixes the service id once and triggers load. load fetches all
 * subscriptions, keeps those whose serviceName matches the service's name, sorts them and
 * publishes them in data. A cancel raises the progress flag and deletes on the IO scheduler, then
 * removes the item from data by id; a failed cancel posts an ErrorEvent whose retry action repeats
 * the same cancel. Every Rx subscription goes into one CompositeDisposable, which is disposed in
 * onCleared.
 */
package com.evsanor.pressreader.android.core.autodelivery.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.ErrorAction
import com.evsanor.pressreader.android.core.ErrorEvent
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.autodelivery.model.AutoDeliverySubscription
import com.evsanor.pressreader.android.core.autodelivery.repository.AutoDeliverySubscriptionRepository
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toError
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AutoDeliveryViewModel @Inject constructor(private val resourcesManager: ResourcesManager) : ViewModel() {

    /**
     * Null until the first init; later init calls never change it.
     */
    private var serviceId: Long? = null

    /**
     * Moves from Uninitialized to Loading, then either to Loaded with the filtered, sorted list or
     * to the resource built by toError; each successful cancel replaces it with a copy that lacks
     * the cancelled item.
     */
    val data = MutableLiveData<Resource<List<AutoDeliverySubscription>>>()

    /**
     * True while a cancel request runs; it is reset to false on both success and failure.
     */
    val isProgressDialogVisible = MutableLiveData<Boolean>()

    /**
     * Only cancel failures are reported here; load failures go into data instead.
     */
    val error = MutableLiveData<ErrorEvent>()

    private val compositeSubscriptions = CompositeDisposable()

    fun init(serviceId: Long) {
        // The guard makes init idempotent, so repeated calls, for example from a recreated screen,
        // neither switch service nor reload.
        if (this.serviceId == null) {
            this.serviceId = serviceId
            data.value = Resource.Uninitialized()
            load()
        }
    }

    fun load() {
        // If no service matches the id, load returns before touching data, which keeps its
        // previous value.
        val service = ServiceLocator.getInstance().serviceManager.getById(serviceId) ?: return
        data.value = Resource.Loading()
        compositeSubscriptions.add(AutoDeliverySubscriptionRepository.getSubscriptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items ->
                    data.value = Resource.Loaded(items
                            .filter { service.name == it.serviceName }
                            .sortedWith { first, second -> first.component4().compareTo(second.component4()) })
                }) {
                    data.value = it.toError(resourcesManager)
                })
    }

    override fun onCleared() {
        // Disposing stops pending load and cancel callbacks from writing to LiveData after the
        // ViewModel is cleared.
        compositeSubscriptions.dispose()
        super.onCleared()
    }

    fun onTryAgainPressed() {
        load()
    }

    fun onCancelPressed(subscription: AutoDeliverySubscription) {
        cancelSubscription(subscription)
    }

    private fun cancelSubscription(subscription: AutoDeliverySubscription) {
        isProgressDialogVisible.value = true
        // The blocking delete runs on the IO scheduler; only its completion or error is observed
        // on the main thread.
        compositeSubscriptions.add(
            Completable.fromAction {
                AutoDeliverySubscriptionRepository.delete(
                    subscription,
                    /* cancelImmediately = */ false,
                    /* reset = */ true
                )
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val subscriptions = data.value?.let {
                        // Drops the cancelled subscription by id; if data has no value, the result
                        // stays null and data is left unset.
                        data.value!!.data()?.filterNot { it.id == subscription.id }
                    }
                    data.value = data.value?.copyWith(subscriptions)
                    isProgressDialogVisible.value = false
                }) {
                    isProgressDialogVisible.value = false
                        setError(it, Runnable {
                            // Retry reruns the whole cancel with the same subscription, which
                            // raises the progress flag again; no cancel callback is supplied.
                            cancelSubscription(subscription)
                        }, null)
                })
    }

    private fun setError(throwable: Throwable, positiveCallback: Runnable?, negativeCallback: Runnable?) {
        // A ResponseException supplies the server's message; any other throwable is reported as a
        // connection problem.
        val serverException = when (throwable) {
            is ResponseException -> throwable.message
            else -> resourcesManager.getString(R.string.error_connection)
        }

        error.value = buildError(serverException, positiveCallback, negativeCallback)
    }

    private fun buildError(aMessage: String?, positiveCallback: Runnable?, negativeCallback: Runnable?): ErrorEvent {
        val errorTitle = resourcesManager.getString(R.string.error_dialog_title)
        // A null message, such as from a ResponseException without one, falls back to the generic
        // server-contact text.
        val message = aMessage ?: resourcesManager.getString(R.string.error_contacting_server)
        val pressButtonTitle = resourcesManager.getString(R.string.btn_retry)
        val cancelButtonTitle = resourcesManager.getString(R.string.btn_cancel)
        val tryAgainAction = ErrorAction(pressButtonTitle, positiveCallback)
        val cancelAction = ErrorAction(cancelButtonTitle, negativeCallback)
        return ErrorEvent(errorTitle, message, tryAgainAction, cancelAction)
    }
}
