/*
 * Lists articles similar to one given article, paging by item offset instead of by token. Each
 * getData call asks the primary service for PAGE_SIZE items after mSkipItems, then advances the
 * offset by the number received. An empty "Items" array sets atEnd and emits only an
 * EndOfStreamView. On the first page, a trimmed copy of the source article goes in front of the
 * results as a two-span anchor card.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.net.HomeFeedService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.EndOfStreamView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock;
import com.evsanor.pressreader.android.reading.nativeflow.vm.ArticleViewBlock;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimilarArticlesDataProvider extends AbstractDataProvider implements Cloneable {

    private Article mArticle;

    /**
     * Count of similar items already loaded. Zero means the next request is for the first page.
     */
    private int mSkipItems;

    public SimilarArticlesDataProvider(Article article) {
        // Always uses the primary service rather than a service passed in.
        super(ServiceLocator.getInstance().getServiceManager().getPrimaryService());
        mArticle = article;
    }

    @Override
    protected Observable<List<FlowBlock>> getData() {
        return HomeFeedService.getSimilarArticles(mService, mSkipItems, PAGE_SIZE, mArticle.getLongArticleId())
            .retry(3)
            .observeOn(Schedulers.computation())
            .flatMap(jsonElement -> {
                JsonObject root = jsonElement.getAsJsonObject();
                if (root.has("Items")) {
                    JsonElement jsonElements = root.get("Items");
                    if (jsonElements.isJsonArray()) {
                        JsonArray articles = jsonElements.getAsJsonArray();
                        if (articles.size() == 0) {
                            atEnd = true;

                            List<FlowBlock> stub = new ArrayList<>();
                            stub.add(new EndOfStreamView());
                            return Single.just(stub);
                        } else {

                            // Read before the increment below, because the success callback runs
                            // later and must still know whether this was the first page.
                            boolean isFirstPage = mSkipItems == 0;

                            // The skip grows by the page size; for example, after a
                            // first page of 20 items the next request skips 20.
                            mSkipItems += articles.size();

                            return convertToFlowObjectList(articles).doOnSuccess(flowBlocks -> {
                                // the first page starts with a compact card of the source article
                                if (isFirstPage) {
                                    // The header uses a clone with its related articles cleared
                                    // and its similar count set to 0. getTitle keeps reading
                                    // mSimilarsCount from mArticle.
                                    Article copy = mArticle.clone();
                                    copy.clearRelatedArticles();
                                    copy.mSimilarsCount = 0;

                                    ArticleCardView headerView = new ArticleCardView(copy);
                                    headerView.setSpanSize(2);
                                    headerView.setPreferredViewType(ArticleViewBlock.TYPE_ARTICLE_ANCHOR);
                                    // Inserting at index 0 means the first page holds one more
                                    // block than the items received, for example 14 blocks for 13
                                    // items. mSkipItems still counts only the 13.
                                    flowBlocks.add(0, headerView);
                                }
                            });
                        }
                    }
                }

                return Single.error(new IOException("Something went wrong"));
            })
            .toObservable();
    }

    @Override
    protected String getViewType() {
        return "profile";
    }

    @Override
    public String getTitle() {
        // A null article gives a count of 0 in the formatted title.
        int similarCount = mArticle != null ? mArticle.mSimilarsCount : 0;
        return ServiceLocator.getInstance()
            .getContext()
            .getString(R.string.similar_stories, similarCount);
    }


}
