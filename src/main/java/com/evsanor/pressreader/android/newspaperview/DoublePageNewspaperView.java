/*
 * Renders a newspaper as two-page spreads in a scrolling, zoomable view. It keeps the current
 * spread plus the previous and next spreads loaded, so a horizontal swipe can slide straight into
 * a neighbour. setCurrentPage snaps the requested page to its spread, fills the three
 * DoublePageDisplay boxes and resets the scale and offset. onDraw paints the current spread at
 * mX/mY with the siblings beside it, and updateX rotates the three boxes once a neighbour is
 * dragged far enough, otherwise clamping the offset at the ends. Touch handlers turn screen
 * coordinates into page coordinates through mX, mY, padding and a per-page scale.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.analytics.readingmap.model.NewspaperFrame;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.BannerPage;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class DoublePageNewspaperView extends BaseRenderView {
    /**
     * Half width of the spread shadow drawn over the fold between two pages, in unscaled page units.
     */
    private static final int PAGE_CENTRAL_BEND = 173;
    /**
     * Horizontal offset that leaves room for the side panel plus the delimiter. It is used as mX
     * for the newspaper's first spread in left-to-right order, and subtracted from the right edge
     * in right-to-left order.
     */
    public static final float FIRST_PAGE_PANEL_WIDTH = DELIMETER_WIDTH + NewspaperView.getPanelWidth();
    /**
     * Tolerance of five DPI units around a spread's edges, used when deciding whether a tap or
     * gesture falls inside the spread.
     */
    public static final float TOUCH_EPSILON = GlobalConfiguration.DPI * 5f;

    /**
     * Shadow over the fold between the two pages, set to alpha 180 in the constructor. It is drawn
     * only for PDFs and only when both pages of a spread are present.
     */
    private final Drawable mSpreadShadow;
    /**
     * Spread currently on screen. updateX swaps it with one of the two sibling boxes, so these
     * three references are reassigned rather than refilled in place.
     */
    private DoublePageDisplay mDisplayBox;
    private DoublePageDisplay mSiblingBoxNext;
    private DoublePageDisplay mSiblingBoxPrev;



    public DoublePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mSpreadShadow = getResources().getDrawable(R.drawable.spread_shadow);
        mSpreadShadow.setAlpha(180);
        initGestures();
    }

    @Override
    public NewspaperFrame.Page[] getRenderViewReadingMapData() {
        NewspaperFrame.Page[] pages;
        if (mDisplayBox.mLeftPage.mPage != null && mDisplayBox.mRightPage.mPage != null) {
            pages = new NewspaperFrame.Page[2];
            if(isInZoomMode()) {
                //two pages zoom mode
                float leftPageWidth = mDisplayBox.getLeftPageWidth();
                float rightPageWidth = mDisplayBox.getRightPageWidth();

                float visibilityRateLeftPage = (mX + leftPageWidth) / leftPageWidth;
                float visibilityRateRightPage = (getViewWidth() - leftPageWidth - mX) / rightPageWidth;
                pages[0] = new NewspaperFrame.Page(
                        -mX / leftPageWidth,
                        -mY / mDisplayBox.getPageViewHeight(),
                        visibilityRateLeftPage,
                        ((float) getViewHeight()) / mDisplayBox.getPageViewHeight(),
                        100f * mCurrentScale / GlobalConfiguration.DPI,
                        mCurrentScale / mDisplayBox.mMinScale,
                        Math.min(1f, Math.max(0, mX + leftPageWidth) / (float) getViewWidth()),
                        mDisplayBox.mLeftPage.mPage.getNumber()
                );
                pages[1] = new NewspaperFrame.Page(
                        Math.max(0, -(mX + leftPageWidth) / rightPageWidth),
                        -mY / mDisplayBox.getPageViewHeight(),
                        visibilityRateRightPage,
                        ((float) getViewHeight()) / mDisplayBox.getPageViewHeight(),
                        100f * mCurrentScale / GlobalConfiguration.DPI,
                        mCurrentScale / mDisplayBox.mMinScale,
                        Math.min(1f, Math.max(0, (getViewWidth() - leftPageWidth - mX)) / (float) getViewWidth()),
                        mDisplayBox.mRightPage.mPage.getNumber());
                // A page whose visibility rate is below 0.00001 is scrolled fully out of view and
                // is replaced by null, so callers can receive null entries in the two-element
                // array.
                if(pages[0].mVisibilityRate < 0.00001f){
                    pages[0] = null;
                }
                if (pages[1].mVisibilityRate < 0.00001f) {
                    pages[1] = null;
                }
            } else {
                //two pages fit to screen
                pages[0] = new NewspaperFrame.Page(
                        0,
                        -mY / mDisplayBox.getPageViewHeight(),
                        1,
                        ((float) getViewHeight()) / mDisplayBox.getPageViewHeight(),
                        100f * mCurrentScale / GlobalConfiguration.DPI,
                        mCurrentScale / mDisplayBox.mMinScale,
                        0.5f,
                        mDisplayBox.mLeftPage.mPage.getNumber());
                pages[1] = new NewspaperFrame.Page(
                        0,
                        -mY / mDisplayBox.getPageViewHeight(),
                        1,
                        ((float) getViewHeight()) / mDisplayBox.getPageViewHeight(),
                        100f * mCurrentScale / GlobalConfiguration.DPI,
                        mCurrentScale / mDisplayBox.mMinScale,
                        0.5f,
                        mDisplayBox.mRightPage.mPage.getNumber());
            }

        } else {
            // One side of the spread is empty, as on a cover or closing page, so a single entry is
            // reported under mCurrentPage's number.
            pages = new NewspaperFrame.Page[1];
            if(isInZoomMode()) {
                pages[0] = new NewspaperFrame.Page(
                        -mX / mDisplayBox.getPageViewWidth(),
                        -mY / mDisplayBox.getPageViewHeight(),
                        ((float) getViewWidth()) / mDisplayBox.getPageViewWidth(),
                        ((float) getViewHeight()) / mDisplayBox.getPageViewHeight(),
                        100f * mCurrentScale / GlobalConfiguration.DPI,
                        mCurrentScale / mDisplayBox.mMinScale,
                        1f,
                        mCurrentPage.getNumber()
                );
            } else {
                pages[0] = new NewspaperFrame.Page(
                        0,
                        -mY / mDisplayBox.getPageViewHeight(),
                        1,
                        ((float) getViewHeight()) / mDisplayBox.getPageViewHeight(),
                        100f * mCurrentScale / GlobalConfiguration.DPI,
                        mCurrentScale / mDisplayBox.mMinScale,
                        1f,
                        mCurrentPage.getNumber()
                );
            }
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

    @Override
    public void initPageDisplay() {
        this.mDisplayBox = new DoublePageDisplay();
        this.mSiblingBoxNext = new DoublePageDisplay();
        this.mSiblingBoxPrev = new DoublePageDisplay();
    }

    @Override
    public void setCurrentPage(Page page, boolean scrollTo) {
        // A null page is ignored, and all view state is left unchanged.
        if (page == null){
            return;
        }
        mCurrentArticle = null;
        int numToRound = page.getNumber();
        //setCurrentPage method could receive either odd or even page numbers, here we need only even one
        int pageEvenNum = (numToRound >> 1) << 1;
        // For an odd number, the page is replaced with the layout page at list index pageEvenNum -
        // 1 (index 5 for page 7). The exceptions are the first page in left-to-right order and the
        // last pages in right-to-left order, which keep their own number.
        if (page.getNumber() != pageEvenNum) {
            if (isRightToLeftOrientation()) {
                if (!page.isLastPages()) {
                    page = page.getLayout().getPages().get(pageEvenNum - 1);
                }
            } else {
                if (!page.isFirstPage()) {
                    page = page.getLayout().getPages().get(pageEvenNum - 1);
                }
            }
        }

        mCurrentPage = page;

        // Fills the spread so that mCurrentPage sits on the side the sibling logic expects. In
        // right-to-left order it is on the right unless it is among the last pages. In
        // left-to-right order it is on the left, except the first page, which goes on the right
        // next to getPage0().
        if(mCurrentPage != null) {
            if (isRightToLeftOrientation()) {
                if (page.isLastPages()) {
                    mDisplayBox.setPages(page, getPageNPlus1(), scrollTo);
                } else {
                    mDisplayBox.setPages(page.getPrevPage(), page, scrollTo);
                }
            } else {
                if (mCurrentPage.isFirstPage()) {
                    mDisplayBox.setPages(getPage0(), page, scrollTo);
                } else {
                    mDisplayBox.setPages(page, page.getNextPage(), scrollTo);
                }
            }
        }

        // Offset and scale are reset after the spread changes, because the new spread can have
        // different page sizes and a different per-item fit-width choice.
        mNewPageSelected = true;
        this.mIsFitWidth = restoreFitWidth();

        mCurrentScale = mDisplayBox.getDefaultScale(mIsFitWidth);

        mX = adjustFirstPageDx(mDisplayBox.getCenterDx());

        mY = 0;

        // Siblings are only prepared outside zoom mode, since swiping between spreads is driven by
        // updateX while the spread fits the screen.
        if (!isInZoomMode()) {
            initSiblingNext(scrollTo);
            initSiblingPrev(scrollTo);
        }

        addHightlights();

        postInvalidate();

        if (getListener() != null)
            getListener().onPageChanged(mCurrentPage);
    }

    /**
     * Moves the newspaper's first spread (the first page in left-to-right order, the last page in
     * right-to-left order) beside the side panel instead of centring it. Every other spread keeps
     * the centring offset passed in.
     */
    protected float adjustFirstPageDx(float dx) {
        if (mIsRightToLeftOrientation ? mCurrentPage.isLastPage() : mCurrentPage.isFirstPage()) {
            if (isRightToLeftOrientation()) {
                dx = calculatePanelRightOffset();
            } else {
                dx = FIRST_PAGE_PANEL_WIDTH;
            }
        }
        return dx;
    }


    protected void addHightlights() {
        mDisplayBox.addHighlights();
        mDisplayBox.addCommentBubbles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The progress indicator is hidden on each frame; DoublePageDisplay.onDraw shows it again
        // only for pages that still need it.
        getNewspaperRenderView().hideProgress();

        if (mDisplayBox.mLeftPage.mPage == null && mDisplayBox.mRightPage.mPage == null)
            return;

        if (mCurrentArticle == null) {
            mHighlightCurrentArticle = false;
        }

        float extraTop = getExtraPaddingTop(mDisplayBox.getNotNullPage(),mCurrentScale);
        // extraTop, the padding from getExtraPaddingTop, is added to the vertical position here.
        // Every later drawing and touch mapping must add or subtract the same amount to stay
        // aligned.
        mDisplayBox.onDraw(canvas, mX, mY + getPaddingTop() + extraTop, mCurrentScale, true);

        // The article highlight defaults to mCurrentPage's position. When the article is on the
        // right page, the highlight is shifted past the left page and its scale is multiplied by
        // the left-to-right page height ratio, matching how the right page is drawn.
        if (!isScaling() && mHighlightCurrentArticle) {
            float x = mX + mCurrentPage.getRect().x * mCurrentScale;
            float y = mY + getPaddingTop() + mCurrentPage.getRect().y * mCurrentScale;
            float scale = mCurrentScale;


            if (mDisplayBox.mRightPage != null && mDisplayBox.mRightPage.mPage != null) {
                if (mCurrentArticle != null && mCurrentArticle.getPage().getNumber() == mDisplayBox.mRightPage.mPage.getNumber()) {
                    scale = mCurrentScale * mDisplayBox.getNotNullPage().getRect().height / mDisplayBox.mRightPage.mPage.getRect().height;
                    x = mDisplayBox.getLeftPageWidth() + mX
                            + mDisplayBox.mRightPage.mPage.getRect().x * scale;
                    y = mY + getPaddingTop() + mDisplayBox.mRightPage.mPage.getRect().y * mCurrentScale;
                }
            }
            drawHighlightCurrentArticle(canvas, x, y + extraTop, scale);
        }

        // Siblings are drawn at their own default scale and ignore mY. A box with zero width has
        // no pages and is skipped.
        if (mSiblingBoxNext.getPageViewWidth() > 0) {
            float nextX = getSiblingNextX();
            mSiblingBoxNext.onDraw(canvas, nextX, getPaddingTop()+getExtraPaddingTop(mSiblingBoxNext.getNotNullPage(),mSiblingBoxNext.getDefaultScale(mIsFitWidth)), mSiblingBoxNext.getDefaultScale(mIsFitWidth), false);
        }

        if (mSiblingBoxPrev.getPageViewWidth() > 0) {
            float prevX = getSiblingPrevX();
            mSiblingBoxPrev.onDraw(canvas, prevX, getPaddingTop()+getExtraPaddingTop(mSiblingBoxPrev.getNotNullPage(),mSiblingBoxPrev.getDefaultScale(mIsFitWidth)), mSiblingBoxPrev.getDefaultScale(mIsFitWidth), false);
        }

        super.onDraw(canvas);
    }

    @Override
    protected boolean updateX() {
        if (isScaling()) {
            return false;
        }

        if (mX > 0 && mScrollX > 0 && mSiblingBoxPrev.getPageViewWidth() > 0) {
            // Dragging right past half the previous spread's default width plus the centring
            // offset switches to the previous spread. For example, with a width of 1000 and
            // centerDx 100, the threshold is 600.
            if (mX >= mSiblingBoxPrev.getPageViewWidth(mSiblingBoxPrev.getDefaultScale(mIsFitWidth)) / 2 + mDisplayBox.getCenterDx()) {
                if (isRightToLeftOrientation()) {
                    mCurrentPage = (mSiblingBoxPrev.mRightPage.mPage != null ? mSiblingBoxPrev.mRightPage : mSiblingBoxPrev.mLeftPage).mPage;
                } else {
                    mCurrentPage = (mSiblingBoxPrev.mLeftPage.mPage != null ? mSiblingBoxPrev.mLeftPage : mSiblingBoxPrev.mRightPage).mPage;
                }

                // Rotates the three boxes: next is recycled, current becomes next, and previous
                // becomes current. initSiblingPrev must then build a new previous box, because
                // mSiblingBoxPrev still points at the new current box.
                mSiblingBoxNext.recycle();
                mSiblingBoxNext = mDisplayBox;
                mDisplayBox = mSiblingBoxPrev;

                initSiblingPrev();

                // mX is shifted by the new current spread's width plus the delimiter, so the
                // content stays where the finger left it. With mX 650 and a width of 1000, the new
                // mX is -350 - DELIMETER_WIDTH.
                mX = mX - mDisplayBox.getPageViewWidth(mDisplayBox.getDefaultScale(mIsFitWidth)) - DELIMETER_WIDTH;
                mY = 0;

                pageChangedInvalidate();
                return true;
            }
        }
        if (mX < 0 && mScrollX < 0 && mSiblingBoxNext.getPageViewWidth() > 0) {
            float left = Math.abs(mX);
            // In zoom mode the threshold is the full current width minus twice the next spread's
            // default centring offset; otherwise it is half the current width minus the next
            // spread's centring offset.
            int right = isInZoomMode()? mDisplayBox.getPageViewWidth() - mSiblingBoxNext.getCenterDx(mSiblingBoxNext.getDefaultScale(mIsFitWidth)) * 2: ( mDisplayBox.getPageViewWidth() / 2 - mSiblingBoxNext.getCenterDx());
            if (left > right) {
                if (isRightToLeftOrientation()) {
                    mCurrentPage = (mSiblingBoxNext.mRightPage.mPage != null ? mSiblingBoxNext.mRightPage : mSiblingBoxNext.mLeftPage).mPage;
                }else
                    mCurrentPage = mSiblingBoxNext.mLeftPage.mPage;

                mSiblingBoxPrev.recycle();
                mSiblingBoxPrev = mDisplayBox;
                mDisplayBox = mSiblingBoxNext;

                initSiblingNext();

                // This mirrors the backward case: the old current spread's width plus the
                // delimiter is added, so the new current spread continues from the same screen
                // position.
                mX = mSiblingBoxPrev.getPageViewWidth() + mX + DELIMETER_WIDTH;
                mY = 0;

                pageChangedInvalidate();

                return true;
            }
        }
        // In zoom mode, the first spread cannot move right of 0 and the last spread cannot expose
        // space past its right edge. Each clamp also triggers the matching edge effect.
        if (isInZoomMode()){
            if (mDisplayBox.isFirstPage() && mX >= 0) {
                drawLeftEdge();
                mX = 0;
            }

            if (mDisplayBox.isLastPage()) {
                float width = mDisplayBox.mLeftPage.mPage.getRect().getRectF(mCurrentScale).width();
                if (width > getViewWidth() && (-mX + getViewWidth()) > width) {
                    drawRightEdge();
                    mX = getViewWidth() - width;
                }
            }
        }else {
            // In fit mode, the first spread cannot go further right than the panel offset. The
            // last spread cannot go left of the panel-aware boundary in right-to-left order, or of
            // the centring offset otherwise.
            if(mDisplayBox.isFirstPage()){
                if ( mX - FIRST_PAGE_PANEL_WIDTH > 0){
                    mX = FIRST_PAGE_PANEL_WIDTH;
                }
            } else if (mDisplayBox.isLastPage()) {
                float endBoundary = mIsRightToLeftOrientation
                        ? getViewWidth() - mDisplayBox.getPageViewWidth() - FIRST_PAGE_PANEL_WIDTH
                        : mDisplayBox.getCenterDx();
                if (mX - endBoundary < 0){
                    mX = endBoundary;
                }
            }
        }

        return false;
    }

    /**
     * Runs after updateX swaps boxes: it restores the per-item fit-width choice, resets the scale
     * to the new spread's default, re-adds highlights and notifies the listener.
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
    protected void initSiblingNext(boolean setCurrent) {
        // After a forward swap, mSiblingBoxNext and mDisplayBox are the same object. A fresh box
        // is needed so that setPages below does not overwrite the spread now on screen.
        if (mSiblingBoxNext == mDisplayBox) {
            mSiblingBoxNext = new DoublePageDisplay();
        }

        // With no following page, the box is replaced by an empty one. Its zero width means onDraw
        // skips it and updateX never swaps to it.
        if (mCurrentPage == null || mCurrentPage.getNextPage() == null || mCurrentPage.isLastPage()) {
            mSiblingBoxNext = new DoublePageDisplay();
            return;
        }

        if (isRightToLeftOrientation()) {
            if (mCurrentPage.getNumber() == 2)
                mSiblingBoxNext.setPages(mCurrentPage.getNextPage(), null, setCurrent);
            else
                mSiblingBoxNext.setPages(mCurrentPage.getNextPage(), mCurrentPage.getNextPage().getNextPage(), setCurrent);

        } else {
            // In left-to-right order, a non-banner first page stands alone, so the next spread
            // begins with the page right after it.
            if (mCurrentPage.isFirstPage() && !(mCurrentPage instanceof BannerPage))
                mSiblingBoxNext.setPages(mCurrentPage.getNextPage(), mCurrentPage.getNextPage().getNextPage(), setCurrent);


            else {
                // Otherwise the current page is the left page of its spread, so the next spread
                // starts two pages ahead. When that page has no successor, it is paired with
                // getPageNPlus1(). If there is no page two ahead, the box is left as it is.
                Page page = mCurrentPage.getNextPage().getNextPage();
                if (page != null) {
                    Page nextPage;
                    if (page.getNextPage() == null)
                        nextPage = getPageNPlus1();
                    else
                        nextPage = page.getNextPage();
                    mSiblingBoxNext.setPages(page, nextPage, setCurrent);
                }
            }
        }
    }


    /**
     * Gives the x that puts the current spread's right edge just before the side panel. For
     * example, a view 1200 wide, a panel offset of 200 and a spread 600 wide give 400.
     */
    public float calculatePanelRightOffset() {
        return getViewWidth() - FIRST_PAGE_PANEL_WIDTH - mDisplayBox.getPageViewWidth();
    }

    @Override
    protected void initSiblingPrev(boolean setCurrent) {
        // After a backward swap, mSiblingBoxPrev and mDisplayBox are the same object, so a new box
        // protects the current spread from being overwritten.
        if (mSiblingBoxPrev == mDisplayBox) {
            mSiblingBoxPrev = new DoublePageDisplay();
        }

        // There is no previous spread for the first page. In right-to-left order there is also
        // none when fewer than two pages precede the current one.
        if (mCurrentPage == null || mCurrentPage.isFirstPage() || (isRightToLeftOrientation() && mCurrentPage.getPrevPage().getPrevPage() == null)) {
            mSiblingBoxPrev = new DoublePageDisplay();
            return;
        }


        if (isRightToLeftOrientation()) {
            if (mCurrentPage.isLastPage()) {
                // In right-to-left order the current page is normally on the right, so the
                // previous spread is the pair two and three pages back. The last page stands
                // alone, so its previous spread is simply the two pages before it.
                mSiblingBoxPrev.setPages(mCurrentPage.getPrevPage().getPrevPage(), mCurrentPage.getPrevPage(), setCurrent);
            } else {
                mSiblingBoxPrev.setPages(mCurrentPage.getPrevPage().getPrevPage().getPrevPage(), mCurrentPage.getPrevPage().getPrevPage(), setCurrent);
            }
        } else {

            // In left-to-right order the previous spread is the two pages before the current left
            // page. Page 2 follows the lone first page, so its previous spread pairs getPage0()
            // with page 1.
            if (mCurrentPage.getNumber() == 2) {
                mSiblingBoxPrev.setPages(getPage0(), mCurrentPage.getPrevPage(), setCurrent);
            } else {
                mSiblingBoxPrev.setPages(mCurrentPage.getPrevPage().getPrevPage(), mCurrentPage.getPrevPage(), setCurrent);
            }
        }
    }

    @Override
    protected void initGestures() {
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());

        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps are ignored without an activity, which is needed to read the window's
                // status bar inset, or without a current page.
                Activity activity = NavigationController.getActivity(getContext());
                if (activity == null) {
                    return false;
                }

                if (mCurrentPage == null)
                    return false;

                float x = e.getX();

                // Taps left of the spread go back one spread, and taps right of it go forward,
                // each with TOUCH_EPSILON of slack. The right edge is measured from the panel
                // offset on the first spread and from the centring offset elsewhere. Any running
                // animation is cancelled first.
                if (!mDisplayBox.isFirstPage() && x < mDisplayBox.getCenterDx() - TOUCH_EPSILON) {
                    cancelAnimation();
                    showPrev();
                    return false;
                }

                if (!mDisplayBox.isLastPage() && x > mDisplayBox.getPageViewWidth() + (mDisplayBox.isFirstPage() ? FIRST_PAGE_PANEL_WIDTH : mDisplayBox.getCenterDx()) +TOUCH_EPSILON) {
                    cancelAnimation();
                    showNext();
                    return false;
                }
                BasePageDisplay pageBox = mDisplayBox.mLeftPage;
                if (pageBox.mPage == null) {
                    pageBox = mDisplayBox.mRightPage;
                }

                if (pageBox.mPage == null || pageBox.mPage.getRect() == null) {
                    return false;
                }
                float pageY;

                // pageX is the tap position relative to the spread's left edge. The variable named
                // scale actually holds the left (or only) page's on-screen width, which serves as
                // the boundary between the two pages.
                float pageX = e.getRawX() - mX;
                float scale = pageBox.mPage.getRect().width * mCurrentScale;
                boolean canFullscreen;


                // A tap beyond the left page's width falls on the right page, so pageX is rebased
                // to that page. A single-page spread checks the tap against the page rectangle
                // instead, to decide whether full screen may be toggled.
                if (mDisplayBox.mRightPage.mPage != null && pageX > scale) {
                    pageBox = mDisplayBox.mRightPage;
                    pageX -= scale;
                    canFullscreen = true;
                } else {
                    if (mDisplayBox.mLeftPage.mPage != null && mDisplayBox.mRightPage.mPage != null) {
                        canFullscreen = true;
                    } else {
                        RectF pageRect = (mDisplayBox.mLeftPage.mPage != null ? mDisplayBox.mLeftPage : mDisplayBox.mRightPage).mPage.getRect().getRectF(mCurrentScale);
                        canFullscreen = mDisplayBox.mLeftPage.mPage == null || pageRect.contains(pageX, pageRect.top);
                        if (mDisplayBox.mRightPage.mPage != null && !pageRect.contains(pageX - scale + mDisplayBox.getPageViewWidth(), pageRect.top)) {
                            canFullscreen = false;
                        }
                    }
                }

                Rect statusBarSize = new Rect();
                // From API level VANILLA_ICE_CREAM onward, the window is treated as full screen.
                // In that case the status bar offset stays 0 instead of being read from the
                // visible display frame.
                boolean isFullscreen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM || (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
                if (!isFullscreen) {
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBarSize);
                }

                float interfaceOffset = statusBarSize.top;
                // The raw y is turned into a page coordinate by removing the status bar, padding
                // and vertical scroll; extraTop is removed in the handleSingleTap call.
                pageY = e.getRawY() - interfaceOffset - getPaddingTop() - mY;

                return handleSingleTap(pageBox, pageX, pageY - getExtraPaddingTop(mCurrentPage,mCurrentScale), ServiceLocator.getInstance().getUserSettings().isSingleTapToggleZoom(), canFullscreen);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float extraTop = getExtraPaddingTop(mCurrentPage,mCurrentScale);
                // Double taps outside the spread, or in the top padding, are ignored. A view that
                // cannot zoom shows a tip instead of zooming.
                if(!mDisplayBox.checkGestureInsideView(e.getX())){
                    return false;
                }
                onScrollPositionChanged();
                if (e.getRawY() <= getPaddingTop()) {
                    return false;
                }

                if (!canZoom()) {
                    showNoZoomsTip();
                    return false;
                }

                return handleDoubleTap(mDisplayBox, mIsFitWidth, null, e.getRawX(), e.getRawY() - extraTop, null);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        // ScaleGestureDetector.onTouchEvent can throw IllegalArgumentException. Such events are
        // logged through Timber and reported as unhandled instead of propagating out of touch
        // handling.
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureListener()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                try{
                    return super.onTouchEvent(event);
                } catch (IllegalArgumentException e) {
                    Timber.e(e);
                }
                return false;
            }
        };

        setOnTouchListener(new TouchEventListener());



    }


    @Override
    protected void saveFitWidth(boolean isFitWidth) {
        // The fit-width choice is stored per library item, under a key built from its cid, in the
        // custom user settings.
        ServiceLocator.getInstance().getUserSettings().getCustom().edit().putBoolean(String.format("Newspaperview_fitwidth_%s", mCurrentPage.getLayout().getMyLibraryItem().getCid()), isFitWidth).apply();
    }

    @Override
    protected boolean restoreFitWidth() {
        // With no current page, or no stored value, fit-width defaults to false, meaning the
        // fit-to-height minimum scale.
        return mCurrentPage != null &&
                ServiceLocator.getInstance().getUserSettings().getCustom().getBoolean(String.format("Newspaperview_fitwidth_%s", mCurrentPage.getLayout().getMyLibraryItem().getCid()), false);
    }

    @Override
    public void recycle() {
        if (mDisplayBox != null) {
            mDisplayBox.recycle();
        }
        super.recycle();
    }

    @Override
    public PageDisplayView getDisplayBox() {
        return mDisplayBox;
    }

    private void cancelAnimation() {
        // Cancels the view's animation only if it has not already ended, so showPrev/showNext
        // start from a settled position.
        final Animation animation = getAnimation();
        if (animation != null) {
            if (!animation.hasEnded()) {
                animation.cancel();
            }
        }
    }

    @Override
    protected void handleLongPress(MotionEvent event) {
        // Long presses are ignored when there is no page, touches are disabled, the view is
        // hidden, article long taps are not allowed, or the press is outside the spread.
        if (mCurrentPage == null || !isTouchEventEnabled() || !isShown()) {
            return;
        }

        if (!canHandleArticleLongTap()) {
            return;
        }
        float extraTop = getExtraPaddingTop(mCurrentPage,mCurrentScale);
        if(!mDisplayBox.checkGestureInsideView(event.getX())){
            return;
        }
        if (getListener() != null) {

            Page page = mDisplayBox.mLeftPage.mPage;
            if (page == null) {
                page = mCurrentPage;
            }
            float scale = mCurrentScale;
            // The press is mapped to unscaled page coordinates by dividing by the scale. The right
            // page is drawn scaled to the left page's height, so its scale is multiplied by
            // leftHeight / rightHeight. For example, with heights 2000 and 1600 at scale 0.5, it
            // becomes 0.625.
            float pageX = event.getRawX() - mX;
            float maxX = page.getRect().width * scale;
            if (mDisplayBox.mRightPage.mPage != null && pageX > maxX) {
                pageX -= maxX;
                page = mDisplayBox.mRightPage.mPage;
                if (mDisplayBox.mLeftPage.mPage != null) {
                    scale *= (float) mDisplayBox.mLeftPage.mPage.getRect().height / mDisplayBox.mRightPage.mPage.getRect().height;
                }
            }

            handleLongTap(event, page, pageX / scale, (event.getRawY() - getPaddingTop() - mY - extraTop) / scale);
        }
    }

    @Override
    public boolean isSinglePageMode() {
        return false;
    }

    /**
     * Holds the one or two pages of a spread, with a left and right slot where either may be
     * empty. It caches the fit-to-height minimum scale (mMinScale) and the fit-width scale
     * (mFitWidthScale), which recalculateScale derives from the view size. Sizes are computed with
     * the right page scaled to match the left page's height.
     */
    private class DoublePageDisplay implements PageDisplayView {
        private final BasePageDisplay mLeftPage;
        private final BasePageDisplay mRightPage;
        private float mMinScale;
        private float mFitWidthScale;

        private DoublePageDisplay() {
            mLeftPage = createPageDisplay();
            mRightPage = createPageDisplay();
        }

        private void setPages(Page left, Page right, boolean setCurrent) {
            // Nothing is done when the same two pages are already set, unless setCurrent forces a
            // reload.
            if (!setCurrent && mLeftPage.mPage == left && mRightPage.mPage == right)
                return;

            mLeftPage.setPage(left);
            mRightPage.setPage(right);
            recalculateScale();

            // Each page's bitmap is preloaded at the default scale, through a viewport built from
            // half the view width.
            Rect rect = new Rect(0, 0, getViewWidth() / 2, getViewHeight());
            rect = createRenderViewPort(rect);
            if (mLeftPage.mPage != null) {

                mLeftPage.preloadBitmap(new TileState(mLeftPage.mPage.getNumber(), rect, getDefaultScale(mIsFitWidth)));
            }
            if (mRightPage.mPage != null) {
                mRightPage.preloadBitmap(new TileState(mRightPage.mPage.getNumber(), rect, getDefaultScale(mIsFitWidth)));
            }
        }

        @Override
        public void recalculateScale() {
            // mMinScale is the largest height-fit scale over the present pages, capped at the
            // fit-width scale. For example, with a view height of 1000, page heights of 2000 and
            // 1600 give 0.5 and 0.625, so 0.625 is used. If the view has no size yet, mMinScale
            // stays 0 and mFitWidthScale keeps its previous value.
            mMinScale = 0;

            float h = getViewHeight();
            float width = getViewWidth();
            if (h <= 0 || width <= 0)
                return;

            if (mLeftPage.mPage != null)
                mMinScale = Math.max(mMinScale, h / mLeftPage.mPage.getRect().height);
            if (mRightPage.mPage != null)
                mMinScale = Math.max(mMinScale, h / mRightPage.mPage.getRect().height);

            int pageWitdh = getPageViewWidth(1);
            // The operator precedence reads this as: left missing, or (right missing and
            // right-to-left). In every single-page case this makes the divider twice the lone
            // page's width, because getPageViewWidth already counts the left page twice when only
            // it is present in left-to-right order. A lone page therefore fits half the view
            // width.
            float divider = mLeftPage.mPage == null || mRightPage.mPage == null && isRightToLeftOrientation() ? pageWitdh * 2 : pageWitdh;
            mFitWidthScale = width / divider;
            // When the spread is wider than it is tall relative to the view, fitting the height
            // would overflow the width. Using the fit-width scale as the minimum keeps the whole
            // spread on screen.
            if (mMinScale > mFitWidthScale) {
                mMinScale = mFitWidthScale;
            }
        }

        @Override
        public void onDraw(Canvas canvas, float x, float y, float scale, boolean isMainPage) {
            if (mLeftPage.mPage == null && mRightPage.mPage == null)
                return;

            // Each rectangle falls back to the other page when its own slot is empty, so the
            // height ratio and offsets below stay defined for single-page spreads.
            final RectF leftPageRect = (mLeftPage.mPage == null ? mRightPage : mLeftPage).mPage.getRect().getRectF(scale);
            final RectF rightPageRect = (mRightPage.mPage == null ? mLeftPage : mRightPage).mPage.getRect().getRectF(scale);

            // BannerPage slots are not drawn by this method.
            if (!(mLeftPage.mPage instanceof BannerPage)) {
                mLeftPage.draw(canvas, scale, x, y, isMainPage);

                if (mLeftPage.mPage != null) {
                    if (mLeftPage.needDrawProgressBar(mDocumentController)) {
                        getNewspaperRenderView().showProgress(mLeftPage.mPage.getNumber(), x + getLeftPageWidth()/2f, mLeftPage.hasAnythingToDraw(), mLeftPage.isPageDownloaded(mDocumentController));
                    }
                }
            }

            if (!(mRightPage.mPage instanceof BannerPage)) {
                // leftHeight * scale / rightHeight draws the right page at the left page's height.
                // It is placed after the left page's width, or at x when there is no left page.
                mRightPage.draw(canvas, leftPageRect.height() * scale / rightPageRect.height(), x + (mLeftPage.mPage != null ? leftPageRect.width() : 0), y, isMainPage);
                if (mRightPage.mPage != null) {
                    if (mRightPage.needDrawProgressBar(mDocumentController)) {
                        getNewspaperRenderView().showProgress(mRightPage.mPage.getNumber(), x + (mLeftPage.mPage != null ? leftPageRect.width() : 0)+ getRightPageWidth()/2f, mRightPage.hasAnythingToDraw(), mRightPage.isPageDownloaded(mDocumentController));
                    }
                }
            }
            if (isPdf() && mLeftPage.mPage != null && mRightPage.mPage != null) {
                // The shadow is centred on the seam, PAGE_CENTRAL_BEND * scale wide on each side,
                // and runs from y down to the view height minus y.
                mSpreadShadow.setBounds((int) (x + leftPageRect.width() - PAGE_CENTRAL_BEND * scale), Math.round(y), (int) (x + leftPageRect.width() + PAGE_CENTRAL_BEND * scale), getHeight() - (Math.round(y)));
                mSpreadShadow.draw(canvas);
            }
            // Each page's dots are drawn with its own width and the spread's total width; the
            // final flag marks the right-hand page.
            int leftWidth = mLeftPage.getPageWith(scale);
            int rightWidth = mRightPage.getPageWith(scale);
            int allWidth = leftWidth + rightWidth;
            if (leftWidth > 0) {
                mLeftPage.drawPageDots(canvas, x, y, leftWidth, allWidth, false);
            }
            if (rightWidth > 0) {
                mRightPage.drawPageDots(canvas, x, y, rightWidth, allWidth, true);
            }
        }

        @Override
        public void recycle() {
            mLeftPage.recycle();
            mRightPage.recycle();
        }

        @Override
        public int getPageViewWidth() {
            return getPageViewWidth(mCurrentScale);
        }

        /**
         * Adds the two pages' widths at the same scale, without matching heights.
         * checkGestureInsideView uses this as the spread's horizontal extent.
         */
        public int getPageRealWidth(float scale) {
            return (int) (mLeftPage.mPage != null ? mLeftPage.mPage.getRect().getRectF(scale).width() : 0)
                    +  (int) (mRightPage.mPage != null ? mRightPage.mPage.getRect().getRectF(scale).width() : 0);
        }

        @Override
        public int getPageViewWidth(float scale) {
            if (mLeftPage.mPage == null && mRightPage.mPage == null)
                return 0;

            Page leftPage = (mLeftPage.mPage != null ? mLeftPage : mRightPage).mPage;
            float w1 = mLeftPage.mPage != null ? leftPage.getRect().getRectF(scale).width() : 0;
            Page rightPage = (mRightPage.mPage != null ? mRightPage : mLeftPage).mPage;
            float w2 = (!isRightToLeftOrientation() || mRightPage.mPage != null) ? rightPage.getRect().getRectF(scale * (float) leftPage.getRect().height / rightPage.getRect().height).width() : 0;
            return (int) (w1 + w2);
        }

        @Override
        public int getPageViewHeight() {
            return getPageViewHeight(mCurrentScale);
        }

        @Override
        public int getPageViewHeight(float scale) {
            if (mLeftPage.mPage == null && mRightPage.mPage == null)
                return 0;
            // The height is taken from the left page, or from the right page when there is no left
            // page; the right page is always drawn to that height.
            return (int) (mLeftPage.mPage != null ? mLeftPage : mRightPage).mPage.getRect().getRectF(scale).height();
        }

        @Override
        public void addHighlights() {
            mLeftPage.addHighlights();
            mRightPage.addHighlights();
            startHighlightsAnimation();
        }

        @Override
        public void startHighlightsAnimation() {
            // Passes the view through a WeakReference and collects both subscriptions in
            // mHighlightsAnimationStartDisposable, so they can be disposed together.
            mHighlightsAnimationStartDisposable.addAll(mLeftPage.startHighlightsAnimationOnDraw(new WeakReference<>(DoublePageNewspaperView.this)),
                    mRightPage.startHighlightsAnimationOnDraw(new WeakReference<>(DoublePageNewspaperView.this)));
        }

        @Override
        public void addCommentBubbles() {
            mLeftPage.addCommentBubbles();
            mRightPage.addCommentBubbles();
        }

        @Override
        public int getCenterDx(float scale) {
            // There is no centring in zoom mode. Otherwise the spread is centred: a view 1200 wide
            // and a spread 1000 wide give 100. The result is negative when the spread is wider
            // than the view.
            if (isInZoomMode(scale)) {
                return 0;
            }
            return (getViewWidth() - getPageViewWidth(scale)) / 2;
        }

        @Override
        public int getCenterDx() {
            return getCenterDx(mCurrentScale);
        }

        @Override
        public float getDefaultScale(boolean fitWidth) {
            return fitWidth ? mFitWidthScale : mMinScale;
        }

        @Override
        public boolean isInZoomMode(float scale) {
            // Zoom mode means a scale strictly above the fit-width scale. A zero scale, or a
            // fit-width scale not yet computed, counts as not zoomed.
            return !(scale == 0 || mFitWidthScale == 0) && scale > mFitWidthScale;
        }

        @Override
        public BasePageDisplay[] getPageDisplay() {
            return new BasePageDisplay[]{mLeftPage, mRightPage};
        }

        @Override
        public float getMinScale() {
            return mMinScale;
        }

        @Override
        public boolean isFitWidth() {
            return mIsFitWidth;
        }

        @Override
        public float getFitWidthScale() {
            return mFitWidthScale;
        }

        /**
         * Always answers for mDisplayBox, whichever box it is called on. A spread with only a
         * right page is the first one, and one with only a left page is the last.
         */
        @Override
        public boolean isFirstPage() {
            return mDisplayBox.mLeftPage.mPage == null && mDisplayBox.mRightPage.mPage != null;
        }

        @Override
        public boolean isLastPage() {
            return mDisplayBox.mLeftPage.mPage != null && mDisplayBox.mRightPage.mPage == null;
        }

        @Override
        public boolean checkGestureInsideView(float xOnScreen){
            // In zoom mode the spread may cover the whole view, so every gesture counts as inside.
            // Otherwise the x must fall within the spread's horizontal extent, with TOUCH_EPSILON
            // of slack.
            if(isInZoomMode(mCurrentScale))
                return true;

            float start = isFirstPageInNewspaper()?
                    calculatePanelOffset() : getCenterDx();
            return xOnScreen > start - TOUCH_EPSILON && xOnScreen < (start + getPageRealWidth(mCurrentScale) + TOUCH_EPSILON);

        }

        /**
         * The spread that starts the newspaper is the first one in left-to-right order and the
         * last one in right-to-left order; only that spread is positioned beside the panel.
         */
        private boolean isFirstPageInNewspaper(){
            return mIsRightToLeftOrientation ?
                isLastPage() : isFirstPage();
        }

        private float calculatePanelOffset(){
            return mIsRightToLeftOrientation ?
                    calculatePanelRightOffset() : FIRST_PAGE_PANEL_WIDTH ;
        }

        public float getLeftPageWidth() {
            if(mLeftPage ==null || mLeftPage.mPage ==null)
                return 0.0f;

            return mLeftPage.mPage.getRect().getRectF(mCurrentScale).width();
        }

        /**
         * A right page beside a left page is measured at the left page's height, matching how
         * onDraw scales it. A right page on its own uses mCurrentScale unchanged.
         */
        public float getRightPageWidth() {
            if(mRightPage ==null || mRightPage.mPage ==null)
                return 0.0f;
            else
                 if(mLeftPage ==null || mLeftPage.mPage ==null)
                    return mRightPage.mPage.getRect().getRectF(mCurrentScale).width();


            return mRightPage.mPage.getRect().getRectF(mCurrentScale*mLeftPage.mPage.getRect().height/mRightPage.mPage.getRect().height).width();
        }

        /**
         * Prefers the left page. It returns null only when both slots are empty, which callers
         * avoid by checking for an empty spread first.
         */
        public Page getNotNullPage(){
            return (mLeftPage.mPage != null ? mLeftPage : mRightPage).mPage;
        }
    }
}
