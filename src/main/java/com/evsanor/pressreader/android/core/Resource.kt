package com.evsanor.pressreader.android.core

import com.evsanor.pressreader.android.utils.misc.Quadruplet

/**
 * State of a value that is loaded asynchronously: not asked for yet ([Uninitialized]), on its way
 * ([Loading], which may still carry the data shown so far), there ([Loaded]) or failed ([Error],
 * which may keep the data loaded before the failure).
 *
 * [canLoadNextPage] tells a paged list whether another page can be asked for.
 */
sealed class Resource<out T>(open val canLoadNextPage: Boolean = false) {

    /**
     * Carries no data and never allows a next page.
     */
    class Uninitialized<out T> : Resource<T>()

    class Loading<out T> @JvmOverloads constructor(
        val data: T? = null,
        canLoadNextPage: Boolean = false,
        /**
         * Set when the caller wants the progress shown even though data is already displayed
         * (loading the next page).
         */
        val showProgressBar: Boolean = false
    ) : Resource<T>(canLoadNextPage)

    /**
     * For a loaded state, canLoadNextPage is hasNext itself.
     */
    class Loaded<out T> @JvmOverloads constructor(
        val data: T,
        /**
         * True when another page can follow this data.
         */
        val hasNext: Boolean = false
    ) : Resource<T>(hasNext)

    /**
     * data keeps what was loaded before the failure, if anything.
     */
    class Error<out T> @JvmOverloads constructor(
        val message: String,
        val canTryAgain: Boolean,
        val data: T? = null,
        canLoadNextPage: Boolean = false,
        val errorThrowable: Throwable? = null
    ) : Resource<T>(canLoadNextPage)

    fun isUninitialized(): Boolean = this is Uninitialized

    fun isLoading(): Boolean = this is Loading

    /**
     * True for Uninitialized, Loaded and Error alike.
     */
    fun isNotLoading(): Boolean = this !is Loading

    fun isLoaded(): Boolean = this is Loaded

    fun isError(): Boolean = this is Error

    /**
     * True once a load has finished, either way.
     */
    fun isLoadedOrError(): Boolean = this is Loaded || this is Error

    /**
     * True for an Uninitialized state or an Error: the states in which a load should be started.
     */
    fun isNotLoadedAndNotLoading(): Boolean = this !is Loaded && this !is Loading

    /**
     * True for a Loaded state whose data is not an empty collection, map or array.
     */
    fun isLoadedAndNotEmpty(): Boolean {
        if (this !is Loaded) return false
        // Loaded data may be null when T is nullable, and null counts as empty. Only collections,
        // maps and arrays are checked: Loaded(emptyList()) gives false, while Loaded("") gives
        // true.
        return when (val value = data) {
            null -> false
            is Collection<*> -> value.isNotEmpty()
            is Map<*, *> -> value.isNotEmpty()
            is Array<*> -> value.isNotEmpty()
            else -> true
        }
    }

    /**
     * The data this state carries, whatever the state: the loaded data, the data kept while loading
     * or after an error, or null.
     */
    fun data(): T? = when (this) {
        is Loaded -> data
        is Loading -> data
        is Error -> data
        is Uninitialized -> null
    }

    /**
     * False also for a Loaded state whose data is null.
     */
    fun hasData(): Boolean = data() != null

    /**
     * A Loading state that keeps the current data on screen; forceStart starts over without it.
     */
    @JvmOverloads
    fun toLoading(
        canLoadNextPage: Boolean = this.canLoadNextPage,
        showProgressBar: Boolean = false,
        forceStart: Boolean = false
    ): Resource<T> = Loading(if (forceStart) null else data(), canLoadNextPage, showProgressBar)

    /**
     * The current state is not read, so hasNext defaults to false whatever this state allowed.
     */
    fun toLoaded(data: @UnsafeVariance T, hasNext: Boolean = false): Resource<T> = Loaded(data, hasNext)

    /**
     * An Error state that keeps the data loaded so far unless other data is given.
     */
    fun toError(
        message: String,
        canTryAgain: Boolean,
        data: @UnsafeVariance T? = data(),
        canLoadNextPage: Boolean = this.canLoadNextPage
    ): Resource<T> = Error(message, canTryAgain, data, canLoadNextPage)

