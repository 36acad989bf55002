/*
 * Base list adapter with filtering and an empty onDestroy hook that subclasses may override.
 */
package com.evsanor.pressreader.android.search

import android.widget.BaseAdapter
import android.widget.Filterable

abstract class SearchAdapter : BaseAdapter(), Filterable {
    open fun onDestroy() {}
}
