/*
 * Horizontal strip of issue page thumbnails in which the user toggles pages on and off. loadIssue
 * asks the presenter for data, which comes back through one of the two dataReady methods. One
 * carries image URLs, which are loaded through Glide; the other carries a local library item,
 * whose page bitmaps are decoded on an IO thread. Either way the adapter is installed on the UI
 * thread, and finalizeInit applies right-to-left ordering and scrolls to a preselected page.
 * Selections are 1-based page numbers held by the adapter and passed, as the live set, to
 * Listener.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver;
import com.evsanor.pressreader.android.core.graphics.PageBitmapLoader;
import com.evsanor.pressreader.android.core.graphics.glide.PRLibraryGlideModule;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.view.decoration.HorizontalPagesItemDecoration;
import com.evsanor.pressreader.android.view.presenter.IssuePagesPresenter;
import com.evsanor.pressreader.android.view.presenter.view.IssuePagesView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PagesView extends RecyclerViewEx implements IssuePagesView {

    /**
     * Holds the in-flight local page loads so that clean() can dispose all of them at once.
     */
    private final CompositeDisposable mSubscription = new CompositeDisposable();
    private LinearLayoutManager mLayoutManager;
    private IssuePagesPresenter mPresenter;
    private boolean mIsDataLoaded;
    private Listener mListener;
    private Set<Integer> mPreSelectedPages;

    public PagesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutManager(mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        mPresenter = new IssuePagesPresenter(this);
    }

    /**
     * Returns a fixed value whatever setPadding was given; getPaddingRight below does the same.
     */
    @Override
    public int getPaddingLeft() {
        return GlobalConfiguration.getDimensionSize(8);
    }

    @Override
    public int getPaddingRight() {
        return GlobalConfiguration.getDimensionSize(8);
    }

    @Override
    public void dataReady(IssuePagesView.WebIssueData data) {
        // Posting runs the adapter swap on the UI thread, whichever thread the presenter calls
        // from.
        post(() -> {
            setAdapter(new WebPageItemAdapter(data.getImageUrls()));
            finalizeInit(data.isRightToLeft());
        });
    }

    @Override
    public void dataReady(MyLibraryItem item) {
        post(() -> {
            setAdapter(new LocalPageItemAdapter(item));
            finalizeInit(item.isRightToLeft());
        });
    }

    private void finalizeInit(boolean isRtl) {
        // Reverse layout places the first page at the far end for right-to-left issues; the
        // decoration gets the same flag so its spacing matches.
        mLayoutManager.setReverseLayout(isRtl);
        addItemDecoration(new HorizontalPagesItemDecoration(isRtl));

        mIsDataLoaded = true;
        // Posted again so that the scroll runs after the new adapter has had a pass to lay out.
        post(this::scrollToFirstPreSelectedItem);
    }

    public boolean isDataLoaded() {
        return mIsDataLoaded;
    }

    public void clean() {
        mSubscription.clear();
    }

    private void scrollToFirstPreSelectedItem() {
        if (mPreSelectedPages != null && mPreSelectedPages.size() > 0) {
            // Page numbers are 1-based, so preselected page 5 scrolls to position 4. The page used
            // is the first in the set's iteration order, which is the lowest number only if the
            // caller's set is ordered.
            int first = mPreSelectedPages.iterator().next() - 1;
            scrollToPosition(first);
        }
    }

    public void loadIssue(String issueKey) {
        mPresenter.loadIssue(issueKey);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Read only when an adapter is built, so it must be set before the data arrives. Later calls
     * do not reach an adapter that already exists.
     */
    public void setSelectedPages(Set<Integer> selectedPages) {
        mPreSelectedPages = selectedPages;
    }

    public interface Listener {
        void onSelectionChanged(Set<Integer> selectedPages);
    }

    private abstract class PageItemAdapter extends RecyclerViewAdapter {

        /**
         * Selected 1-based page numbers; this same set object goes to the listener on each change.
         */
        protected Set<Integer> mSelectedPages = new HashSet<>();

        protected PageItemAdapter() {
            if (mPreSelectedPages != null) {
                mSelectedPages.addAll(mPreSelectedPages);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SelectableViewPage page = new SelectableViewPage(getContext());
            // The id lets PageViewHolder find the page inside its container.
            page.setId(R.id.image);
            RelativeLayout container = new RelativeLayout(getContext());
            // Width is whatever ImageSizeResolver picks for getDimensionSize(140), and height is
            // the strip's current height. The page is pinned to the bottom of its container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ImageSizeResolver.findNearestByWidth(GlobalConfiguration.getDimensionSize(140)), getHeight());
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            container.addView(page, params);
            return new PageViewHolder(container);
        }

        protected SelectableViewPage preBindPage(PageViewHolder holder, int position) {
            SelectableViewPage image = holder.getImage();

            final int pageNumber = position + 1;
            image.setOnClickListener(v -> {
                // Toggles the page: remove reports whether it was selected. Clicking an unselected
                // page 3 removes nothing, so it is checked and 3 is added; clicking it again
                // removes 3 and unchecks it.
                boolean wasRemoved = mSelectedPages.remove(pageNumber);
                image.setChecked(!wasRemoved);

                if (!wasRemoved) {
                    mSelectedPages.add(pageNumber);
                }

                if (mListener != null) {
                    mListener.onSelectionChanged(mSelectedPages);
                }

                image.invalidate();
            });
            image.setChecked(mSelectedPages.contains(pageNumber));
            // The view gets the 0-based position, while the selection set uses position + 1.
            image.setPageNumber(position);
            // Clears any bitmap left from an earlier binding of this recycled page before the new
            // load completes.
            image.setImageBitmap(null);

            return image;
        }

        public class PageViewHolder extends ViewHolderCleanable {

            private SelectableViewPage mImage;
            /**
             * The local decoding load started by this holder's latest binding, kept so that a
             * rebind can cancel it.
             */
            private Disposable mLoad;

            public PageViewHolder(View itemView) {
                super(itemView);
                mImage = (SelectableViewPage) itemView.findViewById(R.id.image);
            }

            @Override
            public void clean() {
                // Passes the page to PRLibraryGlideModule.clear; the local load in mLoad is not
                // touched here.
                PRLibraryGlideModule.clear(getContext(), mImage);
            }

            public SelectableViewPage getImage() {
                return mImage;
            }
        }
    }

    private class WebPageItemAdapter extends PageItemAdapter {

        private List<String> mPages;

        public WebPageItemAdapter(List<String> pages) {
            super();
            mPages = pages;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            SelectableViewPage page = preBindPage((PageViewHolder) holder, position);

            Glide.with(holder.itemView.getContext())
                    .load(mPages.get(position))
                    .apply(new RequestOptions().dontTransform())
                    .into(page);
        }

        @Override
        public int getItemCount() {
            return mPages.size();
        }
    }

    private class LocalPageItemAdapter extends PageItemAdapter {

        private MyLibraryItem mItem;

        public LocalPageItemAdapter(MyLibraryItem item) {
            super();
            mItem = item;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PageViewHolder pageHolder = (PageViewHolder) holder;
            if (pageHolder.mLoad != null) {
                // Removing it from the CompositeDisposable also disposes it, so a load for a
                // position this holder no longer shows cannot overwrite the new page.
                mSubscription.remove(pageHolder.mLoad);
            }
            SelectableViewPage page = preBindPage(pageHolder, position);
            final int pageNumber = position + 1;
            Disposable s = Single
                    .fromCallable(() -> {
                        // Runs on an IO thread. The loader may return several bitmaps for one
                        // page. Each non-null one is drawn at the origin, in order, onto a new
                        // bitmap with the first one's size and config, so later layers paint over
                        // earlier ones.
                        Bitmap[] bitmaps = PageBitmapLoader.loadPurgeableBitmap(mItem.getPagesFile(), pageNumber);
                        if (bitmaps != null && bitmaps.length != 0 && bitmaps[0] != null) {
                            Bitmap first = bitmaps[0];
                            Bitmap result = Bitmap.createBitmap(first.getWidth(), bitmaps[0].getHeight(), bitmaps[0].getConfig());
                            Canvas canvas = new Canvas(result);
                            for (Bitmap b : bitmaps) {
                                if (b != null) {
                                    canvas.drawBitmap(b, new Matrix(), null);
                                }
                            }
                            return result;
                        }

                        return null;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(page::setImageBitmap);

            // A rebound holder's earlier load is cancelled above; clean() disposes all of
            // them at once.
            mSubscription.add(s);
            pageHolder.mLoad = s;
        }

        @Override
        public int getItemCount() {
            return mItem.getPagesCount();
        }

    }
}