    /**
     * The same state (message, retry and paging flags included) carrying other data. A Loaded state
     * takes the new data as it is.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R> copyWith(data: R?): Resource<R> = when (this) {
        is Uninitialized -> Uninitialized()
        is Loading -> Loading(data, canLoadNextPage, showProgressBar)
        is Loaded -> Loaded(data as R, hasNext)
        is Error -> Error(message, canTryAgain, data, canLoadNextPage, errorThrowable)
    }
}

/*
 * The same checks and transitions for a state that may be absent (a subject or LiveData with no
 * value yet): as properties, and as functions where the member ones cannot be called.
 */

/**
 * An absent state counts as not started.
 */
val Resource<*>?.isUninitialized: Boolean
    get() = this == null || this is Resource.Uninitialized

/**
 * An absent state is neither loading, loaded nor an error.
 */
val Resource<*>?.isLoading: Boolean
    get() = this is Resource.Loading

val Resource<*>?.isLoaded: Boolean
    get() = this is Resource.Loaded

val Resource<*>?.isError: Boolean
    get() = this is Resource.Error

/**
 * True once a load has finished, either way.
 */
val Resource<*>?.isLoadedOrError: Boolean
    get() = this is Resource.Loaded || this is Resource.Error

/**
 * The property isUninitialized above compiles to a static isUninitialized(Resource) getter. This
 * JVM name keeps the function from clashing with it, and the same holds for the three below.
 */
@JvmName("isUninitializedOrAbsent")
fun Resource<*>?.isUninitialized(): Boolean = this == null || this is Resource.Uninitialized

@JvmName("isLoadingNullable")
fun Resource<*>?.isLoading(): Boolean = this is Resource.Loading

@JvmName("isLoadedNullable")
fun Resource<*>?.isLoaded(): Boolean = this is Resource.Loaded

@JvmName("isErrorNullable")
fun Resource<*>?.isError(): Boolean = this is Resource.Error

/**
 * An absent state counts as not loading.
 */
fun Resource<*>?.isNotLoading(): Boolean = this?.isNotLoading() ?: true

/**
 * An absent state counts as not started, so a load should begin.
 */
fun Resource<*>?.isNotLoadedAndNotLoading(): Boolean = this?.isNotLoadedAndNotLoading() ?: true

/**
 * Without its own JVM name, this would have the same signature as the extension above.
 */
@JvmName("isNotLoadedAndNotLoadingOf")
fun isNotLoadedAndNotLoading(resource: Resource<*>?): Boolean = resource.isNotLoadedAndNotLoading()

fun Resource<*>?.isLoadedAndNotEmpty(): Boolean = this?.isLoadedAndNotEmpty() ?: false

fun <T> Resource<T>?.data(): T? = this?.data()

fun Resource<*>?.hasData(): Boolean = this?.hasData() ?: false

/**
 * From an absent state the result is a Loading state with no data, and forceStart then changes
 * nothing.
 */
fun <T> Resource<T>?.toLoading(
    canLoadNextPage: Boolean = this?.canLoadNextPage ?: false,
    showProgressBar: Boolean = false,
    forceStart: Boolean = false
): Resource<T> = this?.toLoading(canLoadNextPage, showProgressBar, forceStart)
    ?: Resource.Loading(null, canLoadNextPage, showProgressBar)

/**
 * The receiver is not read; the result is the same from any state, null included.
 */
fun <T> Resource<T>?.toLoaded(data: T, hasNext: Boolean = false): Resource<T> = Resource.Loaded(data, hasNext)

/**
 * The default data comes from the nullable data() above, so an absent state gives null.
 */
fun <T> Resource<T>?.toError(
    message: String,
    canTryAgain: Boolean,
    data: T? = this.data(),
    canLoadNextPage: Boolean = this?.canLoadNextPage ?: false
): Resource<T> = Resource.Error(message, canTryAgain, data, canLoadNextPage)

/**
 * The message of the first of the two states that failed, or an empty string.
 */
fun getErrorMessage(first: Resource<*>, second: Resource<*>): String =
    (first as? Resource.Error)?.message ?: (second as? Resource.Error)?.message ?: ""

/**
 * Whether the first of the two states that failed can be tried again.
 */
fun getErrorTryAgain(first: Resource<*>, second: Resource<*>): Boolean =
    (first as? Resource.Error)?.canTryAgain ?: (second as? Resource.Error)?.canTryAgain ?: false

/**
 * Joins two states: an error of either wins, then a load still running; the pair is Loaded once
 * both are, and Uninitialized while neither has started.
 */
fun <A, B> merge(first: Resource<A>, second: Resource<B>): Resource<Pair<A, B>> {
    // merge(Loaded(a), Loading()) is Loading, and merge(Uninitialized, Loaded(b)) is Loading too.
    // merge(Loaded(a), Loaded(b)) is Loaded(Pair(a, b)).
    val states = listOf(first, second)
    return mergeStates(states) { Pair(first.data() as A, second.data() as B) }
}

fun <A, B, C, D> merge(
    first: Resource<A>,
    second: Resource<B>,
    third: Resource<C>,
    fourth: Resource<D>
): Resource<Quadruplet<A, B, C, D>> {
    val states = listOf(first, second, third, fourth)
    return mergeStates(states) {
        Quadruplet(first.data() as A, second.data() as B, third.data() as C, fourth.data() as D)
    }
}

private fun <R> mergeStates(states: List<Resource<*>>, joined: () -> R): Resource<R> {
    // States are checked in argument order, so the first error wins.
    val error = states.firstOrNull { it is Resource.Error } as Resource.Error<*>?
    return when {
        // The merged error carries no data and cannot load a next page.
        error != null -> Resource.Error(error.message, error.canTryAgain, errorThrowable = error.errorThrowable)
        // joined runs only here, once every state is Loaded, so its casts read loaded data.
        states.all { it is Resource.Loaded } -> Resource.Loaded(joined())
        // Any mix of Uninitialized with other states counts as Loading.
        states.all { it is Resource.Uninitialized } -> Resource.Uninitialized()
        else -> Resource.Loading()
    }
}
