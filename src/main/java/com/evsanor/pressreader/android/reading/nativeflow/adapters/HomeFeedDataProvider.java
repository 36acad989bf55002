/*
 * Builds the home-feed reading stream as lists of flow blocks, paging in both directions with
 * server tokens and falling back to an on-disk JSON cache when offline. getData picks between the
 * cache and the network. Network responses go through convertToFlowObjectList, which fills in
 * missing article data and appends the raw items to the cache. convertToFlowObjects then turns
 * them into blocks and inserts section headers and continue markers. The left and right tokens,
 * end flags and edge sections are shared state that each page both reads and updates, so pages
 * must be processed one at a time. reset clears this paging state.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.graphics.glide.ArticleImageLoaderFactory;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.layout.RelatedArticle;
import com.evsanor.pressreader.android.core.layout.article.LoaderFromJson;
import com.evsanor.pressreader.android.core.net.HomeFeedService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.AdBlock;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.EndOfStreamView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlockFactory;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.HomefeedSectionContinue;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.HomefeedSectionView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.RecommendedBlock;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;
import com.evsanor.pressreader.android.utils.file.FileUtil;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

public class HomeFeedDataProvider extends TwoWayDataProvider {

    /**
     * Private app file that holds the JSON array of raw feed items; new items are added to the
     * front or back depending on paging direction.
     */
    protected final static String HOME_FEED_DATA_CACHE = "homefeed_cache";
    /**
     * Private app file that holds a JSON array of full related-story articles, keyed by their "Id"
     * when read back.
     */
    protected final static String RELATED_STORIES_DATA_CACHE = "related_stories_cache";

    /**
     * Article id sent with the feed requests until the first successful online response, which
     * sets it to null.
     */
    public String mInjectArticleId;

    /**
     * Paging cursor for loading earlier items, taken from the response meta "firstToken".
     */
    private String mLeftToken;
    /**
     * Paging cursor for loading later items, taken from "lastToken" and also saved to user
     * settings so a later session can resume from the cache.
     */
    private String mRightToken;

    protected boolean mLeftEnd;
    protected boolean mRightEnd;

    /**
     * Section of the item at the current top edge of the stream, used to decide where headers go
     * when paging left.
     */
    private HomeFeedSection mLastSectionLeft;
    /**
     * Section of the item at the current bottom edge, or null when that item had no section.
     */
    private HomeFeedSection mLastSectionRight;

    /**
     * First section met while paging right; paging left never emits a header equal to it, because
     * that header is already shown at the top.
     */
    private HomeFeedSection mTop;

    /**
     * Set once cached items have actually been read, so isAtEnd can stop offline paging.
     */
    private boolean mIsCacheLoaded;

    @Inject
    @Named("BackgroundLayoutManager")
    ArticlePreviewLayoutManager mLayoutManager;

    /**
     * The base class gets the primary service, and injection runs last so mLayoutManager is ready
     * before any data is requested.
     */
    public HomeFeedDataProvider(String articleId) {
        super(ServiceLocator.getInstance().getServiceManager().getPrimaryService());
        mInjectArticleId = articleId;
        ServiceLocator.getInstance().getServiceComponent().inject(this);
    }

    /**
     * Checks only the home-feed cache file; the related-stories file is not considered.
     */
    public static boolean isCacheExists() {
        File file = ServiceLocator.getInstance().getContext().getFileStreamPath(HOME_FEED_DATA_CACHE);
        return file.exists();
    }

    @Override
    protected Observable<List<FlowBlock>> getData() {
        return getData(1, mRightToken, false);
    }

    @Override
    public Observable<List<FlowBlock>> getDataPrevious() {
        return getData(-1, mLeftToken, false);
    }

    /**
     * Offline, pages always come from the cache. On the first online load with a saved token, the
     * token is checked first: if it is still valid, the cached stream is shown and marked as
     * having no more items to the right. If it is invalid or the check fails, the cache is wiped
     * and the feed starts fresh from an empty token. Otherwise the request goes straight to the
     * network with the given token.
     */
    protected Observable<List<FlowBlock>> getData(final int direction, final String token, final boolean forceReload) {
        if (!NetworkConnectionManager.isNetworkAvailable()) { // if offline load data from cache
            return loadDataFromCache(direction);
        }

        if (mLoadedData.isEmpty()) {
            String homeFeedToken = ServiceLocator.getInstance().getUserSettings().getLastSavedHomeFeedToken();

            if (homeFeedToken != null) {
                return HomeFeedService.checkTokenIsValid(direction, homeFeedToken, mInjectArticleId, forceReload)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .onErrorReturn(throwable -> JsonNull.INSTANCE)
                        .flatMapObservable(element -> {
                            if (element == JsonNull.INSTANCE) {
                                clearCache();
                                return getDataOnline(direction, "", forceReload);
                            } else {
                                this.mRightToken = homeFeedToken;
                                this.mRightEnd = true;
                                return loadDataFromCache(direction)
                                        .onErrorResumeNext(throwable -> {
                                            this.mRightToken = null;
                                            ServiceLocator.getInstance().getUserSettings().saveHomeFeedToken(null);
                                            return getData(direction, token, forceReload);
                                        });
                            }
                        });
            }
        }

        return getDataOnline(direction, token, forceReload);
    }

    /**
     * Deletes both cache files and the in-memory pages. The saved token becomes an empty string
     * rather than null.
     */
    private void clearCache() {
        Context context = ServiceLocator.getInstance().getContext();
        context.deleteFile(HOME_FEED_DATA_CACHE);
        context.deleteFile(RELATED_STORIES_DATA_CACHE);

        ServiceLocator.getInstance().getUserSettings().saveHomeFeedToken("");
        mLoadedData.clear();
        mLoadedArticles.clear();
    }

    /**
     * Reads both cache files, converts the items, and attaches the related stories to the article
     * cards. mIsCacheLoaded is set inside the callable, so it becomes true only once the items are
     * actually read.
     */
    private Observable<List<FlowBlock>> loadDataFromCache(int direction) {
        return loadFromCache()
                .observeOn(Schedulers.computation())
                .flatMapObservable(element -> convertLocalToFlowObjects(direction,
                        Single.fromCallable(() -> {
                            mIsCacheLoaded = true;
                            return element.getAsJsonObject().get("items").getAsJsonArray();
                        }),
                        element.getAsJsonObject().get("relatedStories").getAsJsonArray())
                        .toObservable());
    }

    /**
     * Fetches one page in the given direction. A failed request is resubscribed up to three more
     * times before falling through to onErrorReturn.
     */
    private Observable<List<FlowBlock>> getDataOnline(final int direction,
                                                      final String token,
                                                      final boolean forceReload) {
        return HomeFeedService.getFeed(direction, token, mInjectArticleId, forceReload)
                .retry(3)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMapObservable(element -> {
                    mInjectArticleId = null;
                    final JsonObject feedResponse = element.getAsJsonObject();
                    JsonObject meta = feedResponse.getAsJsonObject("meta");
                    // The left token is overwritten only on the first page or when paging left, so
                    // loading to the right does not move the left cursor.
                    if ((mLeftToken == null || direction == -1) &&
                            meta.has("firstToken") && !meta.get("firstToken").isJsonNull()) {
                        mLeftToken = meta.get("firstToken").getAsString();
                    }
                    if ((mRightToken == null || direction == 1) &&
                            meta.has("lastToken") && !meta.get("lastToken").isJsonNull()) {
                        mRightToken = meta.get("lastToken").getAsString();
                        ServiceLocator.getInstance().getUserSettings().saveHomeFeedToken(mRightToken);
                    }
                    JsonArray items = feedResponse.getAsJsonArray("items");

                    // An empty page marks that direction as finished and ends it with an
                    // EndOfStreamView. When the last right-hand section is of type 7, 6, 4 or 0, a
                    // continue marker for it goes before the end view.
                    if (items.size() > 0) {
                        return convertToFlowObjectList(direction, items).toObservable();
                    } else {
                        if (direction == 1) {
                            mRightEnd = true;
                        } else {
                            mLeftEnd = true;
                        }
                        List<FlowBlock> endOfList = new ArrayList<>();
                        if (mLastSectionRight != null &&
                                (mLastSectionRight.getType() == 7 ||
                                        mLastSectionRight.getType() == 6 ||
                                        mLastSectionRight.getType() == 4 ||
                                        mLastSectionRight.getType() == 0)) {
                            endOfList.add(new HomefeedSectionContinue(mLastSectionRight));
                        }
                        endOfList.add(new EndOfStreamView());
                        return Observable.just(endOfList);
                    }
                })
                .onErrorReturn(throwable -> {
                    Timber.tag("HomeFeedProvider").w(throwable);
                    if (direction == 1) {
                        this.mRightEnd = true;
                    } else {
                        this.mLeftEnd = true;
                    }
                    List<FlowBlock> endOfList = new ArrayList<>();
                    endOfList.add(new EndOfStreamView());
                    return endOfList;
                });
    }

    /**
     * Feed items of type 1 with no "data" need their article bodies fetched. Their ids go into one
     * items request, and each returned article is attached by matching its "Id" to the item's
     * "id". Items whose article isn't returned keep no data. The completed array is cached and
     * then converted. When no item needs fetching, no request is made.
     */
    private Single<List<FlowBlock>> convertToFlowObjectList(int direction, final JsonArray itemsJsonArray) {
        HashSet<String> articleIds = new HashSet<>();
        for (JsonElement jsonElement : itemsJsonArray) {
            JsonObject item = jsonElement.getAsJsonObject();
            String id = item.get("id").getAsString();
            if (item.get("type").getAsInt() == 1 &&
                    (item.get("data") == null || item.get("data").isJsonNull())) {
                articleIds.add(id);
            }
        }
        Single<JsonArray> items;
        if (articleIds.size() == 0) {
            items = Single.fromCallable(() -> {
                // The third argument 0 selects the home-feed cache file in cache().
                onRawDataReady(itemsJsonArray, direction, 0);
                return itemsJsonArray;
            });
        } else {
            items = createBaseGetItemsRequest(articleIds, getItemsRequestParams())
                    .observeOn(Schedulers.computation())
                    .map(responseItems -> {
                        final JsonElement articles = responseItems.getAsJsonObject().get("Articles");
                        if (articles != null && articles.isJsonArray()) {
                            JsonArray articlesArray = articles.getAsJsonArray();
                            if (articlesArray.size() > 0) {
                                HashMap<String, JsonElement> articlesMap = new HashMap<>(articlesArray.size());
                                for (JsonElement articleElement : articlesArray) {
                                    String longId = articleElement.getAsJsonObject().get("Id").getAsString();
                                    articlesMap.put(longId, articleElement);
                                }

                                JsonObject item;
                                String id;
                                int type;
                                JsonElement data;
                                for (JsonElement jsonElement : itemsJsonArray) {
                                    item = jsonElement.getAsJsonObject();
                                    id = item.get("id").getAsString();
                                    type = item.get("type").getAsInt();
                                    data = item.get("data");
                                    if (type == 1 && (data == null || data.isJsonNull()) && articlesMap.containsKey(id)) {
                                        item.add("data", articlesMap.get(id));
                                    }
                                }
                            }
                        }
                        onRawDataReady(itemsJsonArray, direction, 0);
                        return itemsJsonArray;
                    });
        }

        return convertToFlowObjects(direction, items);
    }

    /**
     * After the usual conversion, parses the cached related stories into articles by Id and skips
     * any that fail to parse. Each article card's related previews then get the matching full
     * articles, with the preview's display section copied over. Cards receive a new config only
     * when there is at least one related story.
     */
    protected Single<List<FlowBlock>> convertLocalToFlowObjects(int direction,
                                                                Single<JsonArray> single,
                                                                JsonArray relatedStories) {
        return convertToFlowObjects(direction, single)
                .map(flowBlocks -> {
                    if (relatedStories.size() > 0) {
                        HashMap<String, Article> articles = new HashMap<>(relatedStories.size());
                        for (JsonElement relatedStory : relatedStories) {
                            try {
                                articles.put(
                                        relatedStory.getAsJsonObject().get("Id").getAsString(),
                                        LoaderFromJson.parse(relatedStory.getAsJsonObject()));
                            } catch (Exception e) {
                                Timber.e(e);
                            }
                        }

                        for (FlowBlock flowBlock : flowBlocks) {
                            if (flowBlock instanceof ArticleCardView) {
                                ArticleCardView acv = (ArticleCardView) flowBlock;
                                if (acv.getArticle().getRelatedArticles() != null) {
                                    for (RelatedArticle relatedArticle : acv.getArticle().getRelatedArticlePreviews()) {
                                        if (articles.containsKey(relatedArticle.getId())) {
                                            Article article = articles.get(relatedArticle.getId());
                                            if (article != null) {
                                                article.setDisplaySection(relatedArticle.getDisplaySection());
                                                acv.getArticle().getRelatedArticles().add(article);
                                            }
                                        }
                                    }
                                }
                                acv.setConfig(new ArticleCardView.Config(
                                        false, false, false, false,
                                        true, true, true));
                            }
                        }
                    }
                    return flowBlocks;
                });
    }

    /**
     * Turns raw items into blocks and inserts section headers and continue markers. A right page
     * is walked in order and appended. A left page is walked backwards, with each block inserted
     * at index 0. For example, items [a,b,c] paged left are visited c,b,a, and the final list is
     * still a,b,c. While walking backwards, a change of section emits the header of the section
     * seen just before, so the header lands in front of that section's run.
     */
    protected Single<List<FlowBlock>> convertToFlowObjects(int direction, Single<JsonArray> single) {
        FlowBlockFactory factory = new FlowBlockFactory();
        return single
                .map(items -> {
                    List<JsonElement> rightDirection = new ArrayList<>(items.size());
                    for (JsonElement jsonElement : items) {
                        if (direction == 1) {
                            rightDirection.add(jsonElement);
                        } else {
                            rightDirection.add(0, jsonElement);
                        }
                    }

                    List<FlowBlock> flowBlockList = new ArrayList<>(items.size());
                    for (JsonElement jsonElement : rightDirection) {
                        try {
                            final JsonObject item = jsonElement.getAsJsonObject();
                            final JsonElement sectionData = item.get("section");

                            FlowBlock flowBlock = factory.createFlowObject(item);
                            if (flowBlock instanceof AdBlock) {
                                // Ads are dropped offline before any section tracking, so a
                                // skipped ad doesn't change the edge sections.
                                if (!NetworkConnectionManager.isNetworkAvailable()) {
                                    continue;
                                }
                            }

                            HomeFeedSection section = null;
                            if (sectionData != null && !sectionData.isJsonNull()) {
                                HomeFeedSection curSection = new HomeFeedSection(sectionData.getAsJsonObject());
                                if (flowBlock instanceof ArticleCardView) {
                                    ((ArticleCardView) flowBlock).getArticle()
                                            .setDisplaySection(curSection);
                                }
                                // Paging right: when the section changes, a header for the new
                                // section is emitted. A continue marker is emitted first when the
                                // previous section is of type 7, 6, 4 or 0. mLastSectionLeft is
                                // seeded from the first section so that a later left page can
                                // compare against it.
                                if (direction == 1) {
                                    if (!curSection.equals(mLastSectionRight)) {
                                        if (mTop == null) {
                                            mTop = curSection;
                                        }
                                        section = curSection;
                                        // add continue with previous section
                                        if (mLastSectionRight != null &&
                                                (mLastSectionRight.getType() == 7 ||
                                                        mLastSectionRight.getType() == 6 ||
                                                        mLastSectionRight.getType() == 4 ||
                                                        mLastSectionRight.getType() == 0)) {
                                            flowBlockList.add(new HomefeedSectionContinue(mLastSectionRight));
                                        }
                                    }
                                    mLastSectionRight = curSection;
                                    if (mLastSectionLeft == null) {
                                        mLastSectionLeft = curSection;
                                    }
                                } else {
                                    // Paging left: on a section change, the header belongs to the
                                    // section being left behind, which is the later one in reading
                                    // order, and mLastSectionLeft moves to the new section.
                                    if (!curSection.equals(mLastSectionLeft)) {
                                        section = mLastSectionLeft;
                                        mLastSectionLeft = curSection;
                                    }
                                }
                            } else {
                                // An item with no section breaks the current run. When paging
                                // right, a recommended block first closes it with a continue
                                // marker for the last section.
                                if (direction == 1) {
                                    if (flowBlock instanceof RecommendedBlock) {
                                        flowBlockList.add(new HomefeedSectionContinue(mLastSectionRight));
                                    }
                                    mLastSectionRight = null;
                                } else {
                                    mLastSectionLeft = null;
                                }
                            }

                            if (direction == 1) {
                                if (section != null && section.isDisplayable()) {
                                    flowBlockList.add(new HomefeedSectionView(section));
                                }
                                flowBlockList.add(flowBlock);
                            } else {
                                if (section != null && section.isDisplayable()) {
                                    // Skipping mTop avoids repeating the header already shown
                                    // above the first right-hand section.
                                    if (!section.equals(mTop)) {
                                        flowBlockList.add(0, new HomefeedSectionView(section));
                                    }
                                    if (mLastSectionLeft != null &&
                                            (mLastSectionLeft.getType() == 7 ||
                                                    mLastSectionLeft.getType() == 6 ||
                                                    mLastSectionLeft.getType() == 4 ||
                                                    mLastSectionLeft.getType() == 0)) {
                                        flowBlockList.add(0, new HomefeedSectionContinue(mLastSectionLeft));
                                    }
                                }
                                flowBlockList.add(0, flowBlock);
                            }
                        } catch (Throwable t) { // skip unknown items
                            Timber.tag("HomeFeed").w(t);
                        }
                    }
                    return flowBlockList;
                });
    }

    /**
     * Returns an object with "items" from the home-feed cache and "relatedStories" from the
     * related file, or an empty array when that file is absent. A missing home-feed file makes
     * openFileInput throw, so the Single fails; getData relies on that failure to switch to the
     * network.
     */
    protected Single<JsonElement> loadFromCache() {
        return Single.fromCallable(() -> {
            StringBuilder content;
            StringBuilder relatedStories = null;
            Context context = ServiceLocator.getInstance().getContext();
            FileInputStream fileInputStream = context.openFileInput(HOME_FEED_DATA_CACHE);
            content = FileUtil.readStream(fileInputStream);

            File relatedStoriesFile = context.getFileStreamPath(RELATED_STORIES_DATA_CACHE);
            if (relatedStoriesFile != null && relatedStoriesFile.exists()) {
                FileInputStream relatedStoriesInputStream = context.openFileInput(RELATED_STORIES_DATA_CACHE);
                relatedStories = FileUtil.readStream(relatedStoriesInputStream);
            }

            JsonElement result = new JsonParser().parse(content.toString());
            JsonObject root = new JsonObject();
            root.add("items", result.getAsJsonArray());

            if (relatedStories != null) {
                JsonElement relatedStoriesElement = new JsonParser().parse(relatedStories.toString());
                root.add("relatedStories", relatedStoriesElement.getAsJsonArray());
            } else {
                root.add("relatedStories", new JsonArray());
            }

            return root;
        });
    }

    @Override
    protected void onRawDataReady(JsonArray articlesArray, int direction, int pageCount) {
        try {
            cache(articlesArray, direction, pageCount);
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    @Override
    protected Observable<List<FlowBlock>> onDataReady(List<FlowBlock> list) {
        return super.onDataReady(list)
                .flatMap(result -> {
                    if (!NetworkConnectionManager.isNetworkAvailable()) {
                        return Observable.just(result); // we're offline
                    }

                    return Observable
                            .fromCallable(() -> {
                                // Save cover images to cache.
                                for (FlowBlock flowBlock : list) {
                                    if (flowBlock instanceof ArticleCardView) {
                                        Article article = ((ArticleCardView) flowBlock).getArticle();

                                        if (article.getTopImage() == null) {
                                            Image cover = mLayoutManager.findBestImage(article);
                                            if (cover != null) {
                                                article.setTopImage(cover);

                                                Glide.with(ServiceLocator.getInstance().getContext())
                                                        .load(ArticleImageLoaderFactory.createOnlineLoader(cover))
                                                        .preload();
                                            }
                                        }

                                    }
                                }
                                return result;
                            })
                            .subscribeOn(AndroidSchedulers.mainThread());
                });
    }

    /**
     * Merges a page into a cache file. type 0 picks the home-feed file and any other value picks
     * the related-stories file. A right page is appended after the stored items and a left page is
     * placed before them. For example, stored [x,y] plus a left page [a] gives [a,x,y]. When the
     * file can't be opened, the page alone is written. The whole array is rewritten each time.
     */
    protected void cache(JsonArray articlesArray, int direction, int type) throws IOException {
        String fileName = type == 0 ? HOME_FEED_DATA_CACHE : RELATED_STORIES_DATA_CACHE;

        Context context = ServiceLocator.getInstance().getContext();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = context.openFileInput(fileName);
        } catch (Exception e) {
            Timber.e(e);
        }

        JsonArray updatedJson = new JsonArray();
        if (fileInputStream != null) {
            StringBuilder content = FileUtil.readStream(fileInputStream);

            JsonArray srcJson = new JsonParser()
                    .parse(content.toString())
                    .getAsJsonArray();
            if (direction == 1) {
                // The new items are appended to srcJson, which is then copied into the still-empty
                // updatedJson below, so the result is old items followed by new ones.
                srcJson.addAll(articlesArray);
            } else {
                updatedJson = new JsonArray();
                updatedJson.addAll(articlesArray);
            }
            updatedJson.addAll(srcJson);
        } else {
            updatedJson.addAll(articlesArray);
        }

        FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        fileOutputStream.write(updatedJson.toString().getBytes());
        fileOutputStream.close();
    }

    @Override
    public boolean isAtEnd() {
        // Offline, the stream ends once the cache has been read; online, it ends only when the
        // right side is exhausted.
        return (!NetworkConnectionManager.isNetworkAvailable() && mIsCacheLoaded) || mRightEnd;
    }

    @Override
    public boolean isAtBeginning() {
        // Offline there is never anything to load to the left, because the cache is read as a
        // whole.
        return !NetworkConnectionManager.isNetworkAvailable() || mLeftEnd;
    }

    @Override
    public void reset() {
        mLeftEnd = false;
        mRightEnd = false;
        mLeftToken = null;
        mRightToken = null;
        mLastSectionLeft = null;
        mLastSectionRight = null;
        mTop = null;
    }

    @Override
    protected String getViewType() {
        return "topnews";
    }

    @Override
    protected HashMap<String, String> getItemsRequestParams() {
        return new HashMap<String, String>() {
            {
                put("comment", "LatestByAll");
            }
        };
    }

    /**
     * Both cursors start at the same token, so the first load in either direction continues from
     * that point. Returns this so it can be chained after the constructor.
     */
    public HomeFeedDataProvider setStartToken(String token) {
        mLeftToken = token;
        mRightToken = token;
        return this;
    }
}
