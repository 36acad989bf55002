/*
 * Lists one issue's articles as a single page of flow blocks, grouped under a section header each
 * time the page section changes. The articles come from the issue layout, or from translation
 * requests when a translation language is set. After one load the provider reports that it is at
 * the end until reset is called.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.IssueLayout;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.layout.article.LoaderFromJson;
import com.evsanor.pressreader.android.core.net.ArticleService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionView;
import com.evsanor.pressreader.android.rx.RetryWithDelay;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class IssueDataProvider extends DataProvider {
    final IssueLayout mIssueLayout;

    private boolean mLoaded;

    public IssueDataProvider(Service service, IssueLayout issueLayout) {
        super(service);
        mIssueLayout = issueLayout;
    }

    @Override
    protected Observable<List<FlowBlock>> getData() {
        return (mTranslationIso != null ? loadTranslation() : getLocalArticles())
                .flatMapObservable(articles -> {
                    mLoaded = true;
                    List<FlowBlock> pageBlocks = new LinkedList<>();
                    HashSet<Object> longIds = new HashSet<>();

                    String section = null;
                    String articleId;
                    Page page;
                    for (Article article : articles) {
                        page = article.getPage();
                        if (!TextUtils.equals(section, page.getSection())) {
                            section = page.getSection();
                            pageBlocks.add(new SectionView(section, page.getNumber()));
                            longIds.clear();
                        }

                        articleId = article.getBaseLongArticleId();
                        if (!longIds.contains(articleId)) {
                            pageBlocks.add(new ArticleCardView(article));
                            longIds.add(articleId);
                        }
                    }

                    return Observable.just(pageBlocks);
                });
    }

    @Override
    protected Observable<List<FlowBlock>> onDataReady(List<FlowBlock> list) {
        return Observable.just(list);
    }

    private Single<List<Article>> getLocalArticles() {
        return Single.fromCallable(mIssueLayout::getDisplayArticles);
    }

    @Override
    public boolean isAtEnd() {
        return mLoaded;
    }

    @Override
    public void reset() {
        mLoaded = false;
    }

    @Override
    protected String getViewType() {
        return "";
    }

    /**
     * Requests the translated articles in batches of 40 long keys, for example 95 keys gives
     * requests at indices 0, 40 and 80. Each batch is wrapped in RetryWithDelay(3, 2000). zip
     * waits for every batch, so one batch that keeps failing fails the whole load. Articles are
     * kept in batch order, then in response order. An article that fails to parse is replaced by
     * the issue layout's own article with the same "ArticleId".
     */
    protected Single<List<Article>> loadTranslation() {
        final List<Single<JsonElement>> list = new ArrayList<>();
        for (int index = 0; index < mIssueLayout.getArticleLongKeys().size(); index += 40) {
            HashSet<String> longIds = new HashSet<>(mIssueLayout.getLongKeysPortion(index));
            final Service service = ServiceLocator.getInstance().getServiceManager()
                    .getByNameOrDefault(mIssueLayout.getMyLibraryItem().getServiceName());
            list.add(ArticleService.getTranslatedArticles(service, longIds, mTranslationIso)
                    .retryWhen(new RetryWithDelay(3, 2000)));
        }
        return Single.zip(list, arrays -> {
            final List<Article> articles = new ArrayList<>();
            for (Object object : arrays) {
                final JsonArray jsonArticles = ((JsonElement) object).getAsJsonObject().get("Articles").getAsJsonArray();
                for (JsonElement jsonArticle : jsonArticles) {
                    try {
                        articles.add(LoaderFromJson.parse(jsonArticle.getAsJsonObject()));
                    } catch (RuntimeException e) {
                        Timber.e(e);
                        articles.add(mIssueLayout.getArticle(jsonArticle.getAsJsonObject()
                                .get("ArticleId").getAsString()));
                    }
                }
            }

            return articles;
        });
    }

    public IssueLayout getIssueLayout() {
        return mIssueLayout;
    }
}
