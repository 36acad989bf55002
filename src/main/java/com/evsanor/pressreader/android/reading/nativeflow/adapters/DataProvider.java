/*
 * Base class for paged feeds of flow blocks. Subclasses supply getData, reset, isAtEnd and
 * getViewType. getDataNext runs each page through three steps: cacheData appends it to
 * mLoadedData, onDataReady applies the article post-processors and batch-fetches missing related
 * articles, and extractArticles appends the cards' articles to mLoadedArticles and notifies the
 * listener with a copy. convertToFlowObjectList fills article items that arrived without data
 * through one ArticleService request, then FlowBlockFactory builds the blocks, and the raw JSON
 * goes to an optional listener. Both lists are shared mutable state, also edited by deleteItem,
 * addArticle, removeArticle and updateLoadedArticle.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.RelatedArticle;
import com.evsanor.pressreader.android.core.layout.article.LoaderFromJson;
import com.evsanor.pressreader.android.core.net.ArticleService;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlockFactory;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.PageSetBlock;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import timber.log.Timber;

public abstract class DataProvider {

    /**
     * Marker for the int type argument of onRawDataReady. With SOURCE retention it is dropped from
     * class files and has no run-time effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RAW_DATA_TYPE {

    }

    /**
     * Values for that argument. convertToFlowObjectList and onDataReady both pass
     * RAW_DATA_TYPE_RELATED_STORIES.
     */
    protected static final int RAW_DATA_TYPE_FEED = 0;
    protected static final int RAW_DATA_TYPE_RELATED_STORIES = 1;

    /**
     * In onDataReady these run in insertion order on every article card, before related ids are
     * collected.
     */
    private List<ArticlePostProcessor> mArticlePostProcessors = new ArrayList<>();
    private OnArticlesUpdatedListener mArticlesListener;

    /**
     * Receives the raw array, its data type and a direction: 0 from convertToFlowObjectList, 1
     * from onDataReady. Exceptions it throws are logged and swallowed.
     */
    private Function3<JsonArray, Integer, Integer, Unit> mOnRawDataReadyListener;

    protected final static int DIR_FORWARD = 1;

    /**
     * Sent as the "language" parameter of every item request. It is null until setTranslation is
     * called, and is put into the map even when null.
     */
    protected String mTranslationIso;
    /**
     * Every block that cacheData accepted, in arrival order. getLoadedData exposes this same list,
     * not a copy.
     */
    protected List<FlowBlock> mLoadedData = new ArrayList<>();
    /**
     * Articles of the cached cards, kept in step by extractArticles, addArticle, removeArticle and
     * deleteItem. It is never rebuilt from mLoadedData.
     */
    protected List<Article> mLoadedArticles = new ArrayList<>();

    protected Service mService;

    public interface OnArticlesUpdatedListener {
        void onArticlesUpdated(List<Article> articles);
    }

    public DataProvider(Service service) {
        mService = service;
    }

    public abstract boolean isAtEnd();

    public void addArticlePostProcessor(ArticlePostProcessor articlePostProcessor) {
        mArticlePostProcessors.add(articlePostProcessor);
    }

    public void setOnRawDataReady(Function3<JsonArray, Integer, Integer, Unit> onRawDataReadyListener) {
        mOnRawDataReadyListener = onRawDataReadyListener;
    }

    public void setOnArticlesUpdateListener(OnArticlesUpdatedListener listener) {
        mArticlesListener = listener;
    }

    protected abstract Observable<List<FlowBlock>> getData();

    protected void cacheData(List<FlowBlock> result) {
        mLoadedData.addAll(result);
    }

    /**
     * cacheData runs before onDataReady, so a page is cached even if the related-article request
     * then fails. Its articles reach mLoadedArticles only after the whole chain succeeds.
     */
    public Observable<List<FlowBlock>> getDataNext() {
        return getData()
                .map(result -> {
                    cacheData(result);
                    return result;
                })
                .flatMap(flowObjects -> onDataReady(flowObjects))
                .map(extractArticles(true));
    }

    /**
     * Forward batches go to the end of mLoadedArticles. Backward batches go to the front and keep
     * their own order: loaded [C] plus batch [A, B] gives [A, B, C]. The listener is notified in
     * both cases.
     */
    protected Function<List<FlowBlock>, List<FlowBlock>> extractArticles(boolean isForward) {
        return flowObjects -> {
            List<Article> articles = new ArrayList<>();
            for (FlowBlock flowBlock : flowObjects) {
                if (flowBlock instanceof ArticleCardView) {
                    articles.add(((ArticleCardView) flowBlock).getArticle());
                }
            }
            if (isForward) {
                mLoadedArticles.addAll(articles);
            } else {
                mLoadedArticles.addAll(0, articles);
            }
            updateArticleListener();
            return flowObjects;
        };
    }

    /**
     * A copy is passed so that later edits to mLoadedArticles don't change the listener's list.
     */
    private void updateArticleListener() {
        if (mArticlesListener != null) {
            mArticlesListener.onArticlesUpdated(new ArrayList<>(mLoadedArticles));
        }
    }

    public abstract void reset();

    public List<FlowBlock> getLoadedData() {
        return mLoadedData;
    }

    public List<Article> getLoadedArticles() {
        return mLoadedArticles;
    }

    /**
     * Removes only the first block whose article long id or page set id equals id, and id must not
     * be null. An article match is also removed from mLoadedArticles and reported to the listener.
     * A page set match changes only mLoadedData.
     */
    public void deleteItem(String id) {
        for (int i = 0; i < mLoadedData.size(); i++) {
            FlowBlock flowObject = mLoadedData.get(i);
            if (flowObject instanceof ArticleCardView) {
                Article article = ((ArticleCardView) flowObject).getArticle();
                if (id.equals(article.getLongArticleId())) {
                    mLoadedArticles.remove(article);
                    updateArticleListener();

                    mLoadedData.remove(i);
                    return;
                }
            }
            if (flowObject instanceof PageSetBlock) {
                if (((PageSetBlock) flowObject).getPageSet().getPageSetId().equals(id)) {
                    mLoadedData.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Rejects an article whose long id is already loaded and returns false. Otherwise it inserts
     * the article at the front and notifies the listener. mLoadedData is not touched.
     */
    public boolean addArticle(Article article) {
        String articleId = article.getLongArticleId();
        for (Article existArticle : mLoadedArticles) {
            if (existArticle.getLongArticleId().equals(articleId)) {
                return false;
            }
        }
        mLoadedArticles.add(0, article);
        updateArticleListener();
        return true;
    }

    /**
     * Removal relies on Article equality. It returns true whether or not the article was present,
     * and the listener is notified either way.
     */
    public boolean removeArticle(Article article) {
        mLoadedArticles.remove(article);
        updateArticleListener();
        return true;
    }

    /**
     * Uses the same matching rules as deleteItem but changes nothing.
     */
    public boolean contains(String id) {
        for (int i = 0; i < mLoadedData.size(); i++) {
            FlowBlock flowObject = mLoadedData.get(i);
            if (flowObject instanceof ArticleCardView) {
                Article article = ((ArticleCardView) flowObject).getArticle();
                if (id.equals(article.getLongArticleId())) {
                    return true;
                }
            }
            if (flowObject instanceof PageSetBlock) {
                if (((PageSetBlock) flowObject).getPageSet().getPageSetId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new map on each call matters because createBaseGetItemsRequest writes "language" into
     * whatever map it receives.
     */
    protected HashMap<String, String> getItemsRequestParams() {
        return new HashMap<>();
    }

    protected Single<List<FlowBlock>> convertToFlowObjectList(JsonArray array) {
        return convertToFlowObjectList(array, getItemsRequestParams());
    }
    /**
     * Fills article items (type 1) that arrived without data, then builds blocks. The first pass
     * runs eagerly, so a non-object item, or one lacking both id keys, throws from this method
     * instead of failing the Single. Example: from [{Id:a,Type:1}, {Id:b,Type:1,Data:{}},
     * {Id:c,Type:2}] only a is collected, and the response article with Id a is then added as a's
     * Data.
     */
    protected Single<List<FlowBlock>> convertToFlowObjectList(JsonArray array, HashMap<String, String> params) {
        HashSet<String> ids = new HashSet<>();

        // Collect ids of article items that come without data
        for (JsonElement json : array) {
            JsonObject jsonObject = json.getAsJsonObject();
            String id = extractId(jsonObject);
            int type = extractType(jsonObject);
            JsonObject dataJson = JsonHelper.getAsJsonObjectFromKeys(jsonObject, "Data", "data");
            // Items of other types, and items with a Data or data object, need no request.
            if (type == 1 && dataJson == null) {
                ids.add(id);
            }
        }

        return convertToFlowObjects(
                ids.size() == 0 ? Single.fromCallable(() -> {
                    onRawDataReady(array, RAW_DATA_TYPE_RELATED_STORIES, 0);
                    return array;
                })
                : createBaseGetItemsRequest(ids, params)
                .observeOn(Schedulers.computation())
                .map(json -> {
                    // A response with no "Articles" key leaves the items as they are.
                    JsonElement articlesJson = json.getAsJsonObject().get("Articles");
                    if (articlesJson != null && articlesJson.isJsonArray()) {
                        JsonArray articlesArray = articlesJson.getAsJsonArray();
                        if (articlesArray.size() > 0) {
                            HashMap<String, JsonElement> articlesMap = new HashMap<>(articlesArray.size());
                            for (JsonElement item : articlesArray) {
                                articlesMap.put(item.getAsJsonObject().get("Id").getAsString(), item);
                            }

                            // Assign data elements with matched json
                            for (JsonElement json2 : array) {
                                JsonObject jsonObject = json2.getAsJsonObject();
                                String id = extractId(jsonObject);
                                int type = extractType(jsonObject);
                                // Only "Data" is checked here. An existing non-null Data is never
                                // overwritten, and ids missing from the response stay without
                                // Data.
                                if (type == 1
                                        && (!jsonObject.has("Data") || jsonObject.get("Data").isJsonNull())
                                        && articlesMap.containsKey(id)) {

                                    jsonObject.add("Data", articlesMap.get(id));
                                }
                            }
                        }
                    }
                    // In this branch the listener sees the array after the matched items were
                    // filled in place.
                    onRawDataReady(array, RAW_DATA_TYPE_RELATED_STORIES, 0);
                    return array;
                }));
    }

    /**
     * Prefers "Id" and falls back to "id". With neither key, get returns null and the call throws.
     */
    private String extractId(JsonObject jsonObject) {
        return jsonObject.get(jsonObject.has("Id") ? "Id" : "id").getAsString();
    }

    /**
     * Same fallback as extractId, from "Type" to "type". The value must be numeric.
     */
    private int extractType(JsonObject jsonObject) {
        return jsonObject.get(jsonObject.has("Type") ? "Type" : "type").getAsInt();
    }

    protected void onRawDataReady(JsonArray array, @RAW_DATA_TYPE int type, int dir) {
        if (mOnRawDataReadyListener != null) {
            try {
                mOnRawDataReadyListener.apply(array, type, dir);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Requests every related preview id, not just the missing ones. Each parsed article is
     * appended both to the source article's related list and to the returned list. Items that fail
     * to parse are logged and skipped. No network check is made here.
     */
    public Single<List<Article>> getSimilarStories(Article article) {
        Set<String> ids = new HashSet<>();
        for (RelatedArticle relatedArticle : article.getRelatedArticlePreviews()) {
            ids.add(relatedArticle.getId());
        }
        return createBaseGetItemsRequest(ids, getItemsRequestParams()).map(jsonElement -> {
            JsonElement articlesJson = jsonElement.getAsJsonObject().get("Articles");
            List<Article> similarStories = new ArrayList<>();
            if (articlesJson != null && articlesJson.isJsonArray()) {
                JsonArray articles = articlesJson.getAsJsonArray();
                for (JsonElement item : articles) {
                    try {
                        Article loadedArticle = LoaderFromJson.parse(item.getAsJsonObject());
                        article.getRelatedArticles().add(loadedArticle);
                        similarStories.add(loadedArticle);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            }
            return similarStories;
        });
    }

    /**
     * Runs every post-processor on each article card, then gathers the ids of related previews
     * that the article reports as missed. A request is made only when some id is missing and the
     * network is available. Both paths emit the same data list, which is changed in place when the
     * request succeeds.
     */
    protected Observable<List<FlowBlock>> onDataReady(List<FlowBlock> data) {
        Set<String> ids = new HashSet<>();
        // Run post-processors and collect ids of missing related articles
        for (FlowBlock flowBlock : data) {
            if (flowBlock instanceof ArticleCardView) {
                Article article = ((ArticleCardView) flowBlock).getArticle();
                for (ArticlePostProcessor postProcessor : mArticlePostProcessors) {
                    postProcessor.process(article);
                }
                if (article.getRelatedArticles() != null) {
                    for (RelatedArticle relatedArticle : article.getRelatedArticlePreviews()) {
                        if (article.isRelatedArticleMissed(relatedArticle)) {
                            ids.add(relatedArticle.getId());
                        }
                    }
                }
            }
        }
        return !ids.isEmpty() && NetworkConnectionManager.isNetworkAvailable() ? createBaseGetItemsRequest(ids, getItemsRequestParams())
                .map(json -> {
                    JsonElement articlesJson = json.getAsJsonObject().get("Articles");
                    if (articlesJson != null && articlesJson.isJsonArray()) {
                        JsonArray articlesArray = articlesJson.getAsJsonArray();

                        // The listener gets the Articles array with direction 1 before parsing,
                        // even when the array is empty.
                        onRawDataReady(articlesArray, RAW_DATA_TYPE_RELATED_STORIES, 1);

                        if (articlesArray.size() > 0) {
                            HashMap<String, Article> articlesMap = new HashMap<>(articlesArray.size());
                            for (JsonElement item : articlesArray) {
                                try {
                                    // A bad item is logged and left out of the map, so its
                                    // previews stay unfilled.
                                    articlesMap.put(item.getAsJsonObject().get("Id").getAsString(), LoaderFromJson.parse(item.getAsJsonObject()));
                                } catch (Exception e) {
                                    Timber.e(e);
                                }
                            }

                            for (FlowBlock flowBlock : data) {
                                if (flowBlock instanceof ArticleCardView) {
                                    Article article = ((ArticleCardView) flowBlock).getArticle();
                                    if (article.getRelatedArticles() != null) {
                                        for (RelatedArticle relatedArticle : article.getRelatedArticlePreviews()) {
                                            // An Article parsed once is shared by every card whose
                                            // previews name its id. Each fill resets its display
                                            // section, so with shared ids the last card processed
                                            // decides it.
                                            if (articlesMap.containsKey(relatedArticle.getId())) {
                                                Article relatedLoadedArticle = articlesMap.get(relatedArticle.getId());
                                                if (relatedLoadedArticle != null) {
                                                    relatedLoadedArticle.setDisplaySection(relatedArticle.getDisplaySection());
                                                    ((ArticleCardView) flowBlock).getArticle().getRelatedArticles().add(relatedLoadedArticle);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                    return data;
                })
                .toObservable()
                : Observable.just(data);
    }

    /**
     * Builds one block per JSON object with a single FlowBlockFactory. Null results are dropped.
     * Any Throwable from the factory is logged as a warning and skips only that item.
     * getAsJsonObject runs outside the try, so a non-object element fails the whole Single.
     */
    protected Single<List<FlowBlock>> convertToFlowObjects(Single<JsonArray> dataSingle) {
        FlowBlockFactory flowBlockFactory = new FlowBlockFactory();
        return dataSingle.map(array -> {
            List<JsonElement> list = new ArrayList<>(array.size());
            for (JsonElement item : array) {
                list.add(item);
            }

            List<FlowBlock> blocks = new ArrayList<>(array.size());
            for (JsonElement json : list) {
                JsonObject jsonObject = json.getAsJsonObject();
                try {
                    FlowBlock block = flowBlockFactory.createFlowObject(jsonObject);
                    if (block != null) {
                        blocks.add(block);
                    }
                } catch (Throwable e) {
                    Timber.tag("DataProvider").w(e);
                }
            }
            return blocks;
        });
    }

    /**
     * Writes "language" into the given map, possibly as null, before calling ArticleService with
     * the subclass's view type.
     */
    protected Single<JsonElement> createBaseGetItemsRequest(Set<String> ids, HashMap<String, String> params) {
        params.put("language", mTranslationIso);
        return ArticleService.getArticles(mService, ids, getViewType(), params);
    }

    /**
     * Swaps in updateArticle wherever the long id matches, in both lists, and replaces matching
     * cards with new ArticleCardView objects. The articles listener is not notified.
     */
    public void updateLoadedArticle(Article updateArticle) {
        mLoadedArticles.replaceAll(article -> article.getLongArticleId().equals(updateArticle.mLongArticleId) ? updateArticle : article);
        mLoadedData.replaceAll(flowBlock ->
                flowBlock instanceof ArticleCardView && ((ArticleCardView) flowBlock).getArticle().getLongArticleId().equals(updateArticle.mLongArticleId) ?
                        new ArticleCardView(updateArticle) :
                        flowBlock);
    }

    /**
     * Final, so every translation change restarts paging through the subclass's reset. The loaded
     * lists are kept; showOriginal clears them first.
     */
    public final void setTranslation(String iso) {
        mTranslationIso = iso;
        reset();
    }

    public String getTranslationIso() {
        return mTranslationIso;
    }

    protected abstract String getViewType();

    /**
     * Empties both lists, then drops the translation and resets paging. The articles listener is
     * not told that the list is now empty.
     */
    public void showOriginal() {
        resetData();
        setTranslation(null);
    }

    public void resetData() {
        mLoadedData.clear();
        mLoadedArticles.clear();
    }

    public Service getService() {
        return mService;
    }

    public void setService(Service service) {
        mService = service;
    }

    /**
     * Does nothing in this class. It is public and non-final, so a subclass may override it.
     */
    public void clear() {

    }
}
