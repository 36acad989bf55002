/*
 * Records a submitted search in the local history through the shared search adapter, then passes
 * it to the registered listener, if there is one.
 */
package com.evsanor.pressreader.android.search;

import com.evsanor.pressreader.android.di.ServiceLocator;

public class SearchController {
    public static final int CODE_SEARCH_NEWSPAPER = 511;

    private SearchListener listener;

    public interface SearchListener {
        boolean searchText(SearchParams params);
    }

    /**
     * Filled by LocalFtsSearchDbAdapter.searchStatistics: all matches, matches in one issue, and
     * matches whose issue id starts with that item's cid.
     */
    public static class SearchStatistics {
        public int total;
        public int issue;
        public int cid;
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void searchArticle(SearchParams params) {
        // History is stored before the listener runs, and it is stored even when no listener is
        // set. The listener's boolean result is ignored.
        ServiceLocator.getInstance().getSearchDbAdapter().insertHistory(params.getText());
        if (listener != null) {
            listener.searchText(params);
        }
    }
}
