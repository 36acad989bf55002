/*
 * Reuses the bookmark-collections dialog as a picker for a profile's collections. It leaves out
 * any collection reporting isAll(), keeps Done hidden in every pane, and closes as soon as a row
 * is picked, handing that collection to the listener from setOnSelected. Loading and reloading
 * both use the presenter's sorted loadCollections(true) stream. The pick listener is attached to
 * RxBus only after the first load succeeds. The inherited create, edit and delete handling stays
 * active, so collections can still be managed from here.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.reading.nativeflow.events.CollectionsEvent;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.CollectionsAdapter;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.view.model.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CollectionsDialog extends BookmarkCollectionsDialog {
    private final String mProfileId;
    private OnSelectedListener mListener;
    /**
     * This is separate from the base class's private field of the same name. It marks the row
     * shown as selected; the base field tracks the form.
     */
    private Collection mSelectedCollection;

    public CollectionsDialog(@NonNull Context context, Service service, String profileId, Collection selectedCollection) {
        // Resolves to the article constructor with a null article and null bookmark set. The item
        // therefore counts as not bookmarked, and Done follows the simple Save rules.
        super(context, service, null, null, null);
        this.mProfileId = profileId;
        this.mSelectedCollection = selectedCollection;
    }

    @Override
    protected void initView() {
        super.initView();
        mDoneButton.setVisibility(View.INVISIBLE);
        mTitle.setText(R.string.collections);
    }

    @Override
    protected void closeDialog() {
        dismiss();
    }

    private List<Collection> removeAllCollection(List<Collection> collections) {
        ArrayList<Collection> list = new ArrayList<>();
        for (Collection collection : collections) {
            // Drops only collections reporting isAll(), so a list of three where one does returns
            // the other two in their order.
            if (!collection.isAll()) {
                list.add(collection);
            }
        }
        return list;
    }


    @Override
    protected void loadCollections() {
        mSubscription.add(mPresenter.sortSystemFirst(mPresenter.loadCollections(true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            mBookmarks.setVisibility(View.VISIBLE);
                            // An anonymous CollectionsAdapter subclass that reads mProfileId and
                            // mSelectedCollection from this dialog each time a row asks.
                            mBookmarkCollectionsAdapter = new CollectionsAdapter(removeAllCollection(result)) {
                                @Override
                                protected boolean isEditableCollection(Collection collection) {
                                    // With a profile id, all rows are editable only if it equals
                                    // the signed-in user's profile id, and none are when no
                                    // service or user info is available. Without a profile id, the
                                    // adapter's own rule applies.
                                    if(!TextUtils.isEmpty(mProfileId)) {
                                        UserInfo info = mService != null ? mService.getUserInfo() : null;
                                        return info != null && mProfileId.equals(info.getUserProfileId());
                                    }else {
                                        return super.isEditableCollection(collection);
                                    }
                                }

                                @Override
                                protected boolean isSelected(Collection collection) {
                                    // Rows are matched by id, so a different Collection instance
                                    // with the same id still shows as selected.
                                    return mSelectedCollection != null && collection.getId().equals(mSelectedCollection.getId());
                                }
                            };
                            mBookmarks.setAdapter(mBookmarkCollectionsAdapter);
                            onCollectionsUpdated();
                            // Registered inside the success callback, so picks are heard only
                            // after the list has loaded. mSubscription disposes it on dismiss.
                            mSubscription.add(RxBus.getDefault().observerFor(CollectionsEvent.class).subscribe(collectionsEvent -> {
                                // a collection was picked from the list
                                if (collectionsEvent.getType() == 4) {
                                    // The dialog is dismissed before the listener is told. With no
                                    // listener, a pick only closes the dialog.
                                    dismiss();
                                    if (mListener != null) {
                                        mListener.onSelected(collectionsEvent.getCollection());
                                    }
                                }
                            }));

                        },
                        this::errorLoadCollections));

    }

    @Override
    protected void adjustSize() {
        Point appSize = GlobalConfiguration.getAppUsableScreenSize(getContext());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        int width = (int) (appSize.x * 0.9);

        // Same width rule as BookmarkCollectionsDialog: 90% of the usable width, capped at
        // MAX_WIDTH.
        lp.width = width > MAX_WIDTH ? MAX_WIDTH : width;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void reloadCollections() {
        // Same sorted, filtered data as loadCollections, but pushed into the existing adapter.
        mSubscription.add(mPresenter.sortSystemFirst(mPresenter.loadCollections(true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            mBookmarkCollectionsAdapter.reloadCollections(removeAllCollection(result));
                            onCollectionsUpdated();
                        },
                        this::errorLoadCollections));
    }

    @Override
    protected void onCollectionsUpdated() {
        // Unlike the base version, this never reveals the remove-bookmark view.
        findViewById(R.id.progressMessage).setVisibility(View.GONE);
        mBookmarksContainer.setVisibility(View.VISIBLE);
        syncSaveButton();
    }

    @Override
    protected void changeView(int labelListVisibility, int createCollectionVisibility, int doneButtonVisibility, int title) {
        super.changeView(labelListVisibility, createCollectionVisibility, doneButtonVisibility, title);
        // Forces Done invisible after every pane switch, overriding the VISIBLE that the list view
        // passes in.
        mDoneButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void openLabelListView() {
        hideKeyboard();
        // Same as the base, but titled with the collections string instead of the bookmark one.
        changeView(View.VISIBLE, View.GONE, View.VISIBLE, R.string.collections);
    }

    /**
     * Returns this for chaining. The listener must be set before a row is picked, otherwise the
     * pick only closes the dialog.
     */
    public BookmarkCollectionsDialog setOnSelected(OnSelectedListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface OnSelectedListener {
        void onSelected(Collection collection);
    }
}
