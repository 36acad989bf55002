/*
 * Plain JUnit tests, without Robolectric, of Resource's state changes. toLoading keeps the shown
 * data unless forced to start over, and toError keeps the data loaded so far. The nullable
 * extensions treat null as a state that has not started. merge pairs two resources' data and
 * reports the weaker of their states.
 */
package com.evsanor.pressreader.android.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ResourceTest {

    @Test
    fun loadingKeepsTheShownDataUnlessStartedOver() {
        // hasNext = true is what makes the loading state derived from it report canLoadNextPage.
        val loaded: Resource<List<String>> = Resource.Loaded(listOf("a"), hasNext = true)

        val loading = loaded.toLoading()
        assertTrue(loading.isLoading())
        assertEquals(listOf("a"), loading.data())
        assertTrue(loading.canLoadNextPage)

        // forceStart drops the kept list, so the loading state carries no data.
        assertNull(loaded.toLoading(forceStart = true).data())
    }

    @Test
    fun errorKeepsTheDataLoadedSoFar() {
        val loading: Resource<List<String>> = Resource.Loaded(listOf("a")).toLoading()

        val error = loading.toError("offline", canTryAgain = true) as Resource.Error
        assertEquals("offline", error.message)
        assertTrue(error.canTryAgain)
        assertEquals(listOf("a"), error.data)
    }

    @Test
    fun anAbsentStateIsNotStarted() {
        val absent: Resource<String>? = null
        // These are extensions on a nullable Resource, so they can be called on null, which counts
        // as uninitialized.
        assertTrue(absent.isUninitialized())
        assertTrue(absent.isNotLoadedAndNotLoading())
        assertFalse(absent.isLoadedOrError)
        // An error without data also counts as not loaded and not loading.
        assertTrue(Resource.Error<String>("", false).isNotLoadedAndNotLoading())
    }

    @Test
    fun mergeReportsTheWeakestState() {
        val loaded = Resource.Loaded(1)
        val text = Resource.Loaded("x")

        // When both are loaded, the data becomes Pair(first, second) in argument order.
        assertEquals(Pair(1, "x"), merge(loaded, text).data())
        assertTrue(merge(loaded, Resource.Loading<String>()).isLoading())
        assertTrue(merge(Resource.Uninitialized<Int>(), Resource.Uninitialized<String>()).isUninitialized())
        // Loading on one side and Error on the other merge into the Error, with its message kept.
        val error = merge(Resource.Loading<Int>(), Resource.Error<String>("failed", true))
        assertEquals("failed", (error as Resource.Error).message)
    }
}
