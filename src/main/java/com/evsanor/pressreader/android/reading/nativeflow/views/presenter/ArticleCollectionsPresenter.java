/*
 * Applies the collections presenter to a single article. The selection check is left to the
 * article itself. Saving sends a remove request for an empty set and an add request otherwise.
 * Only after the request completes are the article's collection ids replaced and an
 * ArticleBookmarkEvent posted on the RxBus.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.presenter;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.events.ArticleBookmarkEvent;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.di.ServiceInjection;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.BookmarkCollectionsAdapter;
import com.evsanor.pressreader.android.rx.RxBus;

import java.util.List;
import java.util.Set;

import io.reactivex.Completable;

/**
 * Collections of one article's bookmark.
 */
public class ArticleCollectionsPresenter extends CollectionsPresenter {

    private final Article mArticle;

    public ArticleCollectionsPresenter(Service service, Article article, JsonElement staticPanel, Set<String> bookmarkCollections) {
        super(service, staticPanel, bookmarkCollections);
        mArticle = article;
        // Fills the base class's injected mCollectionsService, which both the save requests and
        // the collection loads call.
        ServiceInjection.INSTANCE.getComponent().inject(this);
    }

    @Override
    public boolean isTheSameSelection(Set<Collection> selectedCollections) {
        return mArticle.isTheSameCollections(selectedCollections);
    }

    /**
     * An empty set deletes the article's bookmark; on success the article holds the new ids.
     */
    @Override
    public Completable saveToCollections(Set<Collection> collections) {
        Completable request = collections.isEmpty()
                ? mCollectionsService.removeFromCollections(mService, mArticle)
                : mCollectionsService.addToCollections(mService, mArticle, collections);
        // This runs only on success. On an error the article keeps its old ids and no event is
        // posted.
        return request.doOnComplete(() -> {
            Set<String> ids = Collection.extractIds(collections);
            // The set is replaced in place, so anyone holding the article's collection set sees
            // the new ids.
            mArticle.getCollections().clear();
            mArticle.getCollections().addAll(ids);
            if (ids.isEmpty()) {
                // The bookmark id is cleared only when no collection is left. Otherwise the
                // existing id is kept.
                mArticle.setBookmarkId(null);
            }
            // The event is posted after the article has been updated, so listeners read the new
            // ids.
            RxBus.getDefault().postEvent(new ArticleBookmarkEvent(mArticle));
        });
    }

    @Override
    protected BookmarkCollectionsAdapter createAdapter(List<Collection> collections) {
        return new BookmarkCollectionsAdapter(collections);
    }
}
