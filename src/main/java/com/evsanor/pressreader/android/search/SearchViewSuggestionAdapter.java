/*
 * Builds the drop-down suggestion list for a search view, grouping newspaper titles, hotspots,
 * search history and recommendations under headers and ending with optional clear-history and
 * advanced-search rows. The filter's doFilter merges several asynchronous queries that all write
 * into one shared result object, and each emission goes to displayData. displayData rebuilds the
 * flat mItems list in a fixed section order, and the adapter methods then serve rows from that
 * list. Each row binds its own view and click action. Clicks go to the search view, the analytics
 * tracker or the navigation controller. When online services are disabled, only the local search
 * database is queried.
 */
package com.evsanor.pressreader.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.core.net.FTSHistoryService;
import com.evsanor.pressreader.android.core.net.SocialService;
import com.evsanor.pressreader.android.core.net.SourcesService;
import com.evsanor.pressreader.android.core.usermodel.SimpleUserProfile;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.operators.single.SingleEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class SearchViewSuggestionAdapter extends SearchAdapter {

    /**
     * Holds the disposables for the history clear started by the clear-history row. It is cleared
     * before each new clear and again in onDestroy.
     */
    private final CompositeDisposable mClearHistorySubscription = new CompositeDisposable();
    /**
     * Flat row list: headers, section rows and trailing link rows, in display order. Replaced in
     * full by each displayData call.
     */
    private List<SearchItem> mItems = new ArrayList<>();
    private CompositeDisposable mSubscriptions = new CompositeDisposable();
    /**
     * Shared by every observable in one doFilter call, so each emission carries every field set so
     * far. Fields are kept from earlier queries until they are overwritten, or until an empty
     * query replaces the whole object.
     */
    SearchViewResult searchViewResult = new SearchViewResult();

    /**
     * Search filter. doFilter produces the results for a query and displayData turns each emitted
     * result into rows.
     */
    private final SearchFilter<SearchViewResult> mFilter = new SearchFilter<SearchViewResult>() {
        @Override
        public Observable<SearchViewResult> doFilter(String searchString) {
            List<Observable<SearchViewResult>> observables = new ArrayList<>();
            // An empty query starts from a fresh result, so sections from the last typed query do
            // not reappear for the empty state.
            if (TextUtils.isEmpty(searchString)) {
                searchViewResult = new SearchViewResult();
            }
            // Offline path: only the local database is queried, with up to 5 history items and 10
            // suggestions. Sources and hotspots are left as they are.
            if (!ServiceLocator.getInstance().getServiceReachability().isOnlineServicesEnabled()) {
                observables.add(ServiceLocator.getInstance().getSearchDbAdapter()
                        .getHistoryItem(searchString, 5)
                        .map(history -> {
                            searchViewResult.data.history = history;
                            return searchViewResult;
                        }).toObservable());

                observables.add(ServiceLocator.getInstance().getSearchDbAdapter().getSuggestion(searchString, 10)
                        .map(suggestions -> {
                            searchViewResult.data.recommendations = suggestions;
                            return searchViewResult;
                        }).toObservable());
                // merge emits once per source as each completes, so the list is rebuilt up to
                // twice here and up to four times on the online path.
                return Observable.merge(observables);
            }
            if (TextUtils.isEmpty(searchString)) {
                // With an empty query online, only the history section is fetched, from the server
                // and the local cache.
                return getHistoryResult(searchViewResult, searchString);
            } else {
                observables.add(getSources(searchString, 5).map(sources -> {
                    searchViewResult.data.sources = sources;
                    return searchViewResult;
                }).toObservable());
                observables.add(getHotSpots(searchString).map(hotspots -> {
                    searchViewResult.data.hotSpots = hotspots;
                    return searchViewResult;
                }).toObservable());
                observables.add(getHistoryResult(searchViewResult, searchString));
                observables.add(getRecommendationsResult(searchViewResult, searchString));
                return Observable.merge(observables);
            }
        }

        @Override
        public void displayData(SearchViewResult searchViewResults) {
            // Rows are rebuilt from scratch on every emission. A partial result therefore shows
            // only the sections whose lists are already non-null.
            mItems.clear();

            if (searchViewResults != null) {
                // Section order follows getDataEnum, which is the declaration order of Enum:
                // sources, hotspots, history, recommendations.
                for (Enum dataEnum : getDataEnum()) {
                    if (Enum.Sources.equals(dataEnum)) {
                        if (searchViewResults.data.sources != null) {
                            buildItemsSources(searchViewResults.data.sources);
                        }
                    } else if (Enum.HotSpots.equals(dataEnum)) {
                        if (searchViewResults.data.hotSpots != null) {
                            buildHotSpots(searchViewResults.data.hotSpots);
                        }
                    } else if (Enum.History.equals(dataEnum)) {
                        if (searchViewResults.data.history != null) {
                            buildHistory(searchViewResults.data.history);
                        }
                    } else if (Enum.Recommendations.equals(dataEnum)) {
                        if (searchViewResults.data.recommendations != null) {
                            buildRecommendations(searchViewResults.data.recommendations);
                        }
                    }
                }
            }
            // Added after all sections, so the advanced-search row, when present, is always last.
            addAdvancedSearch();
            Activity activity = getActivity();
            // Skips the refresh when the host activity is gone or finishing. Any exception from
            // the refresh is logged and reported instead of being thrown.
            if (activity != null && !activity.isFinishing()) {
                try {
                    notifyDataSetChanged();
                } catch (Throwable e) {
                    Timber.e(e);
                    ServiceLocator.getInstance().getCrashReportService().sendHandledException(e);
                }
            }
        }

    };

    private final SearchView mSearchView;

    public SearchViewSuggestionAdapter(SearchView searchView) {
        mSearchView = searchView;
    }


    @Override
    public int getItemViewType(int position) {
        // Each row's view type is its SearchItemsEnum ordinal. Headers and rows of different
        // sections therefore never share recycled views, which the casts in bindView depend on.
        return mItems.get(position).getItemViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Returns 11, so the ordinals 0 to 10 returned by getItemViewType stay inside the range
        // the list view accepts.
        return SearchItemsEnum.values().length;
    }

    @Override
    public void onDestroy() {
        // clear keeps the clear-history container usable, while dispose makes mSubscriptions drop
        // anything added to it later.
        mClearHistorySubscription.clear();
        mSubscriptions.dispose();
    }


    private Context getContext() {
        return mSearchView.getContext();
    }

    private Activity getActivity() {
        return NavigationController.getActivity(getContext());
    }

    /**
     * Returns a new list with every Enum value in declaration order on each call.
     */
    public List<Enum> getDataEnum() {
        List<Enum> dataEnum = new ArrayList<Enum>();
        for (Enum x : Enum.values()) {
            dataEnum.add(x);
        }
        return dataEnum;
    }

    /**
     * Result sections, in the order displayData renders them.
     */
    public enum Enum {
        Sources,
        HotSpots,
        History,
        Recommendations
    }

    /**
     * Row kinds. The ordinals double as view types, so adding or reordering constants changes
     * getViewTypeCount and every row's type.
     */
    private enum SearchItemsEnum {
        SourcesHeader,
        Sources,
        SourcesNMore,
        HotSpotsHeader,
        HotSpots,
        HistoryHeader,
        History,
        RecommendationsHeader,
        Recommendations,

        AdvancedSearch,

        ClearSearch
    }

    public Single<List<Newspaper>> getSources(String term, int maxResults) {
        // A failed request becomes an empty list, so the merged stream keeps going and the sources
        // section is simply omitted.
        return SourcesService.getSources(term, maxResults).onErrorReturn(throwable -> new ArrayList<Newspaper>(0));
    }

    public Single<List<HotSpotInfo>> getHotSpots(String term) {
        List<HotSpotInfo> mockHotSpotInfos = new ArrayList<>();
        // Emits an empty list, so buildHotSpots adds no hotspot section.
        return Single.just(mockHotSpotInfos);
    }

    private final Observable<SearchViewResult> getHistoryResult(SearchViewResult searchViewResult, String term) {
        // Waits for both the server history and the cached history (up to 5 each). The server list
        // wins unless it is null or empty; for example, 0 server items and 3 cached items show the
        // 3 cached ones.
        return SingleEquals.zip(getHistory(term, 5),
                ServiceLocator.getInstance().getSearchDbAdapter().getHistoryItem(term, 5),
                new BiFunction<List<SearchHistory>, List<SearchHistory>, SearchViewResult>() {
                    @Override
                    public SearchViewResult apply(List<SearchHistory> history, List<SearchHistory> cashHistory) throws Exception {
                        searchViewResult.data.history = history;
                        if (searchViewResult.data.history == null || searchViewResult.data.history.isEmpty()) {
                            searchViewResult.data.history = cashHistory;
                        }
                        return searchViewResult;
                    }
                }).toObservable();
    }

    public Single<List<SearchHistory>> getHistory(String term, int maxHistoryResults) {
        // The search area comes from getArea, so a subclass that overrides it gets history for a
        // different area.
        return FTSHistoryService.search(term, getArea(), maxHistoryResults)
                .onErrorReturn(throwable -> new ArrayList<SearchHistory>(0));
    }

    private Single<List<FTSHistoryService.Recommendation>> getRecommendations(String term, int maxRecommendationsResults) {
        // On failure this returns an empty list, which lets getRecommendationsResult fall back to
        // the cached suggestions.
        return FTSHistoryService.getRecommendation(term, maxRecommendationsResults)
                .onErrorReturn(throwable -> new ArrayList<FTSHistoryService.Recommendation>(0));

    }

    public Single<List<SimpleUserProfile>> getChannels(String term, int maxResults) {
        // Errors become an empty list. doFilter never calls this, so channels stay null in its
        // results.
        return SocialService.searchUsersSocialInfo(term, maxResults)
                .onErrorReturn(throwable -> new ArrayList<SimpleUserProfile>(0));
    }

    private final Observable<SearchViewResult> getRecommendationsResult(SearchViewResult searchViewResult, String term) {
        // Same rule as getHistoryResult: the server recommendations (up to 10) are used unless
        // null or empty, and otherwise the locally stored suggestions are used.
        return Single.zip(getRecommendations(term, 10),
                ServiceLocator.getInstance().getSearchDbAdapter().getSuggestion(term, 10),
                new BiFunction<List<FTSHistoryService.Recommendation>, List<FTSHistoryService.Recommendation>, SearchViewResult>() {
                    @Override
                    public SearchViewResult apply(List<FTSHistoryService.Recommendation> suggestion,
                                              List<FTSHistoryService.Recommendation> RecommendationCash)
                            throws Exception {
                        searchViewResult.data.recommendations = suggestion;
                        if (suggestion == null || suggestion.isEmpty()) {
                            searchViewResult.data.recommendations = RecommendationCash;
                        }
                        return searchViewResult;
                    }
                }).toObservable();
    }


    private void buildRecommendations(List<FTSHistoryService.Recommendation> results) {
        // An empty list adds nothing, not even the header.
        if (!results.isEmpty()) {
            mItems.add(new SearchItemHeader(null, SearchItemsEnum.RecommendationsHeader,
                    getContext().getString(R.string.suggestions)));
            for (int i = 0; i < results.size(); i++) {
                mItems.add(new SearchItem(results.get(i), SearchItemsEnum.Recommendations) {
                    @Override
                    public View bindView(View convertView) {
                        // A recycled view of this type is always a SearchListItem, since the view
                        // type matches the Recommendations constant.
                        SearchListItem listItem = (SearchListItem) convertView;
                        if (listItem == null) {
                            listItem = new SearchListItem(getContext(), null);
                        }
                        final FTSHistoryService.Recommendation item =
                                (FTSHistoryService.Recommendation) this.item;
                        listItem.txtTitle.setText(item.value);
                        listItem.setOnClickListener(v -> {
                            ServiceLocator.getInstance()
                                    .getAnalyticsTracker()
                                    .PR_Search_Dropdown_Clicked(NavigationController
                                            .getActivity(getContext()), "suggestion", item.value);
                            // The chosen suggestion text goes into the search view via setQuery
                            // with true as the second argument.
                            mSearchView.setQuery(item.value, true);
                        });
                        return listItem;
                    }
                });
            }
        }
    }

    /**
     * Area code shared by history search and history removal. It is protected so subclasses can
     * supply their own.
     */
    protected int getArea(){
        return 4;
    }

    private void buildHistory(List<SearchHistory> results) {
        if (!results.isEmpty()) {
            // The header is added only if there is at least one history entry.
            mItems.add(new SearchItemHeader(null, SearchItemsEnum.HistoryHeader, getContext().getString(R.string.history)));
            for (int i = 0; i < results.size(); i++) {
                mItems.add(new SearchItem(results.get(i), SearchItemsEnum.History) {
                    @Override
                    public View bindView(View convertView) {
                        SearchListItem listItem = (SearchListItem) convertView;
                        if (listItem == null) {
                            listItem = new SearchListItem(getContext(), null);
                        }
                        final SearchHistory item = (SearchHistory) this.item;
                        listItem.txtTitle.setText(item.value);
                        listItem.setOnClickListener(v -> {
                            ServiceLocator.getInstance()
                                    .getAnalyticsTracker()
                                    .PR_Search_Dropdown_Clicked(NavigationController
                                            .getActivity(getContext()), "history", item.value);
                            // Tapping a history entry logs it under the "history" label and puts
                            // its text back into the search view, as suggestions do.
                            mSearchView.setQuery(item.value, true);
                        });
                        return listItem;
                    }
                });
            }
            // The clear-history link follows the last history row. It is absent when history is
            // empty, because this line is inside the non-empty check.
            addClearSearch();
        }
    }

    private void buildHotSpots(List<HotSpotInfo> results) {
        if (!results.isEmpty()) {
            mItems.add(new SearchItemHeader(null, SearchItemsEnum.HotSpotsHeader, getContext().getString(R.string.hotspots)));
            for (int i = 0; i < results.size(); i++) {
                mItems.add(new SearchItem(results.get(i), SearchItemsEnum.HotSpots) {
                    @Override
                    public View bindView(View convertView) {
                        SearchListItem listItem = (SearchListItem) convertView;
                        if (listItem == null) {
                            listItem = new SearchListItem(getContext(), null);
                        }
                        final HotSpotInfo hotSpotInfo = (HotSpotInfo) item;
                        listItem.txtTitle.setText(hotSpotInfo.title);
                        // Clicks go to the overridable hook below, which does nothing in this
                        // class.
                        listItem.setOnClickListener(v -> onHotSpotInfoMarkerClick(hotSpotInfo));
                        return listItem;
                    }
                });
            }
        }
    }

    /**
     * Hook for subclasses that handle a hotspot tap.
     */
    protected void onHotSpotInfoMarkerClick(HotSpotInfo hotSpotInfo) {
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id; ids are not stable across rebuilds of mItems.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        return mItems.get(i).bindView(convertView);
    }

    private void buildItemsSources(List<Newspaper> results) {
        if (!results.isEmpty()) {
            // One formatter per build, shared by every row in this section. The pattern gives a
            // day, an abbreviated month and a four-digit year in the device locale.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

            mItems.add(new SearchItemHeader(
                    null, SearchItemsEnum.SourcesHeader, getContext().getString(R.string.local_store_title)));
            for (int i = 0; i < results.size(); i++) {
                mItems.add(new SearchItem(results.get(i), SearchItemsEnum.Sources) {
                    @Override
                    public View bindView(View convertView) {
                        SearchSourcesViewHolder item = (SearchSourcesViewHolder) convertView;
                        if (item == null) {
                            item = new SearchSourcesViewHolder(getContext(), null);
                        }
                        final Newspaper newspaper = (Newspaper) this.item;

                        item.getTxtTitle().setText(newspaper.getTitle());
                        item.setOnClickListener(v -> {
                            // The keyboard is hidden before navigating, because openSource starts
                            // an asynchronous lookup.
                            mSearchView.hideKeyboard();
                            openSource(newspaper);
                        });

                        if(newspaper.latestIssueDate != null){
                            item.getTxtDescription().setText(dateFormatter.format(newspaper.latestIssueDate));
                            // Visibility is set both ways because a recycled view may carry the
                            // state of a different newspaper.
                            item.getTxtDescription().setVisibility(View.VISIBLE);
                        } else {
                            //hide description
                            item.getTxtDescription().setVisibility(View.GONE);
                        }

                        return item;
                    }
                });
            }
        }
    }

    private void addAdvancedSearch() {
        // Shown only on tablets with a network connection.
        if(NetworkConnectionManager.isNetworkAvailable() && GlobalConfiguration.isTablet()) {
            mItems.add(new SearchItem(null, SearchItemsEnum.AdvancedSearch) {
                @Override
                public View bindView(View convertView) {
                    SearchListItem listItem = (SearchListItem) convertView;
                    if (listItem == null) {
                        listItem = new SearchListItem(getContext(), null);
                    }
                    listItem.txtTitle.setTextAppearance(getContext(), R.style.search_links);
                    listItem.txtTitle.setText(getContext().getString(R.string.advanced_search));
                    listItem.setOnClickListener(v -> mSearchView.onAdvancedClick());
                    return listItem;
                }
            });
        }
    }

    private void addClearSearch() {
        // Without a network the row is not added at all, even when cached history is listed.
        if (NetworkConnectionManager.isNetworkAvailable()) {
            mItems.add(new SearchItem(null, SearchItemsEnum.ClearSearch) {
                @Override
                public View bindView(View convertView) {
                    SearchListItem listItem = (SearchListItem) convertView;
                    if (listItem == null) {
                        listItem = new SearchListItem(getContext(), null);
                    }
                    listItem.txtTitle.setTextAppearance(getContext(), R.style.search_links);
                    listItem.txtTitle.setText(getContext().getString(R.string.clear_history));
                    listItem.setOnClickListener(v -> {
                        // Drops any clear still running from an earlier tap before starting the
                        // new pair of operations.
                        mClearHistorySubscription.clear();
                        // Clears the local history; an error is only logged.
                        mClearHistorySubscription.add(ServiceLocator.getInstance().getSearchDbAdapter().clearHistory()
                                .subscribe(() -> {
                                }, e -> Timber.e(e)));
                        // Removes server history for this adapter's area. onErrorComplete treats
                        // failure as completion, so the refresh below runs either way.
                        mClearHistorySubscription.add(FTSHistoryService.remove(getArea())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorComplete()
                                .subscribe(() -> {
                                    // Re-shows the drop-down only while the user is still editing
                                    // and the popup is open. This triggers a fresh query that now
                                    // finds no history.
                                    if (mSearchView.isEditFocused()
                                            && mSearchView.isPopupShowing()) {
                                        mSearchView.showDropDown(true);
                                    }
                                }));
                    });
                    return listItem;
                }
            });
        }
    }

    private void openLocalStoreItemWithSupplements(final Newspaper newspaper) {
        final Intent intent = new Intent();
        // The title is sent as search text together with the issue id, so the local store opens on
        // this newspaper.
        intent.putExtra("search_text", newspaper.getTitle());
        intent.putExtra("issue_cid", newspaper.getCid());
        intent.putExtra("requestForResult", SearchController.CODE_SEARCH_NEWSPAPER);
        ServiceLocator.getInstance().getNavigationController().openLocalStore(getRouter(), intent);
    }

    private void openNewOrder(final Newspaper newspaper) {
        // Locale.US keeps the yyyyMMdd digits in ASCII whatever the device locale is.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // latestIssueDate may be missing, in which case no issue date is passed. It is reached
        // only for titles that have no supplements.
        final String issueDate = newspaper.latestIssueDate != null ? sdf.format(newspaper.latestIssueDate) : null;
        ServiceLocator.getInstance().getNavigationController().openNewOrder(getDialogRouter(), newspaper.getCid(), null, issueDate, SearchController.CODE_SEARCH_NEWSPAPER);
    }

    private void openSource(final Newspaper item) {
        // Logs the click under "title" with the newspaper slug before any lookup.
        ServiceLocator.getInstance()
                .getAnalyticsTracker()
                .PR_Search_Dropdown_Clicked(NavigationController
                        .getActivity(getContext()), "title", item.getSlug());
        // Looks the title up again by its cid and handles the answer on the main thread, because
        // the next step navigates.
        ServiceLocator.getInstance().getNewspaperProvider()
                .getNewspaperObs(item.getCid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(optionalNewspaper -> {
                    Newspaper newspaper = optionalNewspaper.getValue();
                    // If no newspaper is found, the tap has no effect beyond the analytics event.
                    if (newspaper == null ) return;

                    // Titles with supplements open the local store using the search result; others
                    // open a new order using the freshly loaded newspaper.
                    if (newspaper.getSupplementsCount() > 0) {
                        openLocalStoreItemWithSupplements(item);
                    } else {
                        openNewOrder(newspaper);
                    }
                });

    }

    private RouterFragment getRouter() {
        // Local-store screens open in the main router, while new orders use the dialog router
        // below.
        return NavigationController.getMainRouter(getContext());
    }

    private RouterFragment getDialogRouter() {
        return NavigationController.getDialogRouter(getContext());
    }

    /**
     * A row: its payload, its kind and how to bind its view. Header and link rows have a null
     * payload.
     */
    private abstract class SearchItem {
        public Object item;
        public SearchItemsEnum enumType;

        public SearchItem(Object item, SearchItemsEnum enumType) {
            this.item = item;
            this.enumType = enumType;
        }

        public int getItemViewType() {
            // The ordinal is the view type, so two rows of the same kind always reuse views of the
            // same class.
            return enumType.ordinal();
        }

        public abstract View bindView(View convertView);
    }

    private class SearchItemHeader extends SearchItem {
        public String title;

        public SearchItemHeader(Object item, SearchItemsEnum enumType, String title) {
            super(item, enumType);
            this.title = title;
        }

        @Override
        public View bindView(View convertView) {
            // Header rows have their own view types, so a recycled view here is always a
            // SearchHeaderListItem.
            SearchHeaderListItem listItem = (SearchHeaderListItem) convertView;
            if (listItem == null) {
                listItem = new SearchHeaderListItem(getContext(), null);
            }
            listItem.getTxtTitle().setText(title);
            return listItem;
        }
    }

    public static class SearchViewResult extends SearchFilterDataBase<SearchFilterData> {
        public SearchViewResult() {
            // data is created up front so the filter callbacks can write their fields straight
            // away.
            data = new SearchFilterData();
        }
    }

    /**
     * Each list stays null until its query has emitted, and displayData skips null lists.
     */
    public static class SearchFilterData {
        public List<Newspaper> sources;
        public List<HotSpotInfo> hotSpots;
        public List<SearchHistory> history;
        public List<FTSHistoryService.Recommendation> recommendations;
        public List<SimpleUserProfile> channels;
    }
}
