package com.evsanor.pressreader.android.extenstions

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Period
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.isLoadedOrError
import com.evsanor.pressreader.android.utils.extensions.CollectWhenResumedLambda
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A retryable error state for a failed request, with the generic "error contacting server" text.
 */
fun <T> Throwable.toError(resourcesManager: ResourcesManager): Resource<T> =
    Resource.Error(resourcesManager.getString(R.string.error_contacting_server), true, errorThrowable = this)

/**
 * Same as the ResourcesManager overload, for callers that hold a Context.
 */
fun <T> Throwable.toError(context: Context): Resource<T> =
    Resource.Error(context.getString(R.string.error_contacting_server), true, errorThrowable = this)

/**
 * The period stored under [key] as its ordinal (-1 for none); null when there is none.
 */
fun Bundle.getPeriodOrNull(key: String): Period? = Period.fromInt(getInt(key, -1))

/**
 * Collects the flow while [owner] is resumed: collection stops when it pauses and starts again when
 * it resumes. A new value cancels the handling of the previous one.
 */
fun <T> Flow<T>.collectWhenResumed(owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    owner.lifecycleScope.launch {
        // repeatOnLifecycle suspends until the owner is destroyed, so the returned Job runs until
        // then unless it is cancelled earlier.
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED, CollectWhenResumedLambda(this@collectWhenResumed, action))
    }

/**
 * Calls [action] once, on the main thread, with the first Loaded or Error state the source holds or
 * emits; the subscription is kept in [subscription] so that it ends with its owner.
 */
fun <T> Observable<Resource<T>>.runOnLoadedOrError(subscription: CompositeDisposable, action: (Resource<T>) -> Unit) {
    // take(1) ends the subscription after the first match. If the source completes without a
    // Loaded or Error state, action never runs.
    subscription.add(
        filter { it.isLoadedOrError }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { action(it) }
    )
}

/**
 * Combines the latest values of two LiveData once both have one, and again on each change of
 * either.
 */
fun <A, B, R> merge(first: LiveData<A>, second: LiveData<B>, combine: (A, B) -> R): LiveData<R> {
    // Holds no value until both sources hold a non-null value. A later null from either one keeps
    // the last combined value.
    val result = MediatorLiveData<R>()
    val update = {
        val a = first.value
        val b = second.value
        if (a != null && b != null) {
            result.value = combine(a, b)
        }
    }
    // MediatorLiveData only listens to its sources while result itself is observed.
    result.addSource(first) { update() }
    result.addSource(second) { update() }
    return result
}
