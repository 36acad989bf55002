/*
 * Turns a content-availability result into an OpenBookHelper.openBook call for the held library
 * item, with a ReaderLauncher for that same item as the launch step.
 */
package com.evsanor.pressreader.android.mylibrary

import android.app.Activity

import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookContentAvailability
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem

import io.reactivex.disposables.CompositeDisposable

import kotlin.Unit

internal class AvailabilityHandler(
    private val myLibraryBookItem: MyLibraryBookItem,
    private val helper: OpenBookHelper,
    private val activity: Activity,
    private val routerFragment: RouterFragment,
    private val compositeDisposable: CompositeDisposable
) : Function1<BookContentAvailability, Unit?> {
    override fun invoke(availability: BookContentAvailability): Unit {
        // Available always gives false; any other availability keeps the item's own isSample, so a
        // sample item stays a sample.
        val isSample = when (availability) {
            is BookContentAvailability.Available -> false
            else -> myLibraryBookItem.isSample
        }
        // The item's book must be non-null, or !! throws before openBook runs.
        return helper.openBook(
            myLibraryBookItem.book!!,
            isSample,
            activity,
            routerFragment,
            ReaderLauncher(myLibraryBookItem, activity),
            compositeDisposable
        )
    }
}
