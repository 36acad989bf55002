/*
 * Popup view for choosing pages of an issue and offering bookmark actions for them on top of a
 * caller-supplied list of base actions. Without a page set it shows a page picker and a title, and
 * each selection change rebuilds the rows, updates the title and enabled state, and passes the
 * pages to the actions. With a page set those frames are hidden. On construction it fetches the
 * page sets' bookmarked collections and all collections together, writes names and dates into the
 * page sets, then rebuilds the rows on the main thread. Results go out through Listener, and
 * pending requests are cleared on detach.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.net.CollectionsService;
import com.evsanor.pressreader.android.core.net.PageSetService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.model.BookmarkedCollection;
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet;
import com.evsanor.pressreader.android.utils.ui.ContextUtilsKt;
import com.evsanor.pressreader.android.view.listview.CommonListItem;
import com.evsanor.pressreader.android.view.listview.ListItemAction;
import com.evsanor.pressreader.android.view.listview.PageSetActionsAdapter;
import com.evsanor.pressreader.android.view.listview.PageSetListItem;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class CreatePageSetContextView extends FrameLayout {

    /**
     * Static, yet written by every instance's initView; dispatchDraw uses it as the corner radius
     * of the clip.
     */
    private static float CORNER_RADIUS;

    private TextView mTitle;
    private Issue mIssue;
    private int mPage;
    /**
     * Pages currently chosen; starts as just mPage and is replaced on each picker callback.
     */
    private Set<Integer> mSelectedPages;
    /**
     * When non-null the view works on this single page set instead of the issue's page sets.
     */
    private PageSet mPageSet;
    private Listener mListener;
    private Service mService;
    private CompositeDisposable mSubscription;

    private PageSetActionsAdapter mPageSetActionsAdapter;
    private PagesView mPagesView;
    private ListView mListActions;
    private boolean mBookmarksDialogEnabled;

    /**
     * Rows behind the adapter; it is the same list object the adapter receives, so syncPageSets
     * rebuilds it in place and the adapter sees the changes.
     */
    private List<CommonListItem> mActions;
    /**
     * The caller's actions, appended after the generated rows on every rebuild.
     */
    private List<CommonListItem> mBaseActions;

    public CreatePageSetContextView(Context context, List<CommonListItem> actions, Issue issue, int page, PageSet pageSet, Listener listener, Service service, boolean isBookmarksEnable) {
        super(context);

        mIssue = issue;
        mPage = page;
        mSelectedPages = new HashSet<>(Collections.singletonList(mPage));
        mPageSet = pageSet;
        mListener = listener;
        mService = service;
        mBookmarksDialogEnabled = isBookmarksEnable;
        mBaseActions = actions;
        mActions = new ArrayList<>();
        // Copied so that clearing mActions never empties the caller's list.
        mActions.addAll(mBaseActions);
        mSubscription = new CompositeDisposable();

        initView(context, mActions);

        // Ids whose collections are requested: only mPageSet's, or every page set in the issue's
        // library layout, which may be none.
        Set<String> pages = new HashSet<>();
        if (mPageSet == null) {
            List<PageSet> pageSets = null;
            if (issue.getMyLibraryItem() != null && issue.getMyLibraryItem().getLayout() != null) {
                pageSets = issue.getMyLibraryItem().getLayout().getPageSets();
            }
            if (pageSets != null && pageSets.size() > 0) {
                for (PageSet pageSet1 : pageSets) {
                    pages.add(pageSet1.getId());
                }
            }
        } else {
            pages.add(mPageSet.getId());
        }

        // Both requests must succeed. The combining function fills in each page set's collection
        // names and its earliest bookmark date, then the rows are rebuilt on the main thread for
        // the current page selection.
        mSubscription.add(Single.zip(PageSetService.getPageSetsCollections(mService, pages),
                CollectionsService.getCollections(mService), (pageSetsCollections, collectionsElement) -> {
                    mListener.onCollectionsLoaded(collectionsElement);

                    JsonArray collectionsArray = collectionsElement.getAsJsonArray();
                    // Collection id to display name, taken from the full collections list.
                    Map<String, String> collection2Name = new HashMap<>();
                    for (int i = 0; i < collectionsArray.size(); i++) {
                        JsonObject collectionObj = collectionsArray.get(i).getAsJsonObject();
                        collection2Name.put(collectionObj.get("id").getAsString(), collectionObj.get("name").getAsString());
                    }

                    List<PageSet> pageSets = getPageSets();
                    for (PageSet ps : pageSets) {
                        Set<BookmarkedCollection> collections = pageSetsCollections.get(ps.getId());
                        // Starts at the current time and moves back to the oldest bookmark's date;
                        // a page set with no bookmarks keeps the current time.
                        Date date = new Date();

                        for (BookmarkedCollection bc : collections) {
                            bc.setCollectionName(collection2Name.get(bc.getCollectionId()));

                            if (bc.getCreatedDate().before(date)) {
                                date = bc.getCreatedDate();
                            }
                        }

                        ps.setCollections(collections);
                        ps.setCreatedDate(date);
                    }

                    return pageSetsCollections;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(element -> syncPageSets(mSelectedPages),
                        throwable -> Timber.e(throwable)));
    }

    private void initView(Context context, List<CommonListItem> actions) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.create_pageset_context_view, this);

        // Written to the static field each time a view is built.
        CORNER_RADIUS = GlobalConfiguration.getDimensionSize(2);

        mListActions = (ListView) findViewById(R.id.context_menu_actions);
        mPagesView = (PagesView) findViewById(R.id.page_set_view);
        mTitle = (TextView) findViewById(R.id.title);

        // Working on an existing page set: no title or page picker, only the actions list.
        if (mPageSet != null) {
            findViewById(R.id.title_frame).setVisibility(GONE);
            findViewById(R.id.page_set_view_frame).setVisibility(GONE);
            mPageSetActionsAdapter = new PageSetActionsAdapter(context, actions);
            mListActions.setAdapter(mPageSetActionsAdapter);
        } else {
            mPagesView.setListener(set -> {
                mSelectedPages = set;
                syncPageSets(set);
                syncState(set);

                // This list is mActions, read when the callback fires, so rows just rebuilt by
                // syncPageSets also receive the selection.
                for (CommonListItem action : actions) {
                    if (action.getAction() != null) {
                        action.getAction().setSelectedPages(set);
                    }
                }
            });

            // The first selection is only the page the view was opened on.
            Set<Integer> selectedPages = new HashSet<Integer>(){{
                add(mPage);
            }};

            if (mIssue != null) {
                initPagesView(selectedPages, mIssue.getId());
            } else {
                mSubscription.add(PageSetService.getPageSet(mPageSet.getService(), mPageSet.getId())
                        .subscribe(result -> {
                            JsonObject pageSetObject = result.getAsJsonObject();
                            String issueId = pageSetObject.get("issue").getAsString();

                            initPagesView(selectedPages, issueId);
                        }));
            }
            mPageSetActionsAdapter = new PageSetActionsAdapter(context, actions);
            mListActions.setAdapter(mPageSetActionsAdapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes pending requests so their results are not delivered to a detached view.
        if (mSubscription != null) {
            mSubscription.clear();
        }
    }

    private void initPagesView(Set<Integer> selectedPages, String issueId) {
        mPagesView.setSelectedPages(selectedPages);
        mPagesView.loadIssue(issueId);
        // Page picking is disabled if there is no network when it is set up.
        mPagesView.setEnabled(NetworkConnectionManager.isNetworkAvailable());
    }

    /**
     * The title reads as a prompt for no pages, a single-page text for one, or a count for more
     * (three pages pass "3"); actions are disabled while nothing is selected.
     */
    protected void syncState(Set<Integer> pages) {
        if (pages.isEmpty()) {
            mTitle.setText(R.string.select_page);
        } else if (pages.size() == 1) {
            mTitle.setText(R.string.page_selected);
        } else {
            mTitle.setText(ServiceLocator.getInstance().getContext().getString(R.string.pages_selected, String.valueOf(pages.size())));
        }
        mPageSetActionsAdapter.changeActionsEnabled(!pages.isEmpty());
    }

    /**
     * Rebuilds mActions: saved page sets that fit the selection, then a save-to-collection row if
     * needed, then the base actions. Does nothing when the bookmarks dialog is off.
     */
    private void syncPageSets(Set<Integer> pages) {
        if (!mBookmarksDialogEnabled) return;

        mActions.clear();
        boolean newPageSetItemNeeded = true;
        boolean isSavedParentPageSetExist = false;
        for (final PageSet pageSet : getPageSets()) {
            // A page set is listed only if it has at least one collection and either this view
            // edits a single page set, or the selection is non-empty, overlaps it and the page set
            // has pages.
            if (!((!pages.isEmpty() && pageSet.intersects(pages) && !pageSet.isEmpty() || mPageSet != null)
                    && pageSet.getCollections() != null && pageSet.getCollections().size() != 0)) {
                continue;
            }

            // Set for any listed page set, exact match or not; used below to decide on the save
            // row.
            isSavedParentPageSetExist = true;

            // An exact match means the selection is already saved, so no save row is added.
            if (pageSet.isTheSamePages(pages)) {
                newPageSetItemNeeded = false;
            }

            String collectionsString = BookmarkedCollection.toString(pageSet.getCollections());
            // The description names the selected pages for an exact match or gives the page count
            // otherwise, then appends collection names when there are any.
            String description = (pageSet.isTheSamePages(pages)
                    ? getContext().getString(R.string.selected_pages)
                    : getContext().getString(R.string.count_pages, pageSet.getPagesCount()))
                    + (TextUtils.isEmpty(collectionsString) ? "" : ", " + getContext().getString(R.string.collections) + ": " + collectionsString);
            PageSetListItem action = new PageSetListItem(Menu.NONE, R.drawable.ic_bookmark, getContext().getString(R.string.page_set_saved, pageSet.getCreatedDateFormatted()), description, new ListItemAction(null, pageSet, null) {
                @Override
                public void execute() {
                    mListener.editPageSet(getPageSet());
                }
            });
            action.setRequiresNetwork(true);
            action.setIsSaved(true);
            // Inserted at index 0, so saved rows end up above the base actions in reverse
            // getPageSets order.
            mActions.add(0, action);
        }

        // True when the page set has no account number or one different from the signed-in user's.
        boolean isParentPageSetLinkedToAnotherUser = mPageSet != null && (mPageSet.getEnAccountNumber() == null || !mPageSet.getEnAccountNumber().equals(mService.getUserInfo().getEnAccountNumber()));
        // The save row is added only without an exact saved match, and then either when picking
        // pages freely or when editing another account's page set that has no saved row listed.
        if (newPageSetItemNeeded && (mPageSet == null || isParentPageSetLinkedToAnotherUser && !isSavedParentPageSetExist)) {
            int iconRes = ContextUtilsKt.resolveAttributeResourceId(getContext(), R.attr.icToolbarBookmark, R.drawable.ic_bookmark);
            // The action carries the page set's own pages when editing, else the current
            // selection; execute reads them back through getSelectedPages, which the picker
            // callback updates.
            CommonListItem action = new CommonListItem(Menu.NONE, iconRes, getContext().getString(R.string.save_to_collection), new ListItemAction(null, mPageSet, mPageSet != null ? mPageSet.getPages() : pages) {
                @Override
                public void execute() {
                    mListener.createPageSet(CreatePageSetContextView.this.mPageSet, getSelectedPages());
                }
            });
            action.setRequiresNetwork(true);
            action.setEnabled(NetworkConnectionManager.isNetworkAvailable());
            // Inserted at index 0 after the saved rows, so it becomes the first row.
            mActions.add(0, action);
        }

        mActions.addAll(mBaseActions);
        if (mPageSetActionsAdapter != null) {
            mPageSetActionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Either mPageSet alone or the issue's library page sets, and empty when neither exists; the
     * list is new but its PageSet objects are shared, so the fetch above changes them directly.
     */
    private List<PageSet> getPageSets() {
        List<PageSet> pageSets = new ArrayList<>();
        if (mPageSet != null) {
            pageSets.add(mPageSet);
        } else if (mIssue != null && mIssue.getMyLibraryItem() != null
                && mIssue.getMyLibraryItem().getLayout() != null
                && mIssue.getMyLibraryItem().getLayout().getPageSets() != null) {
            pageSets.addAll(mIssue.getMyLibraryItem().getLayout().getPageSets());
        }

        return pageSets;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are clipped to a rounded rectangle of the view's bounds, and the canvas is
        // restored after drawing so the clip does not carry into later drawing.
        int save = canvas.save();

        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CW);
        canvas.clipPath(path);

        super.dispatchDraw(canvas);

        canvas.restoreToCount(save);
    }

    /**
     * Popup height: the list's full content height plus the current heights of the title and page
     * picker frames.
     */
    public int measureHeight() {
        int popupHeight = measureListSize();
        int framesHeight = findViewById(R.id.page_set_view_frame).getHeight() + findViewById(R.id.title_frame).getHeight();
        return popupHeight + framesHeight;
    }

    /**
     * Adds up every row's measured height plus the list's padding, so the result covers rows not
     * currently on screen.
     */
    private int measureListSize() {
        int totalHeight = mListActions.getPaddingTop() + mListActions.getPaddingBottom();
        // Rows are measured no wider than the list's current width; a height spec of 0 is
        // UNSPECIFIED.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(mListActions.getWidth(), MeasureSpec.AT_MOST);

        // In e-ink mode the divider colour and its 2-pixel height are set here, before the rows
        // are measured.
        if (ServiceLocator.getInstance().getUserSettings().isEinkMode()) {
            final int res = ContextUtilsKt.resolveAttributeResourceId(getContext(), R.attr.colorDivider, R.color.colorDivider);
            mListActions.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), res)));
            mListActions.setDividerHeight(2);
        }

        ListAdapter listAdapter = mListActions.getAdapter();
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, mListActions);
            if (listItem != null) {
                listItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                listItem.measure(widthMeasureSpec, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        return totalHeight;
    }

    /**
     * Callbacks to the host: createPageSet from the save row, editPageSet from a saved row, and
     * the raw collections JSON once loaded.
     */
    public interface Listener {

        void createPageSet(PageSet pageSet, Set<Integer> selectedPages);
        void editPageSet(PageSet pageSet);
        void onCollectionsLoaded(JsonElement collections);

    }

}
