/*
 * Loads a home-feed category page by page from HomeFeedService, turns each JSON page into flow
 * blocks through DataProvider's conversion, and tags article cards with the section. mSkipItems
 * controls loading: getData replays the cached mLoadedData while mSkipItems is below the cache
 * size, and otherwise requests the next page from that offset. cacheData then either appends the
 * new blocks or, after a replay, just moves mSkipItems up to the cache size. Calling
 * prepareToLoadCachedChunk before getDataNext makes the next call replay the cache from the start.
 * When the network is available, onDataReady also picks and preloads a top image for articles that
 * have none.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.graphics.glide.ArticleImageLoaderFactory;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.net.HomeFeedService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.EndOfStreamView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

public class CategoryDataProvider extends AbstractDataProvider {
    private final String mCategory;
    private final String mDisplayName;
    private final String mLocale;
    private final String mCountry;
    /**
     * Display name; when the locale has a region part, " | " and the country name are appended
     * (see the constructor below).
     */
    private final String mTitle;
    private final Integer mInterestId;

    /**
     * Set by the ServiceLocator injection in the constructor, using the binding named
     * BackgroundLayoutManager. onDataReady asks it for an article's best image.
     */
    @Inject
    @Named("BackgroundLayoutManager")
    ArticlePreviewLayoutManager mLayoutManager;
    /**
     * Offset sent with the next request. It grows by the raw item count of each fetched page, and
     * is also compared with the cache size to choose between replay and fetch.
     */
    private int mSkipItems;
    private HomeFeedSection mSection;
    /**
     * Items requested per page. The five-argument constructor leaves this at 0 and mSection at
     * null.
     */
    private int mPageSize;

    /**
     * Uses the default page size of 20 from AbstractDataProvider.
     */
    public CategoryDataProvider(Service service, HomeFeedSection section, String category) {
        this(service, section, category, PAGE_SIZE);
        mSection = section;
    }

    public CategoryDataProvider(Service service, HomeFeedSection section, String category, int pageSize) {
        this(service, section.getTitle(), category, section.getLocale(), section.getInterestId());
        mSection = section;
        mPageSize = pageSize;
    }

    public CategoryDataProvider(Service service, String title, String category, String locale, Integer interestId) {
        super(service);
        // Injection has to happen here, before any getDataNext call, because onDataReady reads
        // mLayoutManager.
        ServiceLocator.getInstance().getServiceComponent().inject(this);

        mCategory = category;
        mDisplayName = title;
        mLocale = locale;
        // Example: locale "en-CA" splits into ["en", "CA"], so mCountry becomes the display name
        // of region CA in the device's default locale, and the title becomes title + " | " + that
        // name. A locale of "en", or null, keeps the plain title.
        if (locale != null) {
            String[] parts = locale.split("-");
            if (parts.length > 1) {
                mCountry  = new Locale(parts[0], parts[1]).getDisplayCountry();
                mTitle = mDisplayName + " | " + mCountry;
            } else {
                mCountry = null;
                mTitle = title;
            }
        } else {
            mCountry = null;
            mTitle = title;
        }

        mInterestId = interestId;
    }

    /**
     * Rewinds the offset to 0 so the next getData returns the whole cache instead of fetching.
     * atEnd is cleared so callers keep paging after the replay.
     */
    public void prepareToLoadCachedChunk() {
        mSkipItems = 0;
        atEnd = false;
    }

    @Override
    protected void cacheData(List<FlowBlock> result) {
        // After a fresh page, mSkipItems is at or past the cache size, so the blocks are appended.
        // After a replay it is behind, so nothing is re-added and the offset jumps to the cache
        // size. Example: with 20 cached blocks, rewinding to 0 and replaying sets the offset to
        // 20, and the next fetch asks from 20.
        if (mSkipItems >= mLoadedData.size()) {
            super.cacheData(result);
        } else {
            mSkipItems = mLoadedData.size();
        }
    }

    @Override
    protected Observable<List<FlowBlock>> getData() {
        return (mSkipItems < mLoadedData.size() ?
                Single.just(mLoadedData) :
                HomeFeedService.getCategoryArticles(mSkipItems, mPageSize, mCategory, mLocale).retry(3)
                        .observeOn(Schedulers.computation())
                        .<List<FlowBlock>>flatMap(jsonElement -> {
                            // A JSON null body counts as the end of the feed and yields an empty
                            // page.
                            if (jsonElement.isJsonNull()) {
                                atEnd = true;
                                return Single.just(new ArrayList<>());
                            }

                            JsonObject root = jsonElement.getAsJsonObject();
                            if (root.has("items") && root.get("items").isJsonArray()) {
                                JsonArray array = root.get("items").getAsJsonArray();
                                // An empty items array marks the end of the feed.
                                if (array.size() == 0) {
                                    atEnd = true;
                                    List<FlowBlock> data = new ArrayList<>();
                                    // An EndOfStreamView is added only if the cache does not
                                    // already end with one, so repeated calls at the end don't
                                    // stack markers.
                                    if (mLoadedData.isEmpty()
                                            || !(mLoadedData.get(mLoadedData.size() - 1) instanceof EndOfStreamView)) {
                                        data.add(new EndOfStreamView());
                                    }
                                    return Single.just(data);
                                }
                                // Advanced by the raw item count before conversion, so items that
                                // the factory drops still count toward the offset.
                                mSkipItems += array.size();
                                return convertToFlowObjectList(array);
                            } else {
                                // A body with no items array also sets atEnd, then fails the
                                // stream with an IOException.
                                atEnd = true;
                                return Single.error(new IOException("Something went wrong"));
                            }
                        }))
                .flatMap(flowBlocks -> {
                    // This also runs for replayed pages, so cached cards get the section set
                    // again.
                    if (mSection != null) {
                        for (FlowBlock flowBlock : flowBlocks) {
                            // Type 2 blocks are article cards
                            if (flowBlock.getType() == 2) {
                                ArticleCardView view = ((ArticleCardView) flowBlock);
                                view.getArticle().setDisplaySection(mSection);
                            }
                        }

                    }

                    return Single.just(flowBlocks);
                })
                .toObservable();
    }

    /**
     * Runs the base related-article step first. Then, only when the network is available, each
     * article card without a top image gets the layout manager's best image, preloaded through
     * Glide's online loader. Iterating data is the same as iterating flowBlocks, because the base
     * method emits the same list it received.
     */
    @Override
    protected Observable<List<FlowBlock>> onDataReady(List<FlowBlock> data) {
        return super.onDataReady(data)
                .flatMap(flowBlocks -> {
                    if (!NetworkConnectionManager.isNetworkAvailable()) {
                        return Observable.just(flowBlocks);
                    }
                    // subscribeOn puts the image selection and the Glide call on the Android main
                    // thread.
                    return Observable.fromCallable(() -> {
                        for (FlowBlock flowBlock : data) {
                            if (flowBlock instanceof ArticleCardView) {
                                Article article = ((ArticleCardView) flowBlock).getArticle();
                                if (article.getTopImage() == null) {
                                    Image topImage = mLayoutManager.findBestImage(article);
                                    if (topImage != null) {
                                        article.setTopImage(topImage);
                                        Glide.with(ServiceLocator.getInstance().getContext()).load(ArticleImageLoaderFactory.createOnlineLoader(topImage)).preload();
                                    }
                                }
                            }
                        }

                        return flowBlocks;
                    }).subscribeOn(AndroidSchedulers.mainThread());
                });
    }

    public HomeFeedSection getSection() {
        return mSection;
    }

    @Override
    protected String getViewType() {
        return "categories";
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getCountry() {
        return mCountry;
    }

    /**
     * True when an interest id was supplied.
     */
    public Boolean isInterest() {
        return mInterestId != null;
    }

    public Integer getInterestId() {
        return mInterestId;
    }
}
