/*
 * Filter base whose results come from an Observable instead of the framework's synchronous path.
 * SearchAutoComplete calls doFilter and then displayData, so the framework's performFiltering path
 * must never be reached.
 */
package com.evsanor.pressreader.android.search;

import android.widget.Filter;

import io.reactivex.Observable;

public abstract class SearchFilter<T extends SearchFilterDataBase> extends Filter {
    public abstract Observable<SearchViewSuggestionAdapter.SearchViewResult> doFilter(String constraint);

    public abstract void displayData(T data);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Reaching this means the framework's filtering was invoked, which SearchAutoComplete
        // bypasses for this type.
        throw new RuntimeException("Not implemented");
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
    }
}
