/*
 * Grid form of PublicationAdapter that adds only a copy constructor, so a screen can rebuild a
 * grid adapter from an existing adapter's settings.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper

import io.reactivex.disposables.CompositeDisposable

open class PublicationGridAdapter(
    baseUrl: String,
    pageSize: Point,
    isLinearLayout: Boolean,
    subscription: CompositeDisposable,
    mode: NewspaperFilter.Mode,
    openBookHelper: OpenBookHelper? = null,
    booksRepository: BooksRepository? = null
): PublicationAdapter(baseUrl, pageSize, isLinearLayout, subscription, mode, openBookHelper, booksRepository) {

    /**
     * The copy passes baseUrl, page size, layout flag, subscription, mode and openBookHelper;
     * booksRepository is not passed, so it takes its default of null.
     */
    constructor(adapter: PublicationAdapter): this(
        adapter.baseUrl,
        adapter.pageSize,
        adapter.isLinearLayout,
        adapter.subscription,
        adapter.mode,
        adapter.openBookHelper
    )
}
