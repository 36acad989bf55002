/*
 * Saves a page-set bookmark of an issue into the chosen collections. The constructor keeps a copy
 * of the starting pages, and the adapter is given the same live set, so page edits made in the
 * dialog can be compared with the copy. The unchanged-selection check and the at-least-one-page
 * check both read that shared set. Saving sends the issue, the current pages, the page set and the
 * collection ids to CollectionsService. When that completes and a page set was given, it posts an
 * added or removed event on RxBus.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.presenter;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.net.CollectionsService;
import com.evsanor.pressreader.android.di.ServiceInjection;
import com.evsanor.pressreader.android.reading.nativeflow.events.PageSetAddedEvent;
import com.evsanor.pressreader.android.reading.nativeflow.events.PageSetRemovedEvent;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet;
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.BookmarkCollectionsAdapter;
import com.evsanor.pressreader.android.rx.RxBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;

/**
 * Collections of a page-set bookmark (a set of articles of an issue). The pages can be changed in
 * the dialog: the adapter's page picker writes into the same set this presenter holds.
 */
public class PageSetCollectionsPresenter extends CollectionsPresenter {

    private final Issue mIssue;
    /**
     * Held by reference, not copied, so edits made by the caller or the adapter show up here.
     */
    private final Set<Integer> mPages;
    /**
     * Copy made at construction that never changes afterwards, so isTheSameSelection can detect
     * page edits.
     */
    private final Set<Integer> mInitialPages;
    /**
     * May be null, in which case saving posts no bus event.
     */
    private final PageSet mPageSet;

    public PageSetCollectionsPresenter(Service service, Issue issue, Set<Integer> pages, PageSet pageSet,
                                       JsonElement staticPanel, Set<String> bookmarkCollections) {
        super(service, staticPanel, bookmarkCollections);
        mIssue = issue;
        mPages = pages;
        mInitialPages = new HashSet<>(pages);
        mPageSet = pageSet;
        // Field injection happens here, after super(...) has returned, so the superclass
        // constructor runs before the injected fields are set.
        ServiceInjection.INSTANCE.getComponent().inject(this);
    }

    /**
     * Changed pages count as a changed selection for a saved page set.
     */
    @Override
    public boolean isTheSameSelection(Set<Collection> selectedCollections) {
        // Both parts must hold. For example, the same collections with pages changed from {1,2} to
        // {1,2,3} count as a changed selection.
        return super.isTheSameSelection(selectedCollections) && mInitialPages.equals(mPages);
    }

    /**
     * A page set needs at least one page.
     */
    @Override
    public boolean secondarySaveCondition() {
        return !mPages.isEmpty();
    }

    @Override
    public Completable saveToCollections(Set<Collection> collections) {
        Set<String> ids = Collection.extractIds(collections);
        // Sends the live page set as it is at the moment of saving, including edits made in the
        // dialog.
        return CollectionsService.addToCollections(mService, mIssue, mPages, mPageSet, ids)
                .doOnComplete(() -> {
                    if (mPageSet == null) {
                        return;
                    }
                    // Saving with no collections is reported as a removal. Otherwise listeners get
                    // the ids the page set now belongs to.
                    if (ids.isEmpty()) {
                        RxBus.getDefault().postEvent(new PageSetRemovedEvent(mPageSet));
                    } else {
                        RxBus.getDefault().postEvent(new PageSetAddedEvent(mPageSet, ids));
                    }
                });
    }

    @Override
    protected BookmarkCollectionsAdapter createAdapter(List<Collection> collections) {
        // Passes mPages itself, so the page picker edits the same set that this presenter checks
        // and saves.
        return new BookmarkCollectionsAdapter(collections, mIssue, mPages, mPageSet, true);
    }
}
