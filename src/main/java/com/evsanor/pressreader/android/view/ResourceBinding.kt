package com.evsanor.pressreader.android.view

import com.evsanor.pressreader.android.core.Resource

/**
 * Shows the state of [resource] on [loadingStatusView]: progress (with [loadingMessage]) while
 * loading, the error message (with the try-again button when the error allows it), the
 * [noResultsMessage] when loaded data is empty and a message is given, and nothing otherwise.
 */
fun <T> bind(
    resource: Resource<T>?,
    loadingStatusView: LoadingStatusView?,
    loadingMessage: String? = null,
    noResultsMessage: String? = null
) {
    val view = loadingStatusView ?: return
    when (resource) {
        is Resource.Loading -> view.showProgress(loadingMessage)
        is Resource.Error -> view.showText(resource.message, resource.canTryAgain)
        is Resource.Loaded -> {
            if (noResultsMessage != null && isEmptyData(resource.data())) {
                view.showText(noResultsMessage)
            } else {
                view.hideElements()
            }
        }
        else -> view.hideElements()
    }
}

@JvmName("bindResource")
fun <T> Resource<T>.bind(
    loadingStatusView: LoadingStatusView?,
    loadingMessage: String? = null,
    noResultsMessage: String? = null
) = bind(this, loadingStatusView, loadingMessage, noResultsMessage)

private fun isEmptyData(data: Any?): Boolean = when (data) {
    null -> true
    is Collection<*> -> data.isEmpty()
    is Map<*, *> -> data.isEmpty()
    is Array<*> -> data.isEmpty()
    else -> false
}
