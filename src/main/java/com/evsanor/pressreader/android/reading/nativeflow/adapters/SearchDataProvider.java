/*
 * Feeds search results into the flow, either from the server page by page or from a local search
 * database in one pass. getData takes the online path only when the network is up and the service
 * reachability reports no offline availability. Otherwise it reads articles from the search DB
 * adapter. Online pages are counted in lastPage. Each non-empty "Items" array has its region ids
 * collected for a second request that fetches the full articles. reset clears the page counter and
 * the end flag, so the next getData starts again at page 0.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.net.ArticleSearchService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.EmptyResultView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.EndOfStreamView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock;
import com.evsanor.pressreader.android.search.SearchParams;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SearchDataProvider extends DataProvider {

    private static final int PAGE_SIZE = 20;

    private final SearchParams mParams;

    /**
     * Zero-based index of the next page to request. It also tells the empty case whether any page
     * ever returned items.
     */
    private int lastPage;
    private boolean isAtEnd;

    public SearchDataProvider(Service service, SearchParams params) {
        super(service);
        mParams = params;
    }

    @Override
    protected Observable<List<FlowBlock>> getData() {
        if (NetworkConnectionManager.isNetworkAvailable() && !ServiceLocator.getInstance().getServiceReachability().isOfflineAvailable()) {
            return getDataOnline();
        } else {
            return getDataOffline();
        }
    }

    private Observable<List<FlowBlock>> getDataOffline() {
        return Observable.fromCallable(() -> {
            // The offline query returns all matches at once, so the stream ends after this single
            // emission.
            isAtEnd = true;
            List<Article> articles = ServiceLocator.getInstance().getSearchDbAdapter().getArticles(mParams);
            List<FlowBlock> list = new ArrayList<>(articles.size());
            // An empty offline result shows EmptyResultView with no EndOfStreamView after it.
            if (articles.isEmpty()) {
                FlowBlock flowBlock = new EmptyResultView();
                list.add(flowBlock);
            } else {
                for (Article article : articles) {
                    list.add(new ArticleCardView(article));
                }

                list.add(new EndOfStreamView());
            }
            return list;
        });
    }

    private Observable<List<FlowBlock>> getDataOnline() {
        return ArticleSearchService.getArticles(mParams, PAGE_SIZE, lastPage)
            .retry(3)
            .observeOn(Schedulers.computation())
            .flatMapObservable(jsonElement -> {
                JsonObject rootObject = jsonElement.getAsJsonObject();

                if (rootObject.has("Items")) {
                    JsonElement itemsArray = rootObject.get("Items");
                    // An "Items" value that is not an array, or an empty array, ends the stream
                    // here instead of raising an error.
                    if (itemsArray.isJsonArray() && itemsArray.getAsJsonArray().size() > 0) {
                        lastPage++;
                        return convertToFlowObjectList(itemsArray.getAsJsonArray(), getItemsRequestParams()).toObservable();
                    } else {
                        isAtEnd = true;
                        List<FlowBlock> list = new ArrayList<>();

                        // Example: if pages 0 and 1 return items, lastPage is 2 when page 2 comes
                        // back empty, and an EndOfStreamView is added. If page 0 is already empty,
                        // EmptyResultView is shown instead.
                        if (lastPage == 0) {
                            FlowBlock flowBlock = new EmptyResultView();
                            list.add(flowBlock);
                        } else {
                            list.add(new EndOfStreamView());
                        }

                        return Observable.just(list);
                    }
                }

                // Only a response that lacks "Items" becomes an error, after retry(3) has tried
                // the request up to three more times.
                return Observable.error(new IOException("Something went wrong"));
            });
    }

    @Override
    protected Single<List<FlowBlock>> convertToFlowObjectList(JsonArray array, HashMap<String, String> params) {
        HashSet<String> ids = new HashSet<>();
        for (JsonElement ar : array) {
            JsonObject json = ar.getAsJsonObject();
            // Items whose RegionId is missing or JSON null are skipped and add no id to the
            // request.
            if (json.get("RegionId") != null && !json.get("RegionId").isJsonNull()) {
                String regionId = json.get("RegionId").getAsString();
                json.addProperty("Id", regionId);
                json.addProperty("Type", 1);
                // The HashSet drops duplicate region ids and keeps no order, so each id reaches
                // the request once and in no guaranteed order.
                ids.add(regionId);
            }
        }

        return convertToFlowObjects(createBaseGetItemsRequest(ids, params)
            .observeOn(Schedulers.computation())
            .map(jsonElement -> jsonElement.getAsJsonObject().get("Articles").getAsJsonArray()));
    }

    @Override
    public boolean isAtEnd() {
        return isAtEnd;
    }

    @Override
    public void reset() {
        isAtEnd = false;
        lastPage = 0;
    }

    @Override
    protected String getViewType() {
        return "search";
    }

    public String getSearchText() {
        return mParams.getText();
    }

    @Override
    protected HashMap<String, String> getItemsRequestParams() {
        return new HashMap<String, String>() {{
            // Both entries go with every item request made by convertToFlowObjectList.
            put("socialInfoArticles", "");
            put("comment", "LatestByAll");
        }};
    }

}
