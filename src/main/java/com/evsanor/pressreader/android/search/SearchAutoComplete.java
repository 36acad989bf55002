/*
 * Runs a search text field that waits one second after the last text change before asking its
 * SearchFilter for results. Each change goes through performFiltering: pending work is cancelled,
 * the loading indicator is shown, and a delayed runnable is posted. The runnable subscribes to the
 * filter's observable and shows results only if the SearchView query still equals the filtered
 * text. mFilterSubscription, mHandler and the loading indicator are shared by these steps, and
 * focus loss, detach and onDestroy cancel them. setSearchView must be called before focus or key
 * events, since mSearchView is used without a null check.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class SearchAutoComplete extends AppCompatAutoCompleteTextView {
    public static final int FILTERING_DELAY = 1000; // 1 sec
    /**
     * Reads getText() when it runs, not when it is posted, so it filters the latest text.
     */
    private final Runnable mFilteringRunnable = () -> performFilteringInternalAsync(getText(), 0);
    private Handler mHandler;
    private SearchView mSearchView;
    private View mLoadingIndicator;
    private Disposable mFilterSubscription;

    public SearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHandler = new Handler();
    }

    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler();
    }

    public SearchAutoComplete(Context context) {
        super(context);
        mHandler = new Handler();
    }

    void setSearchView(SearchView searchView) {
        mSearchView = searchView;
    }

    void setLoadingIndicator(View view) {
        mLoadingIndicator = view;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Shows the keyboard again when the window regains focus while the search view is focused
        // and this field is visible.
        if (hasWindowFocus && mSearchView.hasFocus() && getVisibility() == VISIBLE) {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, 0);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (!focused) {
            cancelFiltering();
        }

        // The search view is told about every focus change, gained or lost.
        mSearchView.onTextFocusChanged();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean result = super.onKeyPreIme(keyCode, event);

        // On Back, an expanded search view that collapses by default and has an empty query is
        // closed. Otherwise only the keyboard is hidden. The result from super is returned, so
        // Back is still handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFocused()) {
            if (mSearchView.isIconifiedByDefault() && !mSearchView.isIconified() && TextUtils.isEmpty(mSearchView.getQuery())) {
                mSearchView.onBackClick(false);
            } else {
                mSearchView.hideKeyboard();
            }
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mFilterSubscription != null) {
            mFilterSubscription.dispose();
        }
        mFilterSubscription = null;
        super.onDetachedFromWindow();
    }

    /**
     * Removing the pending runnable restarts the one-second wait on every change. Keys at 0, 400
     * and 800 ms lead to a single filter run at about 1800 ms. The indicator is left visible while
     * waiting.
     */
    void performFilteringInternal() {
        cancelFiltering(false);

        if (mLoadingIndicator != null && isFocused()) {
            mLoadingIndicator.setVisibility(VISIBLE);
        }

        if (isFocused()) {
            mHandler.postDelayed(mFilteringRunnable, FILTERING_DELAY);
        }
    }

    private void cancelFiltering() {
        cancelFiltering(true);
    }

    /**
     * Disposing the subscription stops an in-flight result from being displayed after
     * cancellation.
     */
    private void cancelFiltering(boolean needHideLoadingIndicator) {
        if (mFilterSubscription != null) {
            mFilterSubscription.dispose();
        }
        mFilterSubscription = null;
        if (needHideLoadingIndicator) {
            if (mLoadingIndicator != null) {
                mLoadingIndicator.setVisibility(View.GONE);
            }
        }
        mHandler.removeCallbacks(mFilteringRunnable);
    }

    private void performFilteringInternalAsync(CharSequence text, int keyCode) {
        if (mFilterSubscription != null) {
            mFilterSubscription.dispose();
        }
        mFilterSubscription = null;

        // The indicator is hidden first and shown again only if a SearchFilter actually starts, so
        // an unfocused field or a plain filter does not leave it spinning.
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(View.GONE);
        }

        if (!isFocused()) {
            return;
        }

        if (getFilter() instanceof SearchFilter) {
            if (mLoadingIndicator != null) {
                mLoadingIndicator.setVisibility(View.VISIBLE);
            }

            mFilterSubscription = ((SearchFilter<?>) getFilter())
                    .doFilter(text.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        // Results for text the user has since changed are dropped, so a slow
                        // earlier query cannot overwrite newer suggestions.
                        if (data != null && mSearchView.getQuery().equals(text.toString())) {
                            ((SearchFilter) getFilter()).displayData(data);
                        }
                    }, error -> {
                        Timber.e(error);
                        if (mSearchView.getQuery().equals(text.toString())) {
                            if (mLoadingIndicator != null) {
                                mLoadingIndicator.setVisibility(GONE);
                            }
                            ((SearchFilter) getFilter()).displayData(null);
                            // On error for the current text, the list is cleared and completion is
                            // reported with the current adapter count.
                            onFilterComplete(getAdapterItemsCount());
                        }
                    }, () -> onFilterComplete(getAdapterItemsCount())
                    );
        } else {
            // Filters that are not SearchFilter fall back to the framework's own filtering. The
            // keyCode from the runnable is always 0.
            if (getFilter() != null) {
                super.performFiltering(text, keyCode);
            }
        }
    }

    private int getAdapterItemsCount() {
        ListAdapter adapter = getAdapter();
        return null == adapter ? 0 : adapter.getCount();
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        performFilteringInternal();
    }

    /**
     * Choosing a suggestion neither rewrites the field text nor runs completion; the selection is
     * handled elsewhere.
     */
    @Override
    protected void replaceText(CharSequence text) {
    }

    @Override
    public void performCompletion() {
    }

    @Override
    public void onFilterComplete(int count) {
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }

    public void onDestroy() {
        cancelFiltering();
    }

    @Override
    public void showDropDown() {
        if (getAdapter() == null) {
            return;
        }

        post(this::showDropDownSupper);
    }

    private void showDropDownSupper() {
        if (getAdapter() == null) {
            return;
        }

        try {
            super.showDropDown();
        } catch (Throwable th) {
            Timber.e(th);
        }
    }

    @Override
    public void dismissDropDown() {
        try {
            super.dismissDropDown();
        } catch (Throwable th) {
            Timber.e(th);
        }
    }
}
