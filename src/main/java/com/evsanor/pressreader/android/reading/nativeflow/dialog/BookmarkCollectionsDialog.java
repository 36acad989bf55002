/*
 * Lets the user choose which bookmark collections an article, or a set of issue pages, is saved
 * to, and create, rename or delete collections in the same dialog. A CollectionsPresenter, chosen
 * by the public constructor, does all loading and saving. Its Rx results are observed on the main
 * thread and held in mSubscription, which the dismiss listener clears. The layout has two panes,
 * the collection list and a create/edit form, and changeView switches between them. Row actions
 * arrive as CollectionsEvent messages on RxBus, and each selection change re-evaluates the Done
 * button through syncSaveButton.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.sharing.BookmarkExceptionMessage;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.events.CollectionsEvent;
import com.evsanor.pressreader.android.reading.nativeflow.events.PagesChangedEvent;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet;
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.BookmarkCollectionsAdapter;
import com.evsanor.pressreader.android.reading.nativeflow.views.presenter.ArticleCollectionsPresenter;
import com.evsanor.pressreader.android.reading.nativeflow.views.presenter.CollectionsPresenter;
import com.evsanor.pressreader.android.reading.nativeflow.views.presenter.PageSetCollectionsPresenter;
import com.evsanor.pressreader.android.rx.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

public class BookmarkCollectionsDialog extends BaseSmartFlowDialog {
    protected static final int MAX_WIDTH = GlobalConfiguration.getDimensionSize(450);
    protected static final int MAX_HEIGHT = GlobalConfiguration.getDimensionSize(700);

    protected CollectionsPresenter mPresenter;
    protected Service mService;
    /**
     * Shared by initProgressDialog, dismissProgressDialog and the progress dialog's cancel
     * listener. Null means no progress dialog is tracked.
     */
    protected volatile Dialog mProgressDialog;
    private Set<String> mBookmarkCollections;
    /**
     * True when the item already belongs to at least one collection. This switches Done into
     * save/delete mode and reveals the remove-bookmark view.
     */
    private boolean mIsBookmarkCreated;
    protected TextView mDoneButton;
    private CheckBox mIsPublicCollection;
    protected CompositeDisposable mSubscription = new CompositeDisposable();
    private TextInputLayout mCollectionName;
    protected RecyclerView mBookmarks;
    protected LinearLayout mBookmarksContainer;
    protected View mBookmarkDeletionView;
    private View mLabelList;
    private View mCreateLabel;
    private TextView mSaveCollectionButton;
    private TextView mDeleteCollectionButton;
    /**
     * Collection being edited in the form, or null when a new one is being created. Every
     * changeView call resets it.
     */
    private Collection mSelectedCollection;
    private View mBackButton;
    protected TextView mTitle;
    protected BookmarkCollectionsAdapter mBookmarkCollectionsAdapter;

    private BookmarkCollectionsDialog(@NonNull Context context, Service service, Set<String> bookmarkCollections) {
        // The layout inflated from getContext() and the alerts built on it pick up the info dialog
        // theme through this wrapper.
        super(new ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert));
        this.mService = service;
        this.mBookmarkCollections = bookmarkCollections;
        // A null or empty set means the item is not yet in any collection.
        mIsBookmarkCreated = bookmarkCollections != null && bookmarkCollections.size() > 0;
        setOnDismissListener();
    }

    public BookmarkCollectionsDialog(@NonNull Context context, Service service, JsonElement staticPanel, Set<String> bookmarkCollections, Article article) {
        this(context, service, bookmarkCollections);
        this.mPresenter = new ArticleCollectionsPresenter(service, article, staticPanel, bookmarkCollections);
    }

    public BookmarkCollectionsDialog(@NonNull Context context, Service service, JsonElement staticPanel, Set<String> bookmarkCollections,
                                     Issue issue, Set<Integer> pages, PageSet pageSet) {
        this(context, service, bookmarkCollections);
        // Pages are copied into a new HashSet before reaching the presenter, so later changes to
        // the caller's set do not reach it.
        this.mPresenter = new PageSetCollectionsPresenter(service, issue, new HashSet<>(pages), pageSet, staticPanel, bookmarkCollections);
    }


    private void setOnDismissListener() {
        setOnDismissListener(dialogInterface -> {
                    // clear() disposes every pending request and bus listener, so no callback
                    // touches the views after dismissal.
                    mSubscription.clear();
                    if (mBookmarkCollectionsAdapter != null) {
                        mBookmarkCollectionsAdapter.clear();
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This call goes through the base setContentView, which attaches the layout listener that
        // calls adjustSize again on resizes or rotation.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.edit_bookmark_layout, null));
        initView();
        // Collections load asynchronously. Until the adapter arrives, getSelectedCollections
        // returns an empty set.
        loadCollections();
        adjustSize();
    }

    @Override
    protected void adjustSize() {
        Point appSize = GlobalConfiguration.getAppUsableScreenSize(getContext());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // Only the width is set: 90% of the usable width capped at MAX_WIDTH, e.g. 1080 gives 972
        // unless MAX_WIDTH is smaller. The height copied from the current attributes is kept.
        int width = (int) (appSize.x * 0.9);

        lp.width = width > MAX_WIDTH ? MAX_WIDTH : width;
        getWindow().setAttributes(lp);
    }

    protected void initView() {
        mLabelList = findViewById(R.id.label_list);
        mCreateLabel = findViewById(R.id.create_label);
        mSaveCollectionButton = findViewById(R.id.create_label_button);
        mDeleteCollectionButton = findViewById(R.id.delete_label_button);
        mBackButton = findViewById(R.id.dialog_back);
        mDoneButton = findViewById(R.id.dialog_done);
        mTitle = findViewById(R.id.title);
        mBookmarkDeletionView = findViewById(R.id.bookmark_deletetion_view);
        // The deletion view reuses the save path with an empty collection set (see
        // deleteBookmark).
        mBookmarkDeletionView.setOnClickListener(v -> {
            initProgressDialog();
            deleteBookmark();
        });

        mCollectionName = findViewById(R.id.label_name);
        mIsPublicCollection = findViewById(R.id.label_make_public);
        mBookmarks = findViewById(R.id.bookmarks);
        mBookmarksContainer = findViewById(R.id.bookmarks_container);
        mBookmarks.setLayoutManager(new LinearLayoutManager(getContext()));

        mSaveCollectionButton.setText(ServiceLocator.getInstance().getContext().getString(R.string.collection_save).toUpperCase());
        mDeleteCollectionButton.setText(ServiceLocator.getInstance().getContext().getString(R.string.btn_delete).toUpperCase());

        // Back from the form returns to the list. Back from the list closes the dialog through
        // closeDialog.
        mBackButton.setOnClickListener(v -> {
            if (isCreateCollectionView()) {
                openLabelListView();
            } else {
                closeDialog();
            }
        });
        mDoneButton.setOnClickListener(v -> {
            initProgressDialog();
            createBookmark();
        });
        mSaveCollectionButton.setOnClickListener(v -> {
            // Names that are empty or only whitespace are rejected here with an inline error,
            // before any request is sent.
            String name = mCollectionName.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                mCollectionName.setError(getContext().getString(R.string.error_collection_name_not_empty));
                return;
            }
            initProgressDialog();
            // mSelectedCollection is null for a new collection and set for an edit, so both cases
            // go to the presenter through one call.
            mSubscription.add(mPresenter.saveCollection(mSelectedCollection, name, mIsPublicCollection.isChecked())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object -> {
                                dismissProgressDialog();
                                openLabelListView();
                                // Shows the loading message and hides the list while
                                // reloadCollections fetches fresh data. onCollectionsUpdated
                                // reverses both.
                                findViewById(R.id.progressMessage).setVisibility(View.VISIBLE);
                                mBookmarksContainer.setVisibility(View.GONE);
                                reloadCollections();
                            },
                            throwable -> {
                                dismissProgressDialog();
                                // BookmarkExceptionMessage maps the failure message to a string
                                // resource before it is shown.
                                String message = ServiceLocator.getInstance().getContext().getResources().getString(
                                        BookmarkExceptionMessage.Companion.parseForResourceId(throwable.getMessage()));
                                ServiceLocator.getInstance().getUserNotification()
                                        .createAlertDialog(getContext(), ServiceLocator.getInstance().getContext().getResources().getString(R.string.error_dialog_title), message)
                                        .show();
                            })
            );
        });
        // After a confirmed delete from the form, the callback returns to the list view.
        mDeleteCollectionButton.setOnClickListener(v -> deleteCollection(mSelectedCollection, this::openLabelListView));
        // Page selection changes elsewhere can change the presenter's save conditions, so the Done
        // button is re-evaluated.
        mSubscription.add(RxBus.getDefault().observerFor(PagesChangedEvent.class)
                .subscribe(pagesChangedEvent -> syncSaveButton()));
        mSubscription.add(RxBus.getDefault().observerFor(CollectionsEvent.class).subscribe(collectionsEvent -> {
            // Event types not listed here are ignored by this dialog. Type 4 is handled by
            // CollectionsDialog.
            switch (collectionsEvent.getType()) {
                // new collection requested
                case 1:
                    openCreateLabelView();
                    break;
                // edit collection requested
                case 3:
                    openEditLabelView(collectionsEvent.getCollection());
                    break;
                // delete collection requested
                case 0:
                    // No callback is passed, because the delete starts from the list, which stays
                    // shown.
                    deleteCollection(collectionsEvent.getCollection(), null);
                    break;
                // selection changed
                case 5:
                    syncSaveButton();
                    break;
            }
        }));
    }

    protected void closeDialog() {
        dismiss();
    }

    private void deleteBookmark() {
        // An empty set goes down the same save path as the Done button.
        createBookmark(new HashSet<>());
    }

    private void createBookmark() {
        createBookmark(getSelectedCollections());
    }

    private void createBookmark(Set<Collection> collections) {
        // The save is subscribed on the io scheduler and reports on the main thread. Success
        // closes both the progress dialog and this dialog; failure leaves this dialog open and
        // shows an error.
        mSubscription.add(mPresenter.saveToCollections(collections)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                            dismissProgressDialog();
                            dismiss();
                        },
                        throwable -> {
                            dismissProgressDialog();
                            errorLoadCollections(throwable);
                        }));
    }

    protected void loadCollections() {
        // The presenter builds the adapter. Storing it in the field lets getSelectedCollections
        // and the dismiss listener use it.
        mSubscription.add(mPresenter.loadCollectionsAndCreateAdapter()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmarkCollectionsAdapter -> {
                            this.mBookmarkCollectionsAdapter = bookmarkCollectionsAdapter;
                            mBookmarks.setAdapter(bookmarkCollectionsAdapter);
                            onCollectionsUpdated();
                        },
                        this::errorLoadCollections));
    }

    protected void reloadCollections() {
        // Unlike loadCollections, this keeps the existing adapter and swaps new data into it.
        // mBookmarkCollectionsAdapter must therefore already be set.
        mSubscription.add(mPresenter.loadCollections()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            mBookmarkCollectionsAdapter.reloadCollections(result);
                            onCollectionsUpdated();
                        },
                        this::errorLoadCollections));
    }

    /**
     * Runs after each load or reload to hide the loading message, show the list and refresh Done.
     */
    protected void onCollectionsUpdated() {
        findViewById(R.id.progressMessage).setVisibility(View.GONE);
        mBookmarksContainer.setVisibility(View.VISIBLE);
        if (mIsBookmarkCreated) {
            mBookmarkDeletionView.setVisibility(View.VISIBLE);
        }
        syncSaveButton();
    }

    protected void errorLoadCollections(Throwable throwable) {
        // Used for load, save and delete failures alike, always with the connection-error title
        // and the throwable's own message.
        ServiceLocator.getInstance().getUserNotification()
                .createAlertDialog(getContext(), ServiceLocator.getInstance().getContext().getResources().getString(R.string.error_connection), throwable.getMessage())
                .show();
    }

    protected void syncSaveButton() {
        // True when at least one collection is checked. It is false while no adapter is loaded.
        boolean selected = getSelectedCollections().size() > 0;

        // For a new bookmark, Done always reads Save. It is enabled and green once anything is
        // checked, and grey otherwise.
        if (!mIsBookmarkCreated) {
            mDoneButton.setText(R.string.collection_save);
            mDoneButton.setEnabled(selected);
            mDoneButton.setTextColor(getContext().getResources().getColor(selected ? R.color.pressreader_main_green : R.color.grey_1));
        } else {
            // For an existing bookmark, Done is enabled only when the selection differs from the
            // saved one and the presenter's secondary condition holds. Unchecking every collection
            // therefore shows an enabled red Delete, while checking a different one shows green
            // Save.
            boolean sameSelection = mPresenter.isTheSameSelection(getSelectedCollections());
            mDoneButton.setText(selected ? R.string.collection_save : R.string.btn_delete);
            mDoneButton.setEnabled(!sameSelection && mPresenter.secondarySaveCondition());
            mDoneButton.setTextColor(getContext().getResources().getColor(
                    (sameSelection || !mPresenter.secondarySaveCondition()) ? R.color.grey_1 : selected ? R.color.pressreader_main_green : R.color.red));
        }
    }


    protected void openLabelListView() {
        hideKeyboard();
        changeView(View.VISIBLE, View.GONE, View.VISIBLE, R.string.bookmark);
    }

    /**
     * Uses the list's window token, which belongs to this dialog's window, to close any keyboard
     * opened by the name field.
     */
    protected void hideKeyboard() {
        ((InputMethodManager) ServiceLocator.getInstance().getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mBookmarks.getWindowToken(), 0);
    }


    private boolean isCreateCollectionView() {
        return mCreateLabel.getVisibility() == View.VISIBLE;
    }


    protected void initProgressDialog() {
        // Keeps a second progress dialog from stacking when several actions fire in a row.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = ServiceLocator.getInstance().getUserNotification().showProgressDialog(
                getContext(),
                "",
                ServiceLocator.getInstance().getContext().getResources().getString(R.string.dlg_processing),
                true,
                true, null);
        mProgressDialog.setCanceledOnTouchOutside(true);
        // Cancelling only forgets the dialog. The request keeps running, and its callback then
        // finds nothing to dismiss.
        mProgressDialog.setOnCancelListener(dialog -> mProgressDialog = null);

    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    private Set<Collection> getSelectedCollections() {
        // Returns an empty set before the adapter is loaded, so callers never get null.
        return mBookmarkCollectionsAdapter != null ? mBookmarkCollectionsAdapter.getSelectedCollections() : new HashSet<>();
    }

    private void deleteCollection(Collection collection, Runnable callBack) {
        deleteCollection(collection, callBack, false);
    }

    /**
     * Works in two steps. Without confirmation, an alert is shown, and its positive button calls
     * back in with confirmed set to true; cancel does nothing more.
     */
    private void deleteCollection(Collection collection, Runnable callBack, boolean confirmed) {
        if (!confirmed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setTitle(R.string.btn_delete).setMessage(R.string.dialogs_dlg_confirm_delete_collection)
                    .setPositiveButton(R.string.btn_delete, (dialog, i) -> {
                        dialog.dismiss();
                        deleteCollection(collection, callBack, true);
                    })
                    .setNegativeButton(R.string.btn_cancel, (dialog, i) -> {
                        dialog.dismiss();
                    });
            builder.create().show();
            return;
        }
        initProgressDialog();
        mSubscription.add(mPresenter.deleteCollection(collection)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            dismissProgressDialog();
                            ((BookmarkCollectionsAdapter) mBookmarks.getAdapter()).onItemRemoved(collection);
                            if (callBack != null) {
                                callBack.run();
                            }
                        },
                        throwable -> {
                            dismissProgressDialog();
                            errorLoadCollections(throwable);
                        }
                )
        );
    }

    private void openEditLabelView(Collection collection) {
        // This runs first because its changeView call clears mSelectedCollection and resets the
        // form. The fields and selection below are filled afterwards so they stay in place.
        openCreateLabelView();
        // only custom collections can be deleted
        mDeleteCollectionButton.setVisibility(collection.getType() == 2 ? View.VISIBLE : View.GONE);
        mCollectionName.getEditText().setText(collection.getName());
        mCollectionName.setError(null);
        mIsPublicCollection.setChecked(collection.isPublic());
        mSelectedCollection = collection;
    }

    private void openCreateLabelView() {
        changeView(View.GONE, View.VISIBLE, View.GONE, R.string.collection_options);
        mCollectionName.getEditText().setText(null);
        mCollectionName.setError(null);
        mDeleteCollectionButton.setVisibility(View.GONE);
    }

    /**
     * Every pane switch drops the collection being edited, so a save from the form counts as a new
     * collection unless openEditLabelView sets it again.
     */
    protected void changeView(int labelListVisibility, int createCollectionVisibility, int doneButtonVisibility, int title) {
        mSelectedCollection = null;
        mLabelList.setVisibility(labelListVisibility);
        mCreateLabel.setVisibility(createCollectionVisibility);
        mDoneButton.setVisibility(doneButtonVisibility);
        mTitle.setText(title);
    }


}
