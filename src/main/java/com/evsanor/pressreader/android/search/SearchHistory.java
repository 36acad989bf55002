/*
 * One stored search query; getHistoryItem builds these from history rows.
 */
package com.evsanor.pressreader.android.search;

public class SearchHistory {
    public String value;

    public SearchHistory() {
    }

    public SearchHistory(String value) {
        this.value = value;
    }
}
