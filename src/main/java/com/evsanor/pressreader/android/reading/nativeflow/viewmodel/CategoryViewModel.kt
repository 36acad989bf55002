package com.evsanor.pressreader.android.reading.nativeflow.viewmodel

import androidx.lifecycle.ViewModel

import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider

import javax.inject.Inject

/**
 * Keeps per-key state that must survive configuration changes, since a ViewModel outlives its
 * views.
 */
class CategoryViewModel @Inject constructor() : ViewModel() {

    /**
     * Holds the DataProviders by key so they are kept by this ViewModel.
     */
    private var dataProviders = mutableMapOf<String, DataProvider>()

    /**
     * Holds the article to scroll to, by key.
     */
    private var scrollArticles = mutableMapOf<String, Article>()

    // Callers use the accessor form.
    fun getDataProviders() = dataProviders
    fun getScrollArticles() = scrollArticles
}
