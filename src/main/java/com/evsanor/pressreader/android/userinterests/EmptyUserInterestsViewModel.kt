/*
 * Exposes as LiveData whether the empty-interests screen should show a spinner, derived from the
 * shared navigation-menu controller's loading, loaded and error streams. Construction sets the
 * first value, subscribes, and only then starts a load if none has finished or is running.
 */
package com.evsanor.pressreader.android.userinterests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.reading.nativeflow.navigationmenu.HomeFeedViewNavigationMenuController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class EmptyUserInterestsViewModel @Inject constructor() : ViewModel() {

    val subscriptions = CompositeDisposable()
    val isLoading = MutableLiveData<Boolean>()

    init {
        isLoading.value = resolveLoadingStatus()
        subscribe()
        if (needLoad()) {
            HomeFeedViewNavigationMenuController.instance.load()
        }
    }

    private fun subscribe() {
        val controller = HomeFeedViewNavigationMenuController.instance
        // Each subscriber uses the emitted value only for a null check and recomputes from all
        // three streams' current values; observing on the main thread is required because
        // LiveData.value may only be set there.
        controller.isLoading
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                it?.let {
                    isLoading.value = resolveLoadingStatus()
                }
            }
            .let { subscriptions.add(it) }

        controller.isLoaded
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                it?.let {
                    isLoading.value = resolveLoadingStatus()
                }
            }
            .let { subscriptions.add(it) }

        controller.lastError
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                it?.let {
                    isLoading.value = resolveLoadingStatus()
                }
            }
            .let { subscriptions.add(it) }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription so the controller stops calling into a cleared view model.
        subscriptions.clear()
    }

    private fun resolveLoadingStatus(): Boolean {
        val controller = HomeFeedViewNavigationMenuController.instance
        val isLoadedValue = controller.isLoaded.value ?: false
        val isLoadingValue = controller.isLoading.value ?: false
        val lastError = controller.lastError.value?.value != null

        // With all values null this is true; once loaded with no load running it is false, and
        // after an error without data it is false so the empty card appears.
        return isLoadingValue || (!isLoadedValue && !lastError)
    }

    private fun needLoad(): Boolean {
        val controller = HomeFeedViewNavigationMenuController.instance
        val isLoadedValue = controller.isLoaded.value ?: false
        val isLoadingValue = controller.isLoading.value ?: false

        // Skips loading when a load has finished or is already running.
        return !isLoadedValue && !isLoadingValue
    }
}
