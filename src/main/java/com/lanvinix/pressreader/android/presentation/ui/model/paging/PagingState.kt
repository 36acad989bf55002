/*
 * Immutable paging flags advanced by copy. Each call returns a new state, and no method here
 * changes isEmpty.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.paging

data class PagingState(
    val isLoading: Boolean = false,
    val canLoadMore: Boolean = true,
    val isEmpty: Boolean = true,
    val isError: Boolean = false
) {

    /**
     * Success also clears an earlier error, and canLoadMore comes from the caller.
     */
    fun toSuccess(canLoadMore: Boolean)
            = copy(isLoading = false, canLoadMore = canLoadMore, isError = false)

    fun toLoading(): PagingState = copy(isLoading = true)

    fun toError(): PagingState = copy(isLoading = false, isError = true)
}
