/*
 * Shows one newspaper page at a time in a scrollable, zoomable view, with a centre page box and a
 * previous and next box drawn beside it. setCurrentPage loads the centre box, restores the saved
 * fit-width choice to pick the starting scale, centres the page and fills the sibling boxes;
 * onDraw then paints the centre page, the article highlight and the siblings. When horizontal
 * scrolling pushes mX past a threshold, updateX rotates the three boxes so a sibling becomes the
 * centre and tells the listener. Tap, double-tap and long-press handlers turn raw screen
 * coordinates into page coordinates by removing mX, mY and the top padding.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.evsanor.pressreader.android.core.analytics.readingmap.model.NewspaperFrame;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class SinglePageNewspaperView extends BaseRenderView {

    /**
     * The box whose page is current and drawn at mCurrentScale; updateX moves this object into a
     * sibling slot and a sibling into this slot rather than reloading pages.
     */
    private SinglePageDisplay mDisplayBox;
    /**
     * Neighbour boxes drawn beside the centre page at their own default scale; a box with no page
     * has width 0, which onDraw and updateX treat as "no neighbour".
     */
    private SinglePageDisplay mSiblingBoxNext;
    private SinglePageDisplay mSiblingBoxPrev;

    /**
     * Returns a one-element array whose element stays null while mDisplayBox is null. The first
     * two values place the viewport's top-left relative to the page in page sizes, the next two
     * give viewport size over page size, e.g. a 1080-wide view on a 2160-wide page gives 0.5. Then
     * come the scale relative to DPI, the scale relative to the default scale of the current fit
     * mode, and the page number.
     */
    @Override
    public NewspaperFrame.Page[] getRenderViewReadingMapData() {
        NewspaperFrame.Page[] pages = new NewspaperFrame.Page[1];
        if (mDisplayBox != null) {
            NewspaperFrame.Page page = new NewspaperFrame.Page(-mX / mDisplayBox.getPageViewWidth(),
                                                               -mY / mDisplayBox.getPageViewHeight(),
                                                               (float) getViewWidth() /
                                                               mDisplayBox.getPageViewWidth(),
                                                               (float) getViewHeight() /
                                                               mDisplayBox.getPageViewHeight(),
                                                               mCurrentScale * 100 /
                                                               GlobalConfiguration.DPI,
                                                               mCurrentScale /
                                                               mDisplayBox.getDefaultScale(
                                                                       mIsFitWidth), 1,

                                                               mCurrentPage.getNumber());

            pages[0] = page;
        }
        return pages;
    }

    @Override
    protected PageDisplayView getSiblingBoxNext() {
        return mSiblingBoxNext;
    }

    @Override
    protected PageDisplayView getSiblingBoxPrev() {
        return mSiblingBoxPrev;
    }

    /**
     * Creates the three boxes empty; setCurrentPage and onDraw dereference them, so they must
     * exist before a page is set or drawn.
     */
    @Override
    public void initPageDisplay() {
        mDisplayBox = new SinglePageDisplay();
        mSiblingBoxNext = new SinglePageDisplay();
        mSiblingBoxPrev = new SinglePageDisplay();
    }

    public SinglePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }

    /**
     * A null page is ignored and leaves the view unchanged. The order matters: mCurrentPage must
     * be set before restoreFitWidth, because the preference key comes from that page's library
     * item and a null page yields false.
     */
    @Override
    public void setCurrentPage(Page page, boolean allowRebuild) {
        if (page == null) {
            return;
        }

        mCurrentArticle = null;
        mCurrentPage = page;
        mDisplayBox.setPages(mCurrentPage, allowRebuild);
        mNewPageSelected = true;

        mIsFitWidth = restoreFitWidth();
        // Starts at the box's default scale for the restored mode, dropping any zoom from the
        // previous page.
        mCurrentScale = mDisplayBox.getDefaultScale(mIsFitWidth);

        // Centres the page horizontally (0 when already zoomed beyond fit width) and scrolls to
        // its top.
        mX = mDisplayBox.getCenterDx();
        mY = 0;

        // Sibling boxes are filled only outside zoom mode, so in zoom mode they keep whatever
        // pages they held before.
        if (!isInZoomMode()) {
            initSiblingNext(allowRebuild);
            initSiblingPrev(allowRebuild);
        }

        addHightlights();

        postInvalidate();

        // The listener is told last, after scale, position, siblings and highlights are ready.
        if (getListener() != null)
            getListener().onPageChanged(mCurrentPage);
    }

    protected void addHightlights() {
        mDisplayBox.addHighlights();
        mDisplayBox.addCommentBubbles();
    }

    /**
     * Progress is hidden first; the centre box's onDraw can show it again if the page still needs
     * it, so the indicator reflects only the current frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        getNewspaperRenderView().hideProgress();

        if (mDisplayBox == null || mDisplayBox.mCurrentPage.mPage == null)
            return;

        if (mCurrentArticle == null) {
            mHighlightCurrentArticle = false;
        }

        // The extra top offset depends on the page and scale and is added to every vertical draw
        // position, matching what the tap handlers subtract.
        float extraPaddingTop = getExtraPaddingTop(mDisplayBox.mCurrentPage.mPage, mCurrentScale);

        mDisplayBox.onDraw(canvas,
                           mX,
                           mY + getPaddingTop() + extraPaddingTop,
                           mCurrentScale,
                           true);

        // By default the highlight uses mCurrentPage's rect. When the current article lies on the
        // displayed page, its scale is multiplied by the height ratio of mCurrentPage's rect to
        // the displayed page's rect, e.g. scale 2 with heights 1000 and 500 gives 4, and y is
        // taken from the displayed page's rect.
        if (!isScaling() && mHighlightCurrentArticle) {
            float y = mY + getPaddingTop() + mCurrentPage.getRect().y * mCurrentScale;
            float scaleCurrentArticle = mCurrentScale;
            if (mDisplayBox.mCurrentPage != null &&
                mDisplayBox.mCurrentPage.mPage != null) {
                if (mCurrentArticle != null &&
                    mCurrentArticle.getPage().getNumber() ==
                    mDisplayBox.mCurrentPage.mPage.getNumber()) {
                    scaleCurrentArticle = (float) mCurrentScale *
                                          mCurrentPage.getRect().height /
                                          mDisplayBox.mCurrentPage.mPage.getRect().height;
                    y = mY +
                        getPaddingTop() +
                        mDisplayBox.mCurrentPage.mPage.getRect().y * mCurrentScale;
                }
            }

            drawHighlightCurrentArticle(canvas, mX, y + extraPaddingTop, scaleCurrentArticle);
        }

        // Siblings are drawn at their own default scale, not mCurrentScale, and without mY, so
        // vertical scrolling or zoom of the centre page does not move them; only the centre page
        // draws arrows.
        if (mSiblingBoxNext.getPageViewWidth() > 0) {
            float x = getSiblingNextX();
            mSiblingBoxNext.onDraw(canvas,
                                   x,
                                   getPaddingTop() +
                                   getExtraPaddingTop(mSiblingBoxNext.mCurrentPage.mPage,
                                                      mSiblingBoxNext.getDefaultScale(mIsFitWidth)),
                                   mSiblingBoxNext.getDefaultScale(mIsFitWidth),
                                   false);
        }

        if (mSiblingBoxPrev.getPageViewWidth() > 0) {
            float x = getSiblingPrevX();
            mSiblingBoxPrev.onDraw(canvas,
                                   x,
                                   getPaddingTop() +
                                   getExtraPaddingTop(mSiblingBoxPrev.mCurrentPage.mPage,
                                                      mSiblingBoxPrev.getDefaultScale(mIsFitWidth)),
                                   mSiblingBoxPrev.getDefaultScale(mIsFitWidth),
                                   false);
        }

        // Base drawing runs last so it paints over the pages.
        super.onDraw(canvas);
    }

    /**
     * Returns true only when the current page was switched; no switching or edge clamping happens
     * while a pinch is in progress.
     */
    @Override
    protected boolean updateX() {
        if (!isScaling()) {
            Page newFocus = mDisplayBox.mCurrentPage.mPage;

            // Dragging right with a previous page present: switch once mX reaches half the
            // previous page's width at its default scale plus the centre offset, e.g. width 800
            // and offset 140 switch at mX 540.
            if (mX > 0 && mScrollX > 0 && mSiblingBoxPrev.getPageViewWidth() > 0) {
                if (mX >=
                    (mSiblingBoxPrev.getPageViewWidth(
                            mSiblingBoxPrev.getDefaultScale(mIsFitWidth)) / 2 +
                     mDisplayBox.getCenterDx())) {
                    // Rotation: the old next box is recycled, the centre becomes next, the
                    // previous becomes centre, and a new previous page is loaded.
                    mCurrentPage = mSiblingBoxPrev.mCurrentPage.mPage;
                    mSiblingBoxNext.recycle();
                    mSiblingBoxNext = mDisplayBox;
                    mDisplayBox = mSiblingBoxPrev;
                    initSiblingPrev();

                    // mX is shifted by the new centre page's width at its default scale plus the
                    // gap, so content keeps its place on screen after the swap.
                    mX -= mDisplayBox.getPageViewWidth(mDisplayBox.getDefaultScale(mIsFitWidth)) +
                          DELIMETER_WIDTH;
                    mY = 0;

                    pageChangedInvalidate();
                    return true;
                }
            }
            // Dragging left with a next page present. Outside zoom the threshold is half the
            // centre width minus the next page's centre offset, e.g. width 1000 and offset 40
            // switch when |mX| exceeds 460; in zoom it is the full centre width minus twice the
            // next page's centre offset at its default scale.
            if (mX < 0 && mScrollX < 0 && mSiblingBoxNext.getPageViewWidth() > 0) {
                float margin = Math.abs(mX);
                int defaultMargin, centerMargin;
                if (isInZoomMode()) {
                    defaultMargin = mDisplayBox.getPageViewWidth();
                    centerMargin = 2 *
                                   mSiblingBoxNext.getCenterDx(
                                           mSiblingBoxNext.getDefaultScale(mIsFitWidth));
                }
                else {
                    defaultMargin = mDisplayBox.getPageViewWidth() / 2;
                    centerMargin = mSiblingBoxNext.getCenterDx();
                }
                if (margin > (defaultMargin - centerMargin)) {
                    mCurrentPage = mSiblingBoxNext.mCurrentPage.mPage;
                    mSiblingBoxPrev.recycle();
                    mSiblingBoxPrev = mDisplayBox;
                    mDisplayBox = mSiblingBoxNext;
                    initSiblingNext();

                    // mSiblingBoxPrev now holds the old centre and mCurrentScale is still the old
                    // scale here, because pageChangedInvalidate resets the scale only afterwards.
                    mX += mSiblingBoxPrev.getPageViewWidth() + DELIMETER_WIDTH;
                    mY = 0;

                    pageChangedInvalidate();
                    return true;
                }
            }

            // Edge clamping applies only without a banner and only on the first or last page;
            // newFocus is still the centre page because a switch returns earlier.
            if (newFocus != null && !showBanner() && (newFocus.isFirstPage() ||
                                                      newFocus.isLastPage())) {
                float currentPageWidth = newFocus.getRect().getRectF(mCurrentScale).width();
                // On the last page, if the page's right edge plus centre offset falls inside the
                // view, an edge cue is drawn and mX is clamped: right-aligned when zoomed, centred
                // otherwise.
                if (mX + currentPageWidth + mDisplayBox.getCenterDx() < getViewWidth() &&
                    newFocus.isLastPage()) {
                    drawRightEdge();
                    if (mDisplayBox.isInZoomMode(mCurrentScale)) {
                        mX = (getViewWidth() - currentPageWidth);
                    }
                    else {
                        mX = mDisplayBox.getCenterDx();
                    }
                }
                else if (mX > mDisplayBox.getCenterDx() && newFocus.isFirstPage()) {
                    drawLeftEdge();
                    if (mDisplayBox.isInZoomMode(mCurrentScale)) {
                        mX = 0;
                    }
                    else if (mScrollX > 0) {
                        mX = mDisplayBox.getCenterDx();
                    }
                }
            }
        }
        return false;
    }

    /**
     * After a swap the new page gets its own saved fit mode and default scale, so zoom does not
     * carry across pages; highlights are added before redraw and the listener is called last.
     */
    private void pageChangedInvalidate() {
        mIsFitWidth = restoreFitWidth();
        mCurrentScale = mDisplayBox.getDefaultScale(mIsFitWidth);

        addHightlights();

        postInvalidate();

        if (getListener() != null)
            getListener().onPageChanged(mCurrentPage);
    }

    @Override
    protected void initSiblingNext(boolean allowRebuild) {
        // If this slot aliases the centre box, a fresh box is made so loading the next page does
        // not overwrite the page on screen.
        if (mSiblingBoxNext == mDisplayBox) {
            mSiblingBoxNext = new SinglePageDisplay();
        }
        // With no current page, or on the last page, the next slot becomes an empty box (width 0,
        // so never drawn or swapped to), unless a banner is shown and the current page is not
        // itself a banner page, in which case the page after the last is loaded.
        if (mCurrentPage == null || mCurrentPage.isLastPage()) {
            mSiblingBoxNext = new SinglePageDisplay();
            if (showBanner() && mCurrentPage != null && mCurrentPage.isLastPage() &&
                !mCurrentPage.isBannerPage()) {
                mSiblingBoxNext.setPages(getPageNPlus1(), allowRebuild);
            }
        }
        else {
            if (showBanner() && mCurrentPage.isLastPage()) {
                mSiblingBoxNext.setPages(getPageNPlus1(), allowRebuild);
            }
            else {
                // Otherwise the page that follows the current one is loaded, reusing the existing
                // box.
                mSiblingBoxNext.setPages(mCurrentPage.getNextPage(), allowRebuild);
            }
        }
    }

    @Override
    protected void initSiblingPrev(boolean allowRebuild) {
        // Mirrors initSiblingNext: a fresh box replaces one that aliases the centre, and on the
        // first page the slot stays empty unless a banner page from getPage0 goes before it.
        if (mSiblingBoxPrev == mDisplayBox) {
            mSiblingBoxPrev = new SinglePageDisplay();
        }
        if (mCurrentPage == null || mCurrentPage.isFirstPage()) {
            mSiblingBoxPrev = new SinglePageDisplay();
            if (showBanner() && mCurrentPage != null && mCurrentPage.isFirstPage() &&
                !mCurrentPage.isBannerPage()) {
                mSiblingBoxPrev.setPages(getPage0(), allowRebuild);
            }
        }
        else {
            if (showBanner() && mCurrentPage.isFirstPage()) {
                mSiblingBoxPrev.setPages(getPage0(), allowRebuild);
            }
            else {
                mSiblingBoxPrev.setPages(mCurrentPage.getPrevPage(), allowRebuild);
            }
        }

    }

    @Override
    protected void initGestures() {
        // Single taps are checked only once a double tap is ruled out, so one gesture never
        // triggers both handlers.
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Activity activity = NavigationController.getActivity(getContext());
                if (activity == null) {
                    return false;
                }
                if (mCurrentPage == null) {
                    return false;
                }

                BasePageDisplay pageDisplay = mDisplayBox.mCurrentPage;
                if (pageDisplay.mPage == null || pageDisplay.mPage.getRect() == null) {
                    return false;
                }
                // x is only shifted by mX and is not divided by the scale; handleSingleTap
                // receives screen-space offsets, unlike handleLongPress.
                float x = e.getRawX() - mX;

                boolean fullScreen = true;

                // From API level 35 the view is always treated as fullscreen, so the empty Rect
                // keeps top at 0 and raw Y is used as is.
                boolean isAndroid15Interrupt =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;

                if (!isAndroid15Interrupt &&
                    (activity.getWindow().getDecorView().getSystemUiVisibility() &
                     View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                    fullScreen = false;
                }

                // Only offset by the visible frame when the layout is not fullscreen
                Rect visibleRect = new Rect();
                // When not fullscreen the visible frame's top (space taken by system bars) is
                // removed from raw Y so y is measured from the view's content.
                if (!fullScreen && !isAndroid15Interrupt ) {
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
                }

                float y = e.getRawY() - visibleRect.top - getPaddingTop() - mY;
                y -= getExtraPaddingTop(mCurrentPage, mCurrentScale);


                return handleSingleTap(pageDisplay, x, y, true, true);

            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The scroll position is reported before the tap is handled. Taps inside the top
                // padding plus extra padding are ignored, and when zooming is not allowed a tip is
                // shown.
                onScrollPositionChanged();

                float extraPaddingTop = getExtraPaddingTop(mCurrentPage, mCurrentScale);
                if (e.getRawY() <= getPaddingTop() + extraPaddingTop) {
                    return false;
                }
                if (!canZoom()) {
                    showNoZoomsTip();
                    return false;
                }

                return handleDoubleTap(mDisplayBox,
                                       mIsFitWidth,
                                       null,
                                       e.getRawX(),
                                       e.getRawY() - extraPaddingTop,
                                       null);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        // The detector's touch handling is wrapped so an IllegalArgumentException from a bad event
        // is logged and the event is rejected rather than crashing the view.
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureListener()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                try {
                    return super.onTouchEvent(event);
                }
                catch (IllegalArgumentException e) {
                    Timber.e(e);
                    return false;
                }
            }
        };
        setOnTouchListener(new TouchEventListener());
    }

    /**
     * Stores the fit-width choice per library item id, so every issue sharing that id reopens in
     * the same mode; mCurrentPage, its layout and library item must be non-null.
     */
    @Override
    protected void saveFitWidth(boolean isFit) {
        SharedPreferences prefs = ServiceLocator.getInstance()
                                                .getUserSettings()
                                                .getCustom();
        prefs.edit().putBoolean(
                String.format("Newspaperview_fitwidth_single_%s",
                              mCurrentPage.getLayout().getMyLibraryItem().getCid()),
                isFit).apply();
    }

    @Override
    protected boolean restoreFitWidth() {
        if (mCurrentPage != null) {
            SharedPreferences prefs = ServiceLocator.getInstance()
                                                    .getUserSettings()
                                                    .getCustom();
            // With no stored value fit width defaults to true; with no current page
            // restoreFitWidth gives false, and the default scale is then the height-based minimum.
            return prefs.getBoolean(
                    String.format("Newspaperview_fitwidth_single_%s",
                                  mCurrentPage
                                          .getLayout()
                                          .getMyLibraryItem()
                                          .getCid()),
                    true);
        }
        return false;
    }

    /**
     * Only the centre box is recycled here before the base class releases its own state.
     */
    @Override
    public void recycle() {
        if (mDisplayBox != null) {
            mDisplayBox.recycle();
        }

        super.recycle();
    }

    /**
     * Wraps one BasePageDisplay with its two scale limits; the same object can serve as centre or
     * sibling, since updateX moves boxes between slots.
     */
    private class SinglePageDisplay implements PageDisplayView {

        private float mMinScale;
        private float mFitWidthScale;
        private final BasePageDisplay mCurrentPage = createPageDisplay();

        private void setPages(Page page, boolean allowRebuild) {
            // Loading the same page again is skipped unless a rebuild is allowed.
            if (!allowRebuild && mCurrentPage.mPage == page) {
                return;
            }

            mCurrentPage.setPage(page);

            // Scales are recomputed before the preload so the tile is requested at this page's
            // default scale for the current fit mode, over a viewport the size of the whole view.
            recalculateScale();

            Rect viewPort = createRenderViewPort(new Rect(0,
                                                          0,
                                                          getViewWidth(),
                                                          getViewHeight()));

            if (mCurrentPage.mPage != null) {
                mCurrentPage.preloadBitmap(new BaseRenderView.TileState(
                                                   mCurrentPage.mPage.getNumber(),
                                                   viewPort,
                                                   getDefaultScale(mIsFitWidth)));
            }
        }

        @Override
        public boolean checkGestureInsideView(float downX) {
            return true;
        }

        public boolean isFirstPage() {
            return mCurrentPage.mPage.isFirstPage();
        }

        public boolean isLastPage() {
            return mCurrentPage.mPage.isLastPage();
        }

        /**
         * mMinScale fits page height into the view and mFitWidthScale fits width. The smaller
         * wins, and a landscape view always uses fit width: a 1080x1920 view and a 1000x1500 page
         * give 1.28 and 1.08, so the minimum is 1.08.
         */
        public void recalculateScale() {
            mMinScale = 0;

            final float pageArHeight = getViewHeight();
            final float pageArWidth = getViewWidth();

            if (mCurrentPage.mPage != null) {
                mMinScale = pageArHeight / mCurrentPage.mPage.getRect().height;
            }

            mFitWidthScale = pageArWidth / getPageViewWidth(1);
            if (mMinScale > mFitWidthScale || pageArHeight < pageArWidth) {
                mMinScale = mFitWidthScale;
            }
        }

        /**
         * Banner pages are never drawn here. The progress indicator is centred on the page width
         * at mCurrentScale, and page dots are drawn after the page so they sit on top.
         */
        public void onDraw(Canvas canvas, float x, float y, float scale, boolean drawArrow) {
            if (mCurrentPage.mPage == null || mCurrentPage.mPage.isBannerPage()) {
                return;
            }

            mCurrentPage.draw(canvas, scale, x, y, drawArrow);
            if (mDocumentController != null &&
                mCurrentPage.needDrawProgressBar(mDocumentController)) {
                getNewspaperRenderView().showProgress(mCurrentPage.mPage.getNumber(),
                                                        x + getPageViewWidth() / 2.0F,
                                                        mCurrentPage.hasAnythingToDraw(),
                                                        mCurrentPage
                                                                .isPageDownloaded(
                                                                        mDocumentController));
            }

            int size = mCurrentPage.getPageWith(scale);
            mCurrentPage.drawPageDots(canvas, x, y, size, size, true);
        }

        public void recycle() {
            mCurrentPage.recycle();
        }


        public int getPageViewWidth() {
            return getPageViewWidth(mCurrentScale);
        }

        /**
         * Returns 0 without a page; callers rely on this to mean the box is empty.
         */
        public int getPageViewWidth(float scale) {
            if (mCurrentPage.mPage == null) {
                return 0;
            }
            return (int) mCurrentPage.mPage.getRect().getRectF(scale).width();
        }

        public int getPageViewHeight() {
            return getPageViewHeight(mCurrentScale);
        }

        public int getPageViewHeight(float scale) {
            if (mCurrentPage.mPage == null) {
                return 0;
            }
            return (int) mCurrentPage.mPage.getRect().getRectF(scale).height();
        }

        public void addHighlights() {
            mCurrentPage.addHighlights();
            startHighlightsAnimation();
        }

        public void startHighlightsAnimation() {
            mHighlightsAnimationStartDisposable.add(mCurrentPage.startHighlightsAnimationOnDraw(new WeakReference<>(
                    SinglePageNewspaperView.this)));
        }

        public void addCommentBubbles() {
            mCurrentPage.addCommentBubbles();
        }

        /**
         * The left offset that centres the page, e.g. a 1080-wide view and an 800-wide page give
         * 140; once zoomed beyond fit width it is 0 so the page starts at the left edge.
         */
        public int getCenterDx(float scale) {
            if (!isInZoomMode(scale)) {
                return (getViewWidth() - getPageViewWidth(scale)) / 2;
            }
            else {
                return 0;
            }
        }

        public int getCenterDx() {
            return getCenterDx(mCurrentScale);
        }

        public float getDefaultScale(boolean fitWidth) {
            return fitWidth ? mFitWidthScale : mMinScale;
        }

        /**
         * Zoom mode means a scale above fit width; a zero scale or an unset fit-width scale counts
         * as not zoomed.
         */
        public boolean isInZoomMode(float scale) {
            return scale != 0 && mFitWidthScale != 0 && scale > mFitWidthScale;
        }

        @Override
        public BasePageDisplay[] getPageDisplay() {
            if (mCurrentPage != null) {
                return new BasePageDisplay[]{mCurrentPage};
            }
            else {
                return null;
            }
        }

        @Override
        public float getMinScale() {
            return mMinScale;
        }

        public boolean isFitWidth() {
            return mIsFitWidth;
        }

        @Override
        public float getFitWidthScale() {
            return mFitWidthScale;
        }
    }

    @Override
    public PageDisplayView getDisplayBox() {
        return mDisplayBox;
    }

    /**
     * Long presses are ignored without a page, with touch disabled, while hidden, when article
     * long taps are not allowed, or with no listener.
     */
    @Override
    protected void handleLongPress(MotionEvent ev) {
        if (mCurrentPage == null || !isTouchEventEnabled() ||
            !isShown() || !canHandleArticleLongTap() || (getListener() == null)) {
            return;
        }

        // Falls back to the view's current page when the centre box has none loaded.
        Page page = mDisplayBox.mCurrentPage.mPage == null ? mCurrentPage :
                    mDisplayBox.mCurrentPage.mPage;

        // Converts to unscaled page units by removing offsets and dividing by the scale, e.g. rawX
        // 600, mX 100 and scale 2 give 250.
        float x = (ev.getRawX() - mX) / mCurrentScale;
        float y = (ev.getRawY() - getPaddingTop() - mY - getExtraPaddingTop(mCurrentPage,
                                                                            mCurrentScale)) /
                  mCurrentScale;

        handleLongTap(ev, page, x, y);
    }

    @Override
    public boolean isSinglePageMode() {
        return true;
    }
}
