/*
 * Generic holder carrying a single public payload value of type T.
 */
package com.evsanor.pressreader.android.search;

public class SearchFilterDataBase<T> {
    public T data;
}
