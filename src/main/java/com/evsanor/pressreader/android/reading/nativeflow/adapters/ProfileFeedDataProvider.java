/*
 * Loads a user profile's feed page by page and fills in missing article images. getData requests
 * the feed for profileId with the verification flag and tailToken, and keeps the returned "Token"
 * for the next page. An empty "FeedItems" array sets atEnd and emits only an EndOfStreamView. When
 * online, onDataReady then walks the article cards. Each card without a top image gets the best
 * image chosen by the injected layout manager, and a Glide preload starts for that image.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.graphics.glide.ArticleImageLoaderFactory;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.net.UserService;
import com.evsanor.pressreader.android.core.usermodel.SimpleUserProfile;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.EndOfStreamView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * DataProvider for getting the feed of a profile
 */
public class ProfileFeedDataProvider extends AbstractDataProvider {

    /**
     * Set by the inject call in the constructor, so it is null until that call returns.
     */
    @Inject
    @Named("BackgroundLayoutManager")
    ArticlePreviewLayoutManager mLayoutManager;
    private SimpleUserProfile mProfile;
    private final boolean mEnableProfileVerification;

    public ProfileFeedDataProvider(Service service, SimpleUserProfile profile, boolean enableProfileVerification) {
        super(service);
        mProfile = profile;
        mEnableProfileVerification = enableProfileVerification;
        // Injection must run here so that mLayoutManager is set before onDataReady can use it.
        ServiceLocator.getInstance().getServiceComponent().inject(this);
    }

    @Override
    protected Observable<List<FlowBlock>> getData() {
        return UserService.getFeed(mProfile.profileId, null, mEnableProfileVerification, tailToken, PAGE_SIZE)
            .retry(3)
            .observeOn(Schedulers.computation())
            .flatMap(jsonElement -> {
                JsonObject root = jsonElement.getAsJsonObject();
                if (root.has("FeedItems")) {
                    JsonElement jsonElements = root.get("FeedItems");
                    if (jsonElements.isJsonArray()) {
                        JsonArray articles = jsonElements.getAsJsonArray();
                        if (articles.size() == 0) {
                            atEnd = true;

                            List<FlowBlock> stub = new ArrayList<>();
                            stub.add(new EndOfStreamView());
                            return Single.just(stub);
                        } else {
                            tailToken = root.get("Token").getAsString();
                            // getItemsRequestParams adds socialProfileId to the request that turns
                            // these items into flow blocks.
                            return convertToFlowObjectList(articles, getItemsRequestParams());
                        }
                    }
                }

                return Single.error(new IOException("Something went wrong"));
            }).toObservable();
    }

    @Override
    protected Observable<List<FlowBlock>> onDataReady(final List<FlowBlock> list) {
        return super.onDataReady(list).flatMap(strings -> {
            // Offline, the list passes through unchanged, with no image lookup and no preload.
            if (!NetworkConnectionManager.isNetworkAvailable()) {
                return Observable.just(strings);
            }
            // Because of subscribeOn, the callable runs on the Android main thread. It changes the
            // articles held in list, the caller's list, but returns strings, the result of
            // super.onDataReady.
            return Observable.fromCallable(() -> {

                for (FlowBlock block : list) {
                    if (block instanceof ArticleCardView) {
                        Article article = ((ArticleCardView) block).getArticle();
                        // Articles that already have a top image are left alone, and only a
                        // non-null image found by the layout manager is set.
                        if (article.getTopImage() == null) {
                            Image image = mLayoutManager.findBestImage(article);
                            if (image != null) {
                                article.setTopImage(image);
                                // preload only warms Glide's cache and is not awaited, so the list
                                // is emitted before the images finish loading.
                                Glide.with(ServiceLocator.getInstance().getContext())
                                    .load(ArticleImageLoaderFactory.createOnlineLoader(image))
                                    .preload();
                            }

                        }
                    }
                }

                return strings;
            }).subscribeOn(AndroidSchedulers.mainThread());
        });
    }

    @Override
    protected String getViewType() {
        return "profile";
    }

    @Override
    protected HashMap<String, String> getItemsRequestParams() {
        // Double-brace initialisation builds an anonymous HashMap subclass that holds a reference
        // to this provider. A new one-entry map is made on every call.
        return new HashMap<String, String>() {{
            put("socialProfileId", mProfile.profileId);
        }};
    }

    @Override
    public String getTitle() {
        return mProfile.nickname;
    }
}
