/*
 * Shows a publication as two linked scrolling strips, a list of sections and a horizontal row of
 * page thumbnails, and floats a section title label over the thumbnails. build hands the library
 * item to the controller and installs both adapters; show and syncState then recompute sizes,
 * select the current page and realign everything. Each list's scroll listener maps its scroll
 * offset onto the other list using the ratio of their remaining scroll ranges, and mTouchedList
 * decides which list is driving. Detaching unregisters the component callbacks, clears the
 * controller and drops both adapters, after which pending posted work finds the view not ready and
 * does nothing.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.newspaperview.R;
import com.evsanor.pressreader.android.view.ComponentCallbacks2Ex;

import java.lang.ref.WeakReference;
import java.util.List;

public class PageSliderView extends RelativeLayout {

    /**
     * Gap kept between the floating section label and a neighbouring page of another section in
     * syncTopSections; read once here from a scaled dimension.
     */
    private final int mTopSectionMargin;
    /**
     * Floating section label; syncTopSections rewrites its text, max width and translationX on
     * every scroll.
     */
    private TextView mTxtTopSection;

    /**
     * Adapter updates are posted to the handler, so they run on the looper of the thread that
     * built this view; isReady is checked when the task runs because a detach in between removes
     * the adapters.
     */
    protected final PageSliderController mPageSliderController = new PageSliderController() {
        @Override
        protected void handleUpdatedPages(List<Page> updatedPages) {
            handler.post(() -> {
                if (PageSliderView.this.isReady()) {
                    ((PageSliderPageAdapter) mPagesView.getAdapter()).handleUpdatedPages(mPagesView, updatedPages);
                }
            });
        }
    };

    /**
     * Horizontal R.id.sectionView in tablet mode, otherwise vertical R.id.sectionViewPhone; every
     * method here casts its adapter to PageSliderSectionAdapter.
     */
    protected final RecyclerView mSectionsView;
    protected final RecyclerView mPagesView;

    /**
     * Registered only while attached. A configuration change recomputes section item sizes only
     * when both lists are populated and the slider is showing.
     */
    private final ComponentCallbacks2Ex mComponentCallbacks = new ComponentCallbacks2Ex() {
        @Override
        public void onTrimMemory(int level) {
            mPageSliderController.onTrimMemory();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            if (isReady()) {
                if (isShowing()) {
                    PageSliderSectionAdapter sectionAdapter = (PageSliderSectionAdapter) mSectionsView.getAdapter();
                    sectionAdapter.calculateItemsSize();
                    sectionAdapter.notifyDataSetChanged();
                    // The delay gives the relayout requested by notifyDataSetChanged time to run
                    // before the section children are rescaled.
                    postDelayed(() -> scaleSections(), 200);
                }
            }
        }
    };
    /**
     * Created during construction, so it posts to that thread's looper; used for controller page
     * updates and the delayed listener notification.
     */
    private Handler handler = new Handler();
    /**
     * Holder whose captions were last hidden by setCurrentCategoryRow, kept weakly so their alpha
     * can be restored later without holding a recycled holder alive.
     */
    private WeakReference<PageSliderPageViewHolder> mCurrentPageViewHolder;
    /**
     * Set on detach and not reset anywhere here, so show() refuses to display the slider
     * afterwards.
     */
    private volatile boolean mDestroyInvoked;
    /**
     * Which list currently drives the scroll sync: section scrolls move the pages only when this
     * is mSectionsView, page scrolls move the sections only when it is mPagesView, and null stops
     * both.
     */
    protected View mTouchedList;
    /**
     * May be null; checked at each use and cleared on detach.
     */
    public Listener listener;

    public PageSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // getLayout() is called from the constructor, so an override must not depend on fields of
        // a subclass, which are not yet initialised at this point.
        inflater.inflate(getLayout(), this);

        // Consume clicks on the slider's own area
        setOnClickListener(v -> {
        });

        ImageView imgBack = findViewById(R.id.back);
        ImageView imgHide = findViewById(R.id.hide_page_slider);
        final boolean isTablet = isTabletMode();
        // Both buttons are optional in the inflated layout; the back arrow is visible only in
        // tablet mode, and both trigger the activity's back handling.
        if (imgBack != null) {
            imgBack.setVisibility(isTablet ? VISIBLE : GONE);
            imgBack.setOnClickListener(v -> NavigationController.getActivity(getContext()).onBackPressed());
        }

        if (imgHide != null) {
            imgHide.setOnClickListener(v -> NavigationController.getActivity(getContext()).onBackPressed());
        }

        setFocusable(true);

        mTopSectionMargin = GlobalConfiguration.getDimensionSize(5);
        mTxtTopSection = (TextView) findViewById(R.id.txtSection);

        // Tablet mode uses a horizontal section strip with prev/next buttons; phone mode uses a
        // vertical list whose decoration pads the first and last entries.
        if (isTabletMode()) {
            View sectionParent = findViewById(R.id.sectionViewParent);
            if (sectionParent != null) {
                sectionParent.setVisibility(VISIBLE);
            }

            mSectionsView = (RecyclerView) findViewById(R.id.sectionView);
            mSectionsView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

            // Each button moves by one item beyond the completely visible range; see
            // scrollSection.
            findViewById(R.id.btnSectionPrev).setOnClickListener(v -> scrollSection(true));
            findViewById(R.id.btnSectionNext).setOnClickListener(v -> scrollSection(false));
        } else {
            mSectionsView = (RecyclerView) findViewById(R.id.sectionViewPhone);
            mSectionsView.setVisibility(VISIBLE);

            mSectionsView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            // Offsets are computed from the list's current measured height on each layout pass, so
            // they follow height changes.
            mSectionsView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int position = params.getViewLayoutPosition();

                    setSectionItemOffset(outRect, position);
                }
            });
        }

        // Fixes the thumbnail strip's height before the first layout; subclasses change it through
        // getPagesHeight.
        View pageViewParent = findViewById(R.id.pageViewParent);
        pageViewParent.getLayoutParams().height = getPagesHeight();

        mPagesView = (RecyclerView) findViewById(R.id.pageView);
        mPagesView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mPagesView.addItemDecoration(createItemDecoration());
        // onScrolled fires for programmatic scrolls too, so the mTouchedList checks in both
        // handlers stop each list from feeding the other back in a loop.
        mPagesView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onPagesScrollChanged();
            }
        });
        // Both touch listeners only record which list the finger is on and return false, leaving
        // the RecyclerView's own touch handling untouched.
        mPagesView.setOnTouchListener((v, event) -> {
            mTouchedList = v;
            return false;
        });

        mSectionsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onSectionScrollChanged();
                scaleSections();
            }
        });
        mSectionsView.setOnTouchListener((v, event) -> {
            mTouchedList = v;
            return false;
        });
    }

    /**
     * Thumbnail image height plus a fixed scaled margin; overridable for layouts with a different
     * strip height.
     */
    protected int getPagesHeight() {
        return PageSliderPageView.getImageHeight() + GlobalConfiguration.getDimensionSize(50);
    }

    /**
     * Adds the item's extraPadding before the first item and after the last item. With a single
     * item only the left padding applies, because the first branch wins.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = params.getViewLayoutPosition();
                PageSliderPageAdapter adapter = (PageSliderPageAdapter) parent.getAdapter();
                PageSliderPages sectionItem = adapter.getItemByPosition(position);

                int left = 0;
                int right = 0;
                if (position == 0) {
                    left = sectionItem.extraPadding;
                } else if (position == adapter.getItemCount() - 1) {
                    right = sectionItem.extraPadding;
                }
                outRect.set(left, 0, right, 0);
            }
        };
    }

    protected boolean isTabletMode() {
        return GlobalConfiguration.isTablet();
    }

    /**
     * Phone-only; children without a containing view holder are skipped.
     */
    private void scaleSections() {
        if (!isTabletMode()) {
            for (int i = 0; i < mSectionsView.getChildCount(); i++) {
                PageSliderSectionViewHolder vh =
                        (PageSliderSectionViewHolder) mSectionsView.findContainingViewHolder(mSectionsView.getChildAt(i));
                if (vh != null) {
                    vh.scaleView();
                }
            }
        }
    }

    /**
     * Returns early on a missing item or layout, leaving the adapters unset so isReady stays false
     * and show() keeps the slider hidden. The controller is built first because both adapters are
     * constructed from it.
     */
    public void build(MyLibraryItem layout) {
        if (layout == null || layout.getLayout() == null) {
            return;
        }

        mPageSliderController.build(layout);

        mSectionsView.setAdapter(new PageSliderSectionAdapter(NavigationController.getActivity(getContext()), mPageSliderController) {
            @Override
            protected void onItemClick(PageSliderSectionViewHolder vh) {
                notifyListenerPageChanged(vh.item.page.getNumber());

                mTouchedList = mSectionsView;

                mPageSliderController.setCurrentPage(vh.item.page);
                updateSelection(true, true);
            }
        });

        mPagesView.setAdapter(createPageSliderAdapter());

        // Starts the section list at the index of the current page number among the layout's
        // sections.
        mSectionsView.scrollToPosition(Page.indexOfPageByNumber(layout.getLayout().getSections(), layout.getCurrentPageNumber()));
    }

    /**
     * Overridable factory for the page strip adapter; build installs whatever it returns.
     */
    protected PageSliderPageAdapter createPageSliderAdapter() {
        return new PageSliderPageAdapter(NavigationController.getActivity(getContext()), mPageSliderController) {

            @Override
            protected void onItemClick(PageSliderPageView pageView) {
                // The finally block makes sure the listener hears about the tapped page even if
                // selecting it throws; selection here rebinds both adapters without autoscrolling.
                try {
                    mPageSliderController.setCurrentPage(pageView.page);

                    mTouchedList = mPagesView;
                    updateSelection(false, false);
                } finally {
                    notifyListenerPageChanged(pageView.page.getNumber());
                }
            }
        };
    }

    /**
     * Delivered 200 ms later, and the listener is read when the task runs, so a detach within that
     * delay suppresses the call.
     */
    protected void notifyListenerPageChanged(final int pageNumber) {
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onPageChanged(pageNumber);
            }
        }, 200);
    }

    /**
     * Phone list padding: the first item gets half the height minus a scaled 44 on top, the last
     * gets half the height below. With height 600 and getDimensionSize(44) returning 88, that is
     * 212 above the first entry and 300 below the last.
     */
    private void setSectionItemOffset(Rect outRect, int position) {
        int startOffset = position == 0 ? (int) (mSectionsView.getMeasuredHeight() / 2f - GlobalConfiguration.getDimensionSize(44)) : 0;
        int endOffset = position == mSectionsView.getAdapter().getItemCount() - 1 ? (int) (mSectionsView.getMeasuredHeight() / 2f) : 0;
        outRect.set(0, startOffset, 0, endOffset);
    }

    /**
     * Scrolls so the item just before the first, or just after the last, completely visible item
     * comes into view; returns when no item is completely visible (-1).
     */
    private void scrollSection(boolean reverse) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mSectionsView.getLayoutManager();
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();

        if (first == -1 || last == -1) {
            return;
        }

        if (reverse) {
            layoutManager.scrollToPosition(first - 1);
        } else {
            layoutManager.scrollToPosition(last + 1);
        }
    }

    public void downloadedThumbnails() {
        mPageSliderController.downloadedThumbnails();
    }

    public PageSliderController getPageSliderController() {
        return mPageSliderController;
    }

    @Override
    protected void onAttachedToWindow() {
        // Paired with the unregister in onDetachedFromWindow, so callbacks reach this view only
        // while it is attached.
        getContext().registerComponentCallbacks(mComponentCallbacks);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Order matters: after the adapters are set to null isReady is false, so runnables still
        // queued on the handler or the view become no-ops.
        getContext().unregisterComponentCallbacks(mComponentCallbacks);

        mPageSliderController.clear();

        mTouchedList = null;
        mSectionsView.setAdapter(null);
        mPagesView.setAdapter(null);
        mCurrentPageViewHolder = null;

        mDestroyInvoked = true;
        listener = null;
        super.onDetachedFromWindow();
    }

    /**
     * Remaining scroll range of the section list. Horizontally this is content minus visible width
     * (content 1500, width 1000 gives 500); vertically it is the whole content size. A result of
     * zero or less falls back to the full content size (content 800, width 1000 gives 800).
     */
    private int getSectionContentSize() {
        PageSliderSectionAdapter sectionAdapter = (PageSliderSectionAdapter) mSectionsView.getAdapter();
        int contentSize = sectionAdapter.getContentSize();
        if (((LinearLayoutManager) mSectionsView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            contentSize -= mSectionsView.getWidth();
        }

        if (contentSize <= 0) {
            return sectionAdapter.getContentSize();
        }

        return contentSize;
    }

    /**
     * Restores full alpha on the previously remembered holder's three captions, then on the new
     * holder hides the double caption and hides whichever of the left or right captions shows the
     * given page. Calling it with null, null only restores.
     */
    private void setCurrentCategoryRow(PageSliderPageViewHolder vh, Page page) {
        if (mCurrentPageViewHolder != null) {
            PageSliderPageViewHolder previousViewHolder = mCurrentPageViewHolder.get();

            if (previousViewHolder != null) {
                previousViewHolder.txtSectionName.setAlpha(1);
                previousViewHolder.txtSectionNameRight.setAlpha(1);
                previousViewHolder.txtSectionNameDouble.setAlpha(1);
            }

            mCurrentPageViewHolder = null;
        }

        if (vh != null) {
            mCurrentPageViewHolder = new WeakReference<>(vh);
            vh.txtSectionNameDouble.setAlpha(0);

            if (page != null && page.equals(vh.item.page)) {
                vh.txtSectionName.setAlpha(0);
            } else {
                vh.txtSectionName.setAlpha(1);
            }

            if (page != null && page.equals(vh.item.pageNext)) {
                vh.txtSectionNameRight.setAlpha(0);
            } else {
                vh.txtSectionNameRight.setAlpha(1);
            }
        }
    }

    /**
     * Runs only while the section list is driving and both lists are populated; see the worked
     * example below.
     */
    private void onSectionScrollChanged() {
        if (mSectionsView != mTouchedList) {
            return;
        }

        if (!isReady()) {
            return;
        }

        PageSliderPageAdapter pagesAdapter = (PageSliderPageAdapter) mPagesView.getAdapter();

        int viewRemainingToScroll = pagesAdapter.getContentSize() - getPagesWidth();
        int sectionRemainingToScroll = getSectionContentSize();

        // The ratio of page range to section range maps a section offset onto the page strip.
        // Pages content 5000 and width 1000 leave 4000; a section range of 800 gives ratio 5, so a
        // section scroll of 120 becomes 600.
        float ratio = 1f * viewRemainingToScroll / sectionRemainingToScroll;
        int viewScroll = (int) (getSectionScroll() * ratio);

        int width = 0;

        // Accumulates item widths until the target is reached. With widths 400 and 400 and a
        // target of 600, the loop stops at i = 1 with width 800, and the offset (800 - 400) - 600
        // = -200 puts item 1 200 px past the left edge.
        for (int i = 0; i < pagesAdapter.getItemCount(); i++) {
            PageSliderPages sectionItem = pagesAdapter.getItemByPosition(i);
            width += sectionItem.getWidth();

            if (width >= Math.abs(viewScroll)) {
                LinearLayoutManager pagesLayoutManager = (LinearLayoutManager) mPagesView.getLayoutManager();
                pagesLayoutManager.scrollToPositionWithOffset(i, (width - sectionItem.getWidth()) - viewScroll);
                break;
            }
        }

        // Posted so the label is positioned after the scroll above has been laid out.
        post(this::syncTopSections);
    }

    /**
     * Inverse of onSectionScrollChanged: the page offset divided by the same ratio gives the
     * section offset (600 / 5 = 120), applied as position 0 with offset -120. The label is
     * re-synced whichever list drives.
     */
    private void onPagesScrollChanged() {
        if (mPagesView == mTouchedList) {
            if (!isReady()) {
                return;
            }

            PageSliderPageAdapter pagesAdapter = (PageSliderPageAdapter) mPagesView.getAdapter();

            int pagesRemainingToScroll = pagesAdapter.getContentSize() - getPagesWidth();
            int sectionRemainingToScroll = getSectionContentSize();
            float ratio = 1f * pagesRemainingToScroll / sectionRemainingToScroll;

            int viewScroll = getPageViewScrollX();
            int sectionScroll = (int) (viewScroll / ratio);

            LinearLayoutManager sectionLayoutManager = (LinearLayoutManager) mSectionsView.getLayoutManager();
            sectionLayoutManager.scrollToPositionWithOffset(0, -sectionScroll);
        }

        syncTopSections();
    }

    /**
     * Estimates how far the section list has scrolled. Horizontally it adds itemSize for each item
     * not attached before the first visible one, then that item's left overhang (two detached 100
     * px items plus left -30 gives 230).
     */
    private int getSectionScroll() {
        if (!isReady()) {
            return 0;
        }

        PageSliderSectionAdapter sectionAdapter = (PageSliderSectionAdapter) mSectionsView.getAdapter();
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mSectionsView.getLayoutManager());
        int sectionWidth = GlobalConfiguration.getDimensionSize(20);
        int sectionHeight = mSectionsView.getMeasuredHeight();
        int scroll = 0;
        float center = sectionHeight / 2f;

        float fractionalSize = 0;

        for (int i = 0; i < sectionAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = mSectionsView.findViewHolderForLayoutPosition(i);
            if (vh != null) {
                if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {

                    if (vh.itemView.getRight() > 0) {
                        scroll += Math.abs(vh.itemView.getLeft());
                    } else {
                        scroll += sectionAdapter.getItemByPosition(i).itemSize;
                    }

                    if (vh.itemView.getRight() < 0) {
                        continue;
                    }

                    break;
                } else {
                    // Vertically the reference is the centre line: items starting at or below it
                    // stop the walk, items entirely above a band of one itemSize ending at the
                    // centre add their full itemSize, and the item whose bottom reaches the centre
                    // ends the walk.
                    if (vh.itemView.getTop() >= center) {
                        break;
                    }

                    RectF viewRect = new RectF(0, vh.itemView.getTop(), sectionWidth, vh.itemView.getBottom());
                    RectF centerRect = new RectF(0, center - sectionAdapter.getItemByPosition(i).itemSize, sectionWidth, center);

                    float scrollSize;

                    // RectF.intersect replaces viewRect with the overlap when they overlap, so the
                    // test below sees the overlap's top, which exceeds the band top only when the
                    // item itself starts below it. Centre 200, itemSize 50, band 150..200: an item
                    // at 170..220 adds 30; one at 130..180 adds 50 - 30 = 20.
                    if (viewRect.intersect(centerRect)) {
                        RectF intersect = new RectF(0, Math.max(viewRect.top, centerRect.top), sectionWidth, Math.min(viewRect.bottom, centerRect.bottom));
                        if (viewRect.top > centerRect.top || i == sectionAdapter.getItemCount() - 1) {
                            scrollSize = intersect.height();
                        } else {
                            scrollSize = sectionAdapter.getItemByPosition(i).itemSize - intersect.height();
                        }
                    } else {
                        scrollSize = sectionAdapter.getItemByPosition(i).itemSize;
                    }

                    fractionalSize += scrollSize;

                    if (vh.itemView.getBottom() >= center) {
                        break;
                    }
                }
            } else {
                fractionalSize += sectionAdapter.getItemByPosition(i).itemSize;
            }
        }

        return Math.max(0, scroll + (int) fractionalSize);
    }

    /**
     * Pixel offset of the page strip: widths of all items before the first visible one plus that
     * item's left overhang. With no visible item (-1) the loop is skipped and 0 is returned.
     */
    private int getPageViewScrollX() {
        if (!isReady()) {
            return 0;
        }

        PageSliderPageAdapter pagesAdapter = (PageSliderPageAdapter) mPagesView.getAdapter();
        int position = ((LinearLayoutManager) mPagesView.getLayoutManager()).findFirstVisibleItemPosition();
        int scroll = 0;

        for (int i = 0; i < position; i++) {
            scroll += pagesAdapter.getItemByPosition(i).getWidth();
        }

        if (position >= 0) {
            RecyclerView.ViewHolder vh = mPagesView.findViewHolderForAdapterPosition(position);

            if (vh != null) {
                scroll += Math.abs(vh.itemView.getLeft());

                // Item 0 carries the extraPadding decoration. With padding 100 and left at 40 the
                // padding is still partly visible and the scroll is |40 - 100| = 60; with left at
                // -20 the scroll is 20 + 100 = 120.
                if (position == 0) {
                    if (vh.itemView.getLeft() >= 0) {
                        scroll = Math.abs(vh.itemView.getLeft() - pagesAdapter.getItemByPosition(0).extraPadding);
                    } else {
                        scroll += pagesAdapter.getItemByPosition(0).extraPadding;
                    }
                }
            }
        }

        return Math.max(0, scroll);
    }

    /**
     * Tablet-only. Positions the floating label for the spread at the reading edge: the last
     * visible item for right-to-left layouts, the first visible item otherwise.
     */
    private void syncTopSections() {
        if (!isTabletMode()) {
            return;
        }

        // Clears the caption hiding from the previous pass before a new anchor holder is chosen.
        setCurrentCategoryRow(null, null);

        PageSliderSectionAdapter sectionAdapter = ((PageSliderSectionAdapter) mSectionsView.getAdapter());
        PageSliderPageAdapter pagesAdapter = ((PageSliderPageAdapter) mPagesView.getAdapter());

        if (sectionAdapter == null || pagesAdapter == null) {
            return;
        }

        LinearLayoutManager pagesLayoutManager = (LinearLayoutManager) mPagesView.getLayoutManager();

        MyLibraryItem layout = mPageSliderController.getMyLibraryItem();

        int pagesPosition = -1;

        int edgeMargin = GlobalConfiguration.getDimensionSize(15);

        if (layout.isRightToLeft()) {
            pagesPosition = pagesLayoutManager.findLastVisibleItemPosition();
        } else {
            pagesPosition = pagesLayoutManager.findFirstVisibleItemPosition();
        }

        if (pagesPosition == -1) {
            return;
        }

        PageSliderPageViewHolder vh = (PageSliderPageViewHolder) mPagesView.findViewHolderForAdapterPosition(pagesPosition);
        if (vh == null) {
            return;
        }

        PageSliderPages pages = pagesAdapter.getItemByPosition(pagesPosition);
        PageSliderPageView pageView = vh.pageView;

        if (layout.isRightToLeft()) {
            if (vh.pageViewRight.page != null && vh.itemView.getRight() <= mPagesView.getMeasuredWidth() + vh.pageViewRight.getImageWidth() + edgeMargin) {
                pageView = vh.pageViewRight;
            }

        } else {
            // Left to right, the label follows the right-hand page once the holder has moved more
            // than its left page width plus the margin past the left edge; the right-to-left test
            // mirrors this against the strip's width.
            if (vh.pageViewRight.page != null && vh.itemView.getLeft() < -(pages.viewWidth + edgeMargin)) {
                pageView = vh.pageViewRight;
            }
        }
        Page currentPage = pageView.page;

        setCurrentCategoryRow(vh, currentPage);

        // Text and max width change only when the section changes. The max width comes from the
        // item holding the section's page: both pages' widths when they share a section, otherwise
        // the half that matches.
        if (!mTxtTopSection.getText().equals(currentPage.getSection())) {
            PageSliderPageViewHolder.setSectionName(currentPage, mTxtTopSection);

            int index = pagesAdapter.getPositionByPage(mPageSliderController.getSectionItemByPage(currentPage).page);
            if (index != -1) {
                PageSliderPages sectionItem = pagesAdapter.getItemByPosition(index);

                if (sectionItem.page != null && sectionItem.pageNext != null &&
                        sectionItem.page.getSection().equals(sectionItem.pageNext.getSection())) {
                    mTxtTopSection.setMaxWidth(sectionItem.viewWidth + sectionItem.viewWidthRight);
                } else if (sectionItem.page != null && sectionItem.page.getSection().equals(currentPage.getSection())) {
                    mTxtTopSection.setMaxWidth(sectionItem.viewWidth);
                } else if (sectionItem.pageNext != null && sectionItem.pageNext.getSection().equals(currentPage.getSection())) {
                    mTxtTopSection.setMaxWidth(sectionItem.viewWidthRight);
                }
            }
            // Unspecified measure specs give the measured width of the new text right away, which
            // the x calculations below need.
            mTxtTopSection.measure(0, 0);
        }

        int width = getPagesWidth();
        int x;
        if (layout.isRightToLeft()) {
            x = vh.itemView.getRight() - mTxtTopSection.getMeasuredWidth() - edgeMargin;
            x = Math.min(width - mTxtTopSection.getMeasuredWidth(), x);

            if (currentPage.getNextPage() != null && currentPage.getNextPage().getSection().equals(currentPage.getSection())) {
                x = width - mTxtTopSection.getMeasuredWidth();
            }
        } else {
            x = vh.itemView.getLeft() + edgeMargin;

            x += pageView.getLeft();

            // When the previous page belongs to the same section, the section continues
            // off-screen, so the label is pinned to the left edge; it is never placed at a
            // negative x by this step.
            if (currentPage.getPrevPage() != null && currentPage.getPrevPage().getSection().equals(currentPage.getSection())) {
                x = 0;
            }

            x = Math.max(0, x);
        }

        Page prevPage = null;

        // prevPage is the neighbour the label can collide with: the next page left to right, the
        // previous page right to left. When the anchor spread holds two pages of one section and
        // the neighbour is one of them, it steps one page further.
        if (layout.isRightToLeft()) {
            prevPage = currentPage.getPrevPage();
        } else {
            prevPage = currentPage.getNextPage();
        }

        if (prevPage != null && vh.item.page != null && vh.item.pageNext != null &&
                vh.item.page.getSection().equals(vh.item.pageNext.getSection())) {
            if (vh.item.page == prevPage || vh.item.pageNext == prevPage) {
                prevPage = layout.isRightToLeft() ? prevPage.getPrevPage() : prevPage.getNextPage();
            }
        }

        if (prevPage != null && !prevPage.getSection().equals(currentPage.getSection())) {
            int pagePosition = pagesAdapter.getPositionByPage(prevPage);
            if (pagePosition != -1) {
                PageSliderPageViewHolder pageVh = (PageSliderPageViewHolder) mPagesView.findViewHolderForAdapterPosition(pagePosition);

                if (pageVh != null) {
                    if (layout.isRightToLeft()) {
                        int prevPageRight = pageVh.itemView.getRight() - edgeMargin;

                        if (prevPage.equals(pageVh.pageView.page) && pageVh.pageViewRight.page != null) {
                            prevPageRight = prevPageRight - pageVh.pageViewRight.getWidth();
                        }

                        // Right to left, the label is pushed right so it stays clear of the
                        // neighbouring section's page edge plus mTopSectionMargin.
                        if (prevPageRight + mTopSectionMargin > mPagesView.getMeasuredWidth() - mTxtTopSection.getMeasuredWidth()) {
                            x = prevPageRight + mTopSectionMargin;
                        }
                    } else {
                        int prevPageLeft = pageVh.itemView.getLeft() + edgeMargin;
                        if (prevPage.equals(pageVh.pageViewRight.page)) {
                            prevPageLeft += pageVh.pageViewRight.getLeft();
                        }
                        int minLeft = mTxtTopSection.getMeasuredWidth() + mTopSectionMargin;

                        // Left to right, the label slides out to the left ahead of the next
                        // section: label width 120 and margin 10 give minLeft 130, and a neighbour
                        // at 100 moves x to -30.
                        if (minLeft > prevPageLeft) {
                            x = prevPageLeft - minLeft;
                        }
                    }
                }
            }
        }

        mTxtTopSection.setTranslationX(x);

        // Sections named only by the page number show no label; this runs after positioning, so x
        // is still set.
        if (String.valueOf(currentPage.getNumber()).equals(currentPage.getSection())) {
            mTxtTopSection.setText("");
        }
    }

    /**
     * True only when both adapters are installed and non-empty; false before build and after
     * detach.
     */
    private boolean isReady() {
        PageSliderSectionAdapter sectionAdapter = (PageSliderSectionAdapter) mSectionsView.getAdapter();
        PageSliderPageAdapter pagesAdapter = (PageSliderPageAdapter) mPagesView.getAdapter();

        return sectionAdapter != null &&
                pagesAdapter != null &&
                sectionAdapter.getItemCount() > 0 &&
                pagesAdapter.getItemCount() > 0;
    }

    /**
     * Destroyed once detached or when the controller holds no library item.
     */
    private boolean isDestroyed() {
        return mDestroyInvoked || mPageSliderController.getMyLibraryItem() == null;
    }

    private Page getCurrentPage() {
        return mPageSliderController.getCurrentPage();
    }

    /**
     * onPageChanged arrives about 200 ms after a tap; onChangeVisibility is called from show().
     */
    public interface Listener {
        void onPageChanged(int number);

        void onChangeVisibility(boolean isVisible);
    }

    /**
     * When not ready, showing without a current page, or destroyed, only the controller is told it
     * is hidden; view visibility and the listener are left untouched. Otherwise the order is
     * controller, listener, syncState (on show only), then visibility.
     */
    public void show(boolean show) {
        if (!isReady() || (show && getCurrentPage() == null) || isDestroyed()) {
            mPageSliderController.show(false);
            return;
        }

        mPageSliderController.show(show);

        if (listener != null) {
            listener.onChangeVisibility(show);
        }

        if (show) {
            syncState();
        }

        setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Recomputes section sizes, makes the page strip the driver and resets the controller's
     * current page before the label, selection and autoscroll are updated.
     */
    public void syncState() {
        PageSliderSectionAdapter sectionAdapter = (PageSliderSectionAdapter) mSectionsView.getAdapter();
        if (sectionAdapter != null && sectionAdapter.getItemCount() > 0) {
            sectionAdapter.calculateItemsSize();
        }

        mTouchedList = mPagesView;
        mPageSliderController.setCurrentPage(null);

        syncTopSections();
        updateSelection(false, true);

        postDelayed(() -> scaleSections(), 100);
        // Posted so the section list is realigned from the page strip after the autoscroll has
        // been laid out.
        post(this::scrollChangedOnSync);
    }

    /**
     * Forces the page strip to drive, because other paths may have left mTouchedList null or on
     * the sections.
     */
    protected void scrollChangedOnSync() {
        mTouchedList = mPagesView;
        onPagesScrollChanged();
    }

    /**
     * Rebinds both adapters. With autoscroll, a current page that is not completely visible is
     * scrolled to an offset of half the strip width minus its item's viewWidth: width 1000 and
     * viewWidth 300 put it at 200.
     */
    protected void updateSelection(boolean becauseOfSectionTouch, boolean autoscroll) {
        if (!isReady()) {
            return;
        }

        PageSliderSectionAdapter sectionAdapter = ((PageSliderSectionAdapter) mSectionsView.getAdapter());
        PageSliderPageAdapter pagesAdapter = ((PageSliderPageAdapter) mPagesView.getAdapter());
        sectionAdapter.notifyDataSetChanged();
        pagesAdapter.notifyDataSetChanged();

        if (autoscroll) {
            int index = pagesAdapter.getPositionByPage(getCurrentPage());
            if (index != -1) {
                PageSliderPages sectionItem = pagesAdapter.getItemByPosition(index);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mPagesView.getLayoutManager();

                int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                int last = layoutManager.findLastCompletelyVisibleItemPosition();

                if (index < first || index > last) {
                    int margin = (int) (getPagesWidth() / 2f) - sectionItem.viewWidth;

                    // A section tap clears the driver so the jump does not scroll the sections
                    // back; otherwise the pages drive and the sections follow.
                    if (becauseOfSectionTouch) {
                        mTouchedList = null;
                    } else {
                        mTouchedList = mPagesView;
                    }

                    ((LinearLayoutManager) mPagesView.getLayoutManager()).scrollToPositionWithOffset(index, margin);
                    post(this::syncTopSections);
                }
            }
        }
    }

    private int getPagesWidth() {
        int width = mPagesView.getWidth();
        // Fall back to the screen width while the pages view has no width yet
        if (width <= 0) {
            // Uses the usable screen width reported by GlobalConfiguration for the context.
            Point screenSize = GlobalConfiguration.getAppUsableScreenSize(getContext());
            width = screenSize.x;
        }

        return width;
    }

    public boolean isShowing() {
        return mPageSliderController.isShowing();
    }

    public void onResume() {
        getPageSliderController().onResume();
    }

    /**
     * Read by the constructor during inflation; subclasses can supply another layout with the same
     * view ids.
     */
    public int getLayout() {
        return R.layout.page_slider;
    }

    public void onPause() {
        getPageSliderController().onPause();
    }
}
