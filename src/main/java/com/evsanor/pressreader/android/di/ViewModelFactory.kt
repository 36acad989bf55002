/*
 * Builds ViewModels from the Dagger-built map of providers, looked up by the requested class.
 */
package com.evsanor.pressreader.android.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class ViewModelFactory @Inject internal constructor(
    private val viewModels: @JvmSuppressWildcards MutableMap<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact key match is tried first. Otherwise the first key that is a subclass of
        // modelClass wins, so asking for a base type returns one of its subclasses in map
        // iteration order. If neither matches, it throws IllegalArgumentException.
        val viewModelProvider = viewModels.get(modelClass)
            ?: viewModels.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("unknown model class $modelClass")
        // Failures while building the ViewModel are logged and rethrown wrapped in
        // RuntimeException; the unknown-class error above is thrown outside this block and is not
        // wrapped.
        try {
            return viewModelProvider.get() as T
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException(e)
        }
    }
}
