/*
 * Shows one or two newspaper pages and turns touch, pinch, fling, double-tap and key input into
 * panning, zooming, article selection and moves to the neighbouring spread. Position lives in mX,
 * mY and mCurrentScale: scroll() shifts them and lets updateX and updateY clamp them, and the
 * scroll, fling, zoom and page-change animations drive them. When a gesture ends, adjustPosition
 * starts showNext or showPrev or animates the view back into bounds. The inner page displays paint
 * a page from PDF tiles rendered off the UI thread and cached on disk, or from preview, background
 * and cell images.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.BaseActivity;
import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.readingmap.model.NewspaperFrame;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.PageBitmapLoader;
import com.evsanor.pressreader.android.core.graphics.PageCellsManager;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.BannerPage;
import com.evsanor.pressreader.android.core.layout.CrossArticleLink;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.layout.LayoutRect;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.layout.expunges.Expunge;
import com.evsanor.pressreader.android.core.layout.expunges.ExpungeRenderer;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.utils.file.FileUtil;
import com.evsanor.pressreader.android.utils.misc.KeyCodes;
import com.evsanor.pressreader.android.view.ComponentCallbacks2Ex;
import com.evsanor.pressreader.android.view.ViewUtils;

import ep.odyssey.PdfDocument;
import ep.odyssey.PdfDocumentController;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Concrete views supply the display box, its siblings, page switching, gesture setup and the
 * horizontal clamp in updateX. updateY holds mY between the page's bottom limit and zero, while mX
 * can be positive when a page is centred or sits beside the first-page panel.
 */
public abstract class BaseRenderView extends View {

    /**
     * Plain paint for tiles and cells; the constructor turns anti-aliasing off.
     */
    protected final Paint mPaint = new Paint();
    /**
     * Bitmap filtering smooths preview images, which are drawn much larger than their pixel size.
     */
    protected final Paint mPaintFilter = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Text paint for watermark strings, black at 50 px; its text size also pushes the first
     * watermark row below the top edge.
     */
    protected final Paint mPaintWaterMark = new Paint();
    /**
     * Alpha 3 out of 255 makes the watermark layer blend almost invisibly over the rendered page.
     */
    protected final Paint mPaintWaterMarkBitmap = new Paint();
    /**
     * FastScrollAnimation treats a distance below this magnitude as a one-spread move. Larger
     * values are raw fling velocities passed through by showNext or showPrev, and they become
     * multi-page jumps.
     */
    public final static int FAST_SCROLL_VELOCITY_THRESHOLD = 8000;
    /**
     * Gap between this display box and its siblings; it is part of sibling positions and
     * page-change distances.
     */
    public final static int DELIMETER_WIDTH = GlobalConfiguration.getDimensionSize(12);
    /**
     * Together with SCROLL_NEXT_MIN_SHIFT this sets how far a drag must pull past the resting
     * position before adjustPosition changes spread: the smaller of the fixed shift and a quarter
     * of the view width.
     */
    protected final static int SCROLL_NEXT_PART_OF_SCREEN = 4;
    protected final static int SCROLL_NEXT_MIN_SHIFT = GlobalConfiguration.getDimensionSize(200);
    /**
     * Base duration of ScrollAnimation; FastScrollAnimation uses 1.5 or 2 times it for longer
     * jumps.
     */
    public final static int SCROLL_ANIMATION_DURATION = 500;
    /**
     * Also the input lock that fullScreenChangeMode applies.
     */
    protected final static int FLING_ANIMATION_DURATION = 1500;
    /**
     * Length of the parent-view EdgeAnimation that fades the overscroll glow.
     */
    protected final static int EDGE_ANIMATION_DURATION = 1000;

    /**
     * Serves as the height of the bound line, as the gap kept above an article selected from the
     * keyboard, and as the slack when testing whether the page bottom has been reached.
     */
    protected final static int VERTICAL_MAX_MARGIN = 10;
    /**
     * onScrollPositionChanged notifies the reading-map listener at most once per this many
     * milliseconds.
     */
    protected final static int READINGMAP_SCROLL_REPORT_DURATION = 2000;
    protected final static int ZOOM_ANIMATION_DURATION = 500;

    /**
     * A rendered viewport slice is written to the disk cache only if rendering it took longer than
     * this many milliseconds; whole-page renders are cached without this test.
     */
    private final static long FILE_CACHE_THRESHOLD = 1000;

    /**
     * Upper bound for pinch scaling and for the doubling done by a zoom-in key.
     */
    protected final static float MAX_AVAILABLE_ZOOM = GlobalConfiguration.getDimensionSize(10);
    /**
     * Relative tolerance for treating a scale as fit width, e.g. 0.95 against a fit-width scale of
     * 1.0 is 5% away and counts.
     */
    protected final static float ZOOM_FIT_WIDTH_THRESHOLD = 0.1f;
    /**
     * A long tap is ignored until this long after the last scaling start or scroll change.
     */
    private static final long ARTICLE_LONG_TAP_TIMEOUT = 600;
    private static final float ZOOM_TRANSITION_THRESHOLD = 0.5f;
    /**
     * TouchEventTrigger reports input as enabled when the stored release time lies more than this
     * far from now, so a disable request longer than 5 s has no effect.
     */
    private static final long MAX_TIME_DISABLE_TOUCH = 5000;
    /**
     * The zoom background image is cut into a grid of this many rows and columns.
     */
    private static final int ZOOM_BG_PARTS = 3;
    /**
     * Edge length in pixels of PDF tiles and of the grid that viewports are snapped to.
     */
    private final static int TILE_SIZE = 256;
    /**
     * Single-thread scheduler shared by every instance; the render queue of each PDF page display
     * subscribes on it.
     */
    private static Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * Page the view treats as shown; much of the geometry uses its rectangle as the first page's
     * size.
     */
    protected Page mCurrentPage;
    /**
     * Screen pixels per page unit; page rectangles are multiplied by it wherever a page coordinate
     * becomes a screen coordinate.
     */
    protected float mCurrentScale;
    private final Paint mPaintHighlightArticle = new Paint();
    /**
     * When set, drawHighlightCurrentArticle paints mCurrentArticle's rectangles. Both fields come
     * from the keyboard selection or from setHighlightCurrentArticle.
     */
    protected boolean mHighlightCurrentArticle;
    protected Article mCurrentArticle;
    /**
     * Thickness of the overscroll glow; EdgeAnimation starts these at plus or minus 100 and
     * shrinks them each frame.
     */
    protected float mEdgeAnimationX;
    protected float mEdgeAnimationY;
    /**
     * Last delta passed to scroll(). Its sign tells adjustPosition which way the user dragged, and
     * the edge methods compare the two axes to pick a glow.
     */
    protected float mScrollX;
    protected float mScrollY;
    /**
     * Offset of the display box's top-left corner from the padded content area, in screen pixels;
     * getX() returns mX.
     */
    protected float mX;
    protected float mY;
    /**
     * Whether the default scale means fit width. It is read when sizing siblings and updated when
     * a pinch ends near fit width.
     */
    protected boolean mIsFitWidth = false;
    /**
     * Set on every scroll; canHandleArticleLongTap needs it to be older than the long-tap timeout.
     */
    protected long mLastTimeScrollPositionChanged;
    protected boolean mNewPageSelected;
    protected boolean mIsPdf;

    /**
     * Built by initGestures and fed by TouchEventListener; either may be null, which the listener
     * checks.
     */
    protected GestureDetector mGestureDetector;
    protected ScaleGestureDetector mScaleGestureDetector;
    /**
     * Holds pending highlight-animation work; cleared on memory trim, detach and recycle.
     */
    protected CompositeDisposable mHighlightsAnimationStartDisposable;

    /**
     * Time of the last reading-map report, used for throttling.
     */
    private long mLastTimeReadingMapReported;
    private Listener mListener;
    private ReadingMapListener mReadingMapListener;
    /**
     * True during a pinch or a zoom animation. While set, tile updates, word highlights, edge
     * glows and long taps are suppressed.
     */
    protected boolean mScaling;
    /**
     * Set by the edge animation listeners. onDraw draws at most one horizontal and one vertical
     * glow: left wins over right and top wins over bottom.
     */
    protected boolean mDrawTopBound;
    protected boolean mDrawBottomBound;
    protected boolean mDrawLeftBound;
    protected boolean mDrawRightBound;
    private final Paint mBackgroundPaint = new Paint();

    protected final Drawable mBoundLine;
    protected final Drawable mOverscrollGlow;
    protected boolean mIsRightToLeftOrientation;
    /**
     * Light grey fill for a PDF page whose document is not yet available.
     */
    private Paint mWhitespacePaint = new Paint();
    /**
     * White fill painted under image pages before any bitmap is drawn.
     */
    private final Paint whitespace = new Paint();
    /**
     * Time the last scaling began.
     */
    protected long lastScalingTime;
    /**
     * False while this view runs an animation, so PDF tiles are not requested for every
     * intermediate frame. onAnimationEnd sets it back and redraws, so tiles are requested at the
     * final position.
     */
    private boolean mCanUpdateTiles = true;
    private int mBackgroundColor = Color.WHITE;
    private int mWhitespaceColor = Color.LTGRAY;
    /**
     * Last key event that passed the input lock. It is used to detect a quick second Up or Down
     * press and to cancel a delayed link open after a long press.
     */
    private KeyEvent mPrevEvent;
    /**
     * Search term whose hits drawWordHiglight marks on each page.
     */
    private String mSearchText;

    private String TAG = getClass().getSimpleName();
    /**
     * Resolved once from the document controller's library item and reused for every cache file.
     */
    private File mPDFCacheDir;
    /**
     * Disk writes started by cacheFile, guarded by synchronizing on the list itself.
     */
    private final List<CacheSubscription> mCacheSubscriptionList = new ArrayList<>();
    /**
     * Source of PdfDocument objects by page number; it must be set before PDF pages render.
     */
    protected PdfDocumentController mDocumentController;
    /**
     * Builds the watermark text for each service.
     */
    private Watermarks watermarks;
    /**
     * Time-based lock on touch and key input.
     */
    private final TouchEventTrigger mTouchEvent = new TouchEventTrigger();
    /**
     * Registered while attached. On a memory trim it drops highlight-animation work and cancels
     * queued disk writes.
     */
    private final ComponentCallbacks2Ex mComponentCallbacks = new ComponentCallbacks2Ex() {
        @Override
        public void onTrimMemory(int i) {
            clearHighlightsAnimationStarts();
            clearCacheList();
        }
    };


    private void clearHighlightsAnimationStarts() {
        mHighlightsAnimationStartDisposable.clear();
    }

    /**
     * Disposes every queued disk write and forgets them under the list lock, so cacheFile cannot
     * add an entry halfway through.
     */
    private void clearCacheList() {
        synchronized (mCacheSubscriptionList) {
            for (CacheSubscription subscription : mCacheSubscriptionList)
                subscription.clear();
            mCacheSubscriptionList.clear();
        }
    }

    /**
     * Pairs an asynchronous disk write with its target, so cacheFile can skip a second write of
     * the same file.
     */
    private static class CacheSubscription {
        public Disposable subscription;
        public File file;

        /**
         * Disposing cancels a write that has not reached the file yet, because the write checks
         * isDisposed before opening and before compressing.
         */
        public void clear() {
            if (subscription != null)
                subscription.dispose();

            subscription = null;
            file = null;
        }

        /**
         * Case-insensitive path comparison. It reads this.file, which stays set for entries in the
         * list because clear() runs only as an entry is removed.
         */
        public boolean isSameFile(File file) {
            return file.getAbsolutePath().equalsIgnoreCase(this.file.getAbsolutePath());
        }
    }

    /**
     * Focusable in touch mode so D-pad and keyboard events reach onKeyDown. Paints, drawables and
     * the watermark builder are prepared here; gesture detectors are left to initGestures.
     */
    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        mHighlightsAnimationStartDisposable = new CompositeDisposable();

        mBoundLine = getResources().getDrawable(R.drawable.overscroll_edge);
        mOverscrollGlow = getResources().getDrawable(R.drawable.overscroll_glow);
        mPaintHighlightArticle.setColor(ServiceLocator.getInstance().getContext().getResources().getColor(R.color.highlight_article));
        mBackgroundPaint.setColor(mBackgroundColor);
        mWhitespacePaint.setColor(mWhitespaceColor);
        whitespace.setColor(Color.WHITE);

        mPaintWaterMark.setColor(Color.BLACK);
        mPaintWaterMark.setTextSize(50);
        mPaintWaterMarkBitmap.setAlpha(3);
        watermarks = new Watermarks(ServiceLocator.getInstance().getAppConfiguration().getReadingSettings());
        mPaint.setAntiAlias(false);
    }

    public Page getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Captures position, scale, mode and widths so restoreRenderViewState can rebuild the view
     * after its width or page mode changes. Returns null without a display box.
     * getCurrentPage(state) chooses the page and may also move state.mX onto the second page's
     * left edge.
     */
    public RenderViewState getRenderViewState() {
        RenderViewState state = new RenderViewState();
        if (getDisplayBox() == null) return null;

        state.mX = mX;
        state.mY = mY;
        state.mCurrentScale = mCurrentScale;
        state.isInZoomMode = isInZoomMode();
        state.isSinglePageMode = isSinglePageMode();
        state.displayBoxWidth = getDisplayBoxWidth();
        state.displayBox = getDisplayBox();
        state.viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (state.displayBox == null) return null;
        state.mPage = getCurrentPage(state);

        return state;
    }

    /**
     * Chooses which page of the pair the snapshot belongs to. Single-page mode, and pairs with one
     * empty slot, return the occupied page. Outside zoom, right-to-left layouts return the second
     * page and others the first.
     */
    private Page getCurrentPage(RenderViewState state) {
        BasePageDisplay[] pds = state.displayBox.getPageDisplay();
        BasePageDisplay pd0 = pds[0];
        BasePageDisplay pd1 = pds.length > 1 ? pds[1] : null;

        if (isSinglePageMode()) return pd0.mPage;
        if (pd0.mPage == null && pd1 != null) return pd1.mPage;
        if (pd1 != null && pd1.mPage == null) return pd0.mPage;

        boolean isRtlOrient = pd0.mPage.getLayout().isRightToLeft();

        if (isInZoomMode()) {
            // In zoom mode the choice follows how far the view has scrolled into the pair. With a
            // first page 1000 px wide at the current scale and a view 1200 px wide, |mX| of 1000
            // or more gives the second page, |mX| of 700 (1000 − 1200/4) or more also gives it,
            // and below 700 the first page is kept.
            if (Math.abs(mX) >= pd0.mPage.getRect().width * mCurrentScale) {
                return pd1.mPage;
            } else if (Math.abs(mX) >= pd0.mPage.getRect().width * mCurrentScale - (float) getMeasuredWidth() / 4) {
                // Within the last sixth of the view width (|mX| of 800 or more in the example) the
                // saved offset is snapped to −1000, so a restore starts exactly at the second
                // page.
                if (Math.abs(mX) >= pd0.mPage.getRect().width * mCurrentScale - (float) getMeasuredWidth() / 6)
                    state.mX = -1 * (pd0.mPage.getRect().width * mCurrentScale);
                return pd1.mPage;
            } else {
                return pd0.mPage;
            }
        }
        return isRtlOrient ? pd1.mPage : pd0.mPage;

    }

    /**
     * Pads the view by the system insets plus the extra top and bottom sizes that ViewUtils
     * reports; the result of the super call is returned unchanged.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {

        int statusBarSize = ViewUtils.getPaddingTop();
        int navigationBarSize = ViewUtils.getPaddingBottom();

        WindowInsets result = super.onApplyWindowInsets(insets);

        setPadding(
                insets.getSystemWindowInsetLeft(),
                insets.getSystemWindowInsetTop() + statusBarSize,
                insets.getSystemWindowInsetRight(),
                insets.getSystemWindowInsetBottom() + navigationBarSize
        );

        return result;
    }

    /**
     * Computes the usable content height for the current orientation. On phones the measured size
     * is used while the layout size is still zero.
     */
    protected int getViewHeight() {
        int width = !GlobalConfiguration.isTablet() && getWidth() == 0 ? getMeasuredWidth() : getWidth();
        int height = !GlobalConfiguration.isTablet() && getHeight() == 0 ? getMeasuredHeight() : getHeight();

        int orientation = getResources().getConfiguration().orientation;
        // A size that disagrees with the orientation, wider than tall in portrait or the reverse
        // in landscape, is discarded so that the display's size is used.
        if ((orientation == Configuration.ORIENTATION_LANDSCAPE && width < height) ||
                (orientation == Configuration.ORIENTATION_PORTRAIT && width > height)) {
            height = 0;
        }

        if (height == 0) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            width = display.getWidth();
            height = display.getHeight();
        }
        // If the display still reports zero height, its raw size is read through reflection; a
        // failure is logged and the zeros stay.
        if(height==0) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            try {
                Method method1 = Display.class.getMethod("getRawWidth");
                Method method2 = Display.class.getMethod("getRawHeight");
                width = (int) method1.invoke(display);
                height = (int) method2.invoke(display);
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }


        // Landscape takes the shorter side and portrait the longer side, minus vertical padding.
        // Example: portrait with 1080 × 1920 gives 1920 minus top and bottom padding.
        return (orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(width, height) : Math.max(width, height))
                - getPaddingTop()
                - getPaddingBottom();
    }

    /**
     * Mirror of getViewHeight for the usable width. In landscape, a view that is still taller than
     * wide takes its height as width on phones, while tablets fall back to the display size; a
     * portrait view wider than tall also falls back to the display.
     */
    public int getViewWidth() {
        int width = !GlobalConfiguration.isTablet() && getWidth() == 0 ? getMeasuredWidth() : getWidth();
        int height = !GlobalConfiguration.isTablet() && getHeight() == 0 ? getMeasuredHeight() : getHeight();

        int orientation = getResources().getConfiguration().orientation;
        if ((orientation == Configuration.ORIENTATION_LANDSCAPE && width < height)) {
            width = GlobalConfiguration.isTablet() ? 0 : height;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT && width > height) {
            width = 0;
        }

        if (width == 0) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
        }
        if(width==0) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            try {
                Method method1 = Display.class.getMethod("getRawWidth");
                Method method2 = Display.class.getMethod("getRawHeight");
                width = (int) method1.invoke(display);
                height = (int) method2.invoke(display);
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }


        // Landscape takes the longer side and portrait the shorter, minus horizontal padding.
        // Example: a phone in landscape whose view still reports 1080 × 1920 gets width 1920 and
        // returns 1920 minus left and right padding.
        return (orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(width, height) : Math.min(width, height))
                - getPaddingLeft()
                - getPaddingRight();
    }

    /**
     * Returns the content offset rather than the view's layout position, so anything calling
     * getX() on this view sees mX.
     */
    @Override
    public float getX() {
        return mX;
    }

    /**
     * drawWordHiglight reads this on every draw; terms shorter than three characters after
     * trimming are not highlighted.
     */
    public void setSearchText(String searchText) {
        this.mSearchText = searchText;
    }

    protected abstract PageDisplayView getSiblingBoxPrev();

    protected abstract PageDisplayView getSiblingBoxNext();

    /**
     * Left edge of the previous spread, which sits one gap plus its own default-scale width to the
     * left of this box. Example: mX 0, gap 12 and a previous width of 700 give −712. Returns 0
     * when there is no previous box or it has no width.
     */
    public float getSiblingPrevX() {
        if (getSiblingBoxPrev() != null && getSiblingBoxPrev().getPageViewWidth() > 0)
            return mX - DELIMETER_WIDTH - getSiblingBoxPrev().getPageViewWidth(getSiblingBoxPrev().getDefaultScale(mIsFitWidth));
        return 0;
    }

    /**
     * Right edge of this box at the current scale plus the gap, which is where the next spread
     * begins.
     */
    public float getDisplayBoxXRight() {
        return mX + DELIMETER_WIDTH + getDisplayBox().getPageViewWidth(mCurrentScale);
    }

    /**
     * Same value as getDisplayBoxXRight, but 0 when there is no next box with a width.
     */
    public float getSiblingNextX() {
        if (getSiblingBoxNext() != null && getSiblingBoxNext().getPageViewWidth() > 0)
            return mX + DELIMETER_WIDTH + getDisplayBox().getPageViewWidth(mCurrentScale);

        return 0;
    }

    /**
     * Width of the next spread at its own default scale, or 0.
     */
    public float getSiblingNextWidth() {
        if (getSiblingBoxNext() != null && getSiblingBoxNext().getPageViewWidth() > 0)
            return getSiblingBoxNext().getPageViewWidth(getSiblingBoxNext().getDefaultScale(mIsFitWidth));

        return 0;
    }


    /**
     * Clamps mX after a move. scroll() returns its result, and a true value during a drag makes
     * GestureListener settle the gesture with adjustPosition instead of flinging.
     */
    protected abstract boolean updateX();

    /**
     * Vertical offset that centres a page shorter than the padded view. Example: measured height
     * 1000, padding 100 in total and a page height of 600 at the given scale give (1000 − 100 −
     * 600) / 2 = 150. Taller pages and a null page give 0.
     */
    protected float getExtraPaddingTop(Page page, float scale) {
        if (page != null) {
            float pageHeight = page.getRect().height * scale;
            return Math.max(0, (getMeasuredHeight() - (getPaddingTop() + getPaddingBottom()) - pageHeight) / 2);
        }

        return 0;
    }

    /**
     * Replaces top and bottom padding and clears left and right padding. When the view is scrolled
     * further than the new padding, mY is shifted by the change so content stays put: an old top
     * of 100 and a new one of 40 add 60 to mY. Outside zoom, the scale, centring and vertical
     * clamp are recomputed.
     */
    public void setPaddingTop(int paddingTop, int paddingBottom) {
        int diff = getPaddingTop() - paddingTop;
        setPadding(0, paddingTop, 0, paddingBottom);

        if (Math.abs(mY) > Math.abs(getPaddingTop()))
            mY = mY + diff;
        getDisplayBox().recalculateScale();
        if (!isInZoomMode()) {
            mCurrentScale = getDisplayBox().getDefaultScale(getDisplayBox().isFitWidth());
            mX = getDisplayBox().getCenterDx();
            updateY();
        }

        invalidate();

    }

    @Override
    public void setBackgroundColor(int color) {
        // Values of zero or below are ignored, and the View's own background is left untouched.
        // The stored colour is what PDF pages are filled with and rendered on.
        if (color > 0) {
            mBackgroundColor = color - 16777216;
            mBackgroundPaint.setColor(mBackgroundColor);
        }
    }

    public void setController(PdfDocumentController renderer) {
        mDocumentController = renderer;
    }

    public final void setCurrentPage(Page page) {
        setCurrentPage(page, false);
    }

    public abstract void setCurrentPage(Page page, boolean force);

    public abstract void initPageDisplay();

    /**
     * Marks search hits on one page. It is skipped while scaling, without a page, or when the
     * trimmed term is shorter than three characters. The page display's PageIndex is created on
     * first use and then reused. Its hits come in page units and are scaled and offset to the
     * screen, e.g. a left edge at 100 with scale 2 and offset −50 lands at 150.
     */
    protected void drawWordHiglight(BasePageDisplay pageDisplay, Canvas canvas, Page page, float offsetX, float offsetY, float scale) {
        if (isScaling() || page == null) return;
        String searchText = mSearchText;
        if (TextUtils.isEmpty(searchText)) return;

        searchText = searchText.trim();
        if (searchText.length() < 3) return;

        if (pageDisplay.mPageIndex == null) {
            pageDisplay.mPageIndex = new PageIndex();

        }
        final List<RectF> rectFS = pageDisplay.mPageIndex.filter(this, page, searchText);
        if (rectFS == null || rectFS.isEmpty()) return;
        HighlightItem item = new HighlightItem(HighlightItem.TYPE_SEARCH);

        for (RectF rectF : rectFS) {
            rectF = new RectF(rectF.left * scale + offsetX, rectF.top * scale + offsetY, rectF.right * scale + offsetX, rectF.bottom * scale + offsetY);
            item.draw(canvas, rectF, scale, 1);
        }

    }

    /**
     * Paints only the overscroll glows. Left and right use a rotated canvas so the horizontal glow
     * routine runs along a side, and half of mEdgeAnimationX sets the thickness.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (mDrawLeftBound) {
            canvas.save();
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
            drawEdge(canvas, getPaddingTop(), 0, getHeight() - getPaddingTop() - getPaddingBottom(), (int) mEdgeAnimationX / 2);
            canvas.restore();
        } else if (mDrawRightBound) {
            canvas.save();
            canvas.translate(getWidth() + (int) mEdgeAnimationX / 2, 0);
            canvas.rotate(90);
            drawEdge(canvas, getPaddingTop(), (int) mEdgeAnimationX / 2, getHeight() - getPaddingTop() - getPaddingBottom(), 0);
            canvas.restore();
        }

        // The top glow is drawn in place below the top padding. The bottom glow is drawn through a
        // 180° rotation about the bottom-right corner, pushed out by mEdgeAnimationY.
        if (mDrawTopBound)
            drawEdge(canvas, 0, getPaddingTop(), getWidth(), getPaddingTop() + (int) mEdgeAnimationY);
        else if (mDrawBottomBound) {
            canvas.save();
            canvas.translate(getWidth(), getHeight() + (int) mEdgeAnimationY);
            canvas.rotate(-180);
            drawEdge(canvas, 0, getPaddingBottom() + (int) mEdgeAnimationY, getWidth(), getPaddingBottom());
            canvas.restore();
        }

    }

    /**
     * Lays out the glow, and a line VERTICAL_MAX_MARGIN high, at the top of the given box. The top
     * is moved up by the view's top margin so the glow also covers a partly visible margin; the
     * layout params must be MarginLayoutParams.
     */
    private void drawEdge(Canvas canvas, int left, int top, int right, int bottom) {

        int partialVisibleTopMarginHeight = top - ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        mOverscrollGlow.setBounds(left, partialVisibleTopMarginHeight, right, bottom);
        mBoundLine.setBounds(left, partialVisibleTopMarginHeight, right, partialVisibleTopMarginHeight + VERTICAL_MAX_MARGIN);
        mOverscrollGlow.draw(canvas);
        mBoundLine.draw(canvas);
    }

    /**
     * Settles the view after a drag, fling, pinch or key move. Unless the settle follows a zoom,
     * it first checks for a spread change; then it may pick a layout block to snap to; then it
     * animates whatever X and Y correction remains. Returns true when a page change or correction
     * animation was started, and false when nothing needed to move.
     */
    protected boolean adjustPosition(PageDisplayView displayBox, AdjustPositionParams adjustPositionParams) {
        boolean fling = adjustPositionParams.fling;
        boolean zoom = adjustPositionParams.zoom;
        int dx = (int) calculateScrollXAdjustment(displayBox);
        if (!zoom) {
            // Example: a 720 px view allows a quarter of its width, 180 px, unless the fixed shift
            // is smaller.
            int minShift = Math.min(SCROLL_NEXT_MIN_SHIFT, getViewWidth() / SCROLL_NEXT_PART_OF_SCREEN);
            // While the first-page panel shows, the resting position is the panel offset, so it is
            // added back before comparing.
            if (isPanelVisible(displayBox))
                dx = (int) (dx + calculatePanelOffset(displayBox));
            // A rightward drag past the threshold opens the previous spread. For the next spread
            // the gap to the right of the box is measured: view 1000, dx −300, box 900 and no
            // centring leave 1000 − 600 = 400 px, which is more than the threshold.
            if (mScrollX > 0 && dx > minShift) {
                if (showPrev())
                    return true;
            } else if (mScrollX < 0
                    && getViewWidth() - (dx + displayBox.getPageViewWidth() + displayBox.getCenterDx() * 2) > minShift
                    && showNext()) {
                return true;
            }
        }

        Page page = null;
        LayoutRect nearLayout = null;
        // Smart zoom only acts on a fling in zoom mode: the nearest layout block around the
        // visible page position becomes the snap target.
        if (mCurrentPage != null && fling && ServiceLocator.getInstance().getUserSettings().isSmartZoomEnabled() && isInZoomMode()) {
            page = getVisiblePage(displayBox);
            PointF pageLocation = getPageLocation(page);
            if (page != null) {
                nearLayout = page.getNearLayout(this, mCurrentScale, pageLocation.x, pageLocation.y);
                // ignore the layout lying against the scroll direction
                if (nearLayout != null && adjustPositionParams.scrollX != null
                        && (adjustPositionParams.scrollX < 0 && nearLayout.getRect().left < pageLocation.x
                        || adjustPositionParams.scrollX > 0 && nearLayout.getRect().left > pageLocation.x)) {
                    // With a positive horizontal velocity the view moves toward the page's left
                    // side, so a block starting to the right of the current position, say at x 400
                    // when the view is at 300, is dropped.
                    nearLayout = null;
                }
            }
        }

        float adjustmentX = getAdjustmentX(displayBox, page, nearLayout);
        float adjustmentY = getAdjustmentY();
        // Both corrections truncate to zero pixels, so nothing moves, but a redraw still happens.
        if ((int) adjustmentX == 0 && (int) adjustmentY == 0) {
            invalidate();
            return false;
        }

        clearAnimation();
        Animation animation = new ScrollAnimation(adjustmentX, adjustmentY);
        // Snapping to a block gets an extra 150 ms on top of the normal 500.
        animation.setDuration((nearLayout != null ? 150 : 0) + SCROLL_ANIMATION_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        // A non-cancelable settle locks touch and key input for the whole animation.
        if (!adjustPositionParams.cancelable)
            disableOnTouchEvents(animation.getDuration());
        startAnimation(animation);
        return true;
    }

    /**
     * The first-page panel shows only in two-page mode, outside zoom, on the spread that opens the
     * issue (the last spread for right-to-left).
     */
    private boolean isPanelVisible(PageDisplayView displayBox) {
        return !isSinglePageMode() && isFirstPageInNewspaper(displayBox) && !isInZoomMode();
    }

    /**
     * Converts the current offset into the page-unit point at the view's top-left inside the given
     * page. When the page is the second of the pair, the first page's width, taken from
     * mCurrentPage, is removed: mX −1300, scale 1 and width 1000 give x 300. A non-negative mX
     * maps to x 0.
     */
    protected PointF getPageLocation(Page page) {
        BasePageDisplay[] pds = getDisplayBox().getPageDisplay();
        if (mX >= 0)
            return new PointF(0, Math.abs(mY / mCurrentScale));

        BasePageDisplay pd1 = pds.length > 1 && pds[0].mPage != null ? pds[1] : null;
        if (page != null && pd1 != null && pd1.mPage == page)
            return new PointF(Math.abs((mX + mCurrentPage.getRect().width * mCurrentScale) / mCurrentScale), Math.abs(mY / mCurrentScale));

        return new PointF(Math.abs(mX / mCurrentScale), Math.abs(mY / mCurrentScale));
    }

    /**
     * Returns how far mX should move. If a block was chosen and the view is panned but not at the
     * far right limit, it tries to bring the block's left edge to the view's left with a small
     * margin. For right-to-left layouts the block's right side is aligned near the view's right
     * instead. That move is used only if the box still covers the whole view; otherwise the bound
     * rules for the opening spread and for zoom apply.
     */
    protected float getAdjustmentX(PageDisplayView displayBox, Page page, LayoutRect rect) {
        if (mCurrentPage == null)
            return 0;

        int viewWidth = getViewWidth();
        float scrollXAdjustment = calculateScrollXAdjustment(displayBox);
        if (page != null && rect != null && scrollXAdjustment != 0
                && Math.abs(scrollXAdjustment) != Math.abs(displayBox.getPageViewWidth(mCurrentScale) - getWidth())) {
            float rectX = rect.x;
            float rtlOffset = page.getLayout().isRightToLeft() ? getWidth() / mCurrentScale - rect.width - 15 : 0;
            float dx;
            // A right page of a pair lies after the first page, so the first page's width is added
            // and a 10-unit margin is used instead of 5.
            if (!page.isLeftPage() && !isSinglePageMode() && !isFirstPageInNewspaper(displayBox)) {
                dx = ((mCurrentPage.getRect().width + rectX - 10) * mCurrentScale + scrollXAdjustment + 10) * -1 + rtlOffset * mCurrentScale;
            } else {
                dx = ((rectX - 5) * mCurrentScale + scrollXAdjustment) * -1 + rtlOffset * mCurrentScale;
            }
            float newX = dx + scrollXAdjustment;
            // The target must keep the box's right edge at least 10 scaled units beyond the view's
            // right edge.
            boolean fitsPage = Math.abs(newX) + getWidth() + 10 * mCurrentScale <= displayBox.getPageViewWidth(mCurrentScale);
            if (dx != 0 && newX <= 0 && fitsPage)
                return dx;
        }

        int pageViewWidth = displayBox.getPageViewWidth();
        boolean inZoomMode = isInZoomMode();
        int centerDx = displayBox.getCenterDx();
        float panelOffset = calculatePanelOffset(displayBox);
        if (!isSinglePageMode() && isFirstPageInNewspaper(displayBox)) {
            if (mIsRightToLeftOrientation) {
                // Right-to-left outside zoom: a positive offset is pulled back to zero, and when
                // panel and page fit in the view the returned correction is the negative centring
                // offset.
                if (!inZoomMode) {
                    if (mX > 0)
                        return -mX;
                    else if (panelOffset + pageViewWidth <= viewWidth)
                        return -centerDx;
                    return 0;
                }
                return mX > 0 ? -mX : 0;
            }
            // Left-to-right outside zoom closes any gap on the right. Example: view 1000, box 700,
            // panel 200 and a box 50 px left of its panel position give 1000 − 700 − 200 + 50 =
            // 150, so the box moves 150 px right.
            if (!inZoomMode) {
                float dx = viewWidth - pageViewWidth - panelOffset - scrollXAdjustment;
                return dx > 0 ? dx : 0;
            }
            // In zoom, only the right limit is enforced on the opening spread.
            float minX = viewWidth - pageViewWidth;
            return scrollXAdjustment < minX ? minX - scrollXAdjustment : 0;
        }
        // Elsewhere in zoom, a box pulled past its right limit is pushed back; otherwise the box's
        // centring offset is returned.
        if (scrollXAdjustment <= 0 && inZoomMode) {
            float minX = viewWidth - pageViewWidth;
            if (scrollXAdjustment < minX)
                return minX - scrollXAdjustment;
            return centerDx;
        }
        // In all other cases the view returns to its resting position: mX 30 with centring 10
        // returns −20.
        return -scrollXAdjustment;
    }

    /**
     * Distance of mX from the resting position, which is the panel offset while the panel shows
     * and otherwise the centring offset. Example: mX 250 with a 200 px panel gives 50.
     */
    private float calculateScrollXAdjustment(PageDisplayView displayBox) {
        return mX - (isPanelVisible(displayBox) ? calculatePanelOffset(displayBox) : displayBox.getCenterDx());
    }

    /**
     * The opening spread in reading order: the first spread in left-to-right layouts and the last
     * in right-to-left ones.
     */
    private boolean isFirstPageInNewspaper(PageDisplayView displayBox) {
        return mIsRightToLeftOrientation ? displayBox.isLastPage() : displayBox.isFirstPage();
    }

    /**
     * Returns the Y correction for a page taller than the view. Positive offsets go back to 0, and
     * a view scrolled past the bottom comes back up. Example: view 1000, page 1500 at the current
     * scale and mY −700 give +200.
     */
    protected float getAdjustmentY() {
        if (mCurrentPage == null)
            return 0;

        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mY > 0)
            return -mY;
        if (mY < viewHeight - mCurrentPage.getRect().height * mCurrentScale)
            return viewHeight - mCurrentPage.getRect().height * mCurrentScale - mY;
        return 0;
    }

    public abstract boolean isSinglePageMode();

    public abstract PageDisplayView getDisplayBox();

    public float getDisplayBoxWidth() {
        return getDisplayBox().getPageViewWidth();
    }

    public float getDisplayBoxHeight() {
        return getDisplayBox().getPageViewHeight();
    }

    /**
     * The display box decides zoom mode for the current scale.
     */
    public boolean isInZoomMode() {
        return getDisplayBox().isInZoomMode(mCurrentScale);
    }

    /**
     * Animation start and stop toggle mCanUpdateTiles, so PDF tiles are requested only while the
     * view is still.
     */
    @Override
    protected void onAnimationStart() {
        mCanUpdateTiles = false;
        super.onAnimationStart();
    }

    @Override
    public void clearAnimation() {
        mCanUpdateTiles = true;
        super.clearAnimation();
    }

    /**
     * Redraws once the animation ends, so tiles for the final position are requested.
     */
    @Override
    protected void onAnimationEnd() {
        mCanUpdateTiles = true;
        super.onAnimationEnd();
        invalidate();
    }

    @Override
    public void startAnimation(Animation animation) {
        mCanUpdateTiles = false;
        super.startAnimation(animation);
    }

    protected boolean isPdf() {
        return mIsPdf;
    }

    public void setPdf(boolean isPdf) {
        this.mIsPdf = isPdf;
    }

    protected abstract void handleLongPress(MotionEvent e);

    /**
     * Finds what a long press at a page point hit and reports it with the raw touch point. Checks
     * run in this order: for each article its title, annotation and body rectangles; then every
     * article's images; then each article's link from getArticleLinkTo, or, when that is null,
     * from getArticleLinkFrom. The first hit wins, and with no hit the article is null. Edges
     * count as inside. pageHit must not be null.
     */
    protected void handleLongTap(MotionEvent e, Page pageHit, float pageX, float pageY) {
        if (mListener == null)
            return;

        int check = 0;
        if (pageHit.getArticles() != null && pageHit.getArticles().size() > 0) {
            for (Article article : pageHit.getArticles()) {

                if (article.getTitle(false) != null && article.getTitle(false).getRects() != null) {
                    for (LayoutRect layoutRect : article.getTitle(false).getRects()) {
                        if (pageX >= layoutRect.x
                                && pageX <= layoutRect.x + layoutRect.width
                                && pageY >= layoutRect.y
                                && pageY <= layoutRect.y + layoutRect.height) {
                            mListener.onArticleLongTap(article, new PointF(e.getX(), e.getY()), pageHit.getNumber());
                            check = 1;
                            break;
                        }
                    }
                    if (check == 1) break;
                }

                if (article.getAnnotation() != null && article.getAnnotation().getRects() != null) {
                    for (LayoutRect layoutRect : article.getAnnotation().getRects()) {
                        if (pageX >= layoutRect.x
                                && pageX <= layoutRect.x + layoutRect.width
                                && pageY >= layoutRect.y
                                && pageY <= layoutRect.y + layoutRect.height) {
                            mListener.onArticleLongTap(article, new PointF(e.getX(), e.getY()), pageHit.getNumber());
                            check = 1;
                            break;
                        }
                    }
                    if (check == 1) break;
                }
                for (LayoutRect layoutRect : article.getRects()) {
                    if (pageX >= layoutRect.x
                            && pageX <= layoutRect.x + layoutRect.width
                            && pageY >= layoutRect.y
                            && pageY <= layoutRect.y + layoutRect.height) {
                        mListener.onArticleLongTap(article, new PointF(e.getX(), e.getY()), pageHit.getNumber());
                        check = 1;
                        break;
                    }
                }
                if (check == 1) break;

            }

            // No text was hit, so images are checked across all articles.
            if (check != 1) {
                // Find image under finger
                for (Article article : pageHit.getArticles()) {
                    if (article.mImages != null) {
                        for (Image image : article.mImages) {
                            if (image.getRect() == null) continue;
                            LayoutRect rect = image.getRect();
                            if (pageX >= rect.x
                                    && pageX <= rect.x + rect.width
                                    && pageY >= rect.y
                                    && pageY <= rect.y + rect.height) {
                                mListener.onArticleLongTap(article, new PointF(e.getX(), e.getY()), pageHit.getNumber());
                                check = 1;
                                break;
                            }
                        }
                        if (check == 1) break;
                    }
                }
            }
            if (check != 1) {
                // Find cross/article link under finger
                for (Article article : pageHit.getArticles()) {

                    CrossArticleLink link = article.getArticleLinkTo();
                    CrossArticleLink linkTo = article.getArticleLinkFrom();
                    // An article whose chosen link has no rectangle is skipped.
                    if (link != null) {
                        LayoutRect rect = link.getRect();
                        if (rect == null) continue;

                        if (pageX >= rect.x
                                && pageX <= rect.x + rect.width
                                && pageY >= rect.y
                                && pageY <= rect.y + rect.height) {
                            mListener.onArticleLongTap(article, new PointF(e.getX(), e.getY()), pageHit.getNumber());
                            check = 1;
                            break;
                        }


                    } else if (linkTo != null) {
                        LayoutRect rect = linkTo.getRect();
                        if (rect == null) continue;

                        if (pageX >= rect.x
                                && pageX <= rect.x + rect.width
                                && pageY >= rect.y
                                && pageY <= rect.y + rect.height) {
                            mListener.onArticleLongTap(article, new PointF(e.getX(), e.getY()), pageHit.getNumber());
                            check = 1;
                            break;
                        }


                    }
                    if (check == 1) break;
                }
            }
        }
        if (check == 1) return;

        // Nothing was hit, but the listener still gets the press with a null article.
        mListener.onArticleLongTap(null, new PointF(e.getX(), e.getY()), pageHit.getNumber());

    }

    public void setHighlightCurrentArticle(boolean highlight, Article currentArticle) {
        mHighlightCurrentArticle = highlight;
        mCurrentArticle = currentArticle;
        invalidate();
    }

    /**
     * Paints the article's body and annotation rectangles, scaled and shifted to the page's screen
     * position; title rectangles are not painted.
     */
    protected void drawHighlightCurrentArticle(Canvas canvas, float offsetX, float offsetY, float scale) {
        if (mHighlightCurrentArticle) {
            Article article = mCurrentArticle;
            if (article != null) {
                if (article.getRects() != null && article.getRects().size() != 0) {
                    List<LayoutRect> rects = article.getRects();
                    if (rects.size() > 0) {
                        for (LayoutRect layoutRect : rects) {
                            RectF rectF = layoutRect.getRectF(scale);
                            rectF.offset(offsetX, offsetY);
                            canvas.drawRect(rectF, mPaintHighlightArticle);
                        }
                    }
                }
                if (article.getAnnotation() != null && article.getAnnotation().getRects() != null) {
                    for (LayoutRect layoutRect : article.getAnnotation().getRects()) {
                        RectF rectF = layoutRect.getRectF(scale);
                        rectF.offset(offsetX, offsetY);
                        canvas.drawRect(rectF, mPaintHighlightArticle);
                    }
                }
            }
        }
    }

    protected void disableOnTouchEvents(long timeMS) {
        mTouchEvent.disable(timeMS);
    }

    protected boolean isTouchEventEnabled() {
        return mTouchEvent.isEnabled();
    }

    public boolean isRightToLeftOrientation() {
        return mIsRightToLeftOrientation;
    }

    public void setRightToLeftOrientation(boolean isRightToLeftOrientation) {
        this.mIsRightToLeftOrientation = isRightToLeftOrientation;
    }

    /**
     * Only the start of scaling is timestamped; the long-tap check measures from it.
     */
    protected void setIsScaling(boolean isScale) {
        mScaling = isScale;
        if (isScale) lastScalingTime = System.currentTimeMillis();
    }

    protected boolean isScaling() {
        return mScaling;
    }

    /**
     * Allows a long tap only when no pinch is in progress, the last scaling start and the last
     * scroll are both more than 600 ms old, and no animation is running. Example: a scroll 400 ms
     * ago blocks it.
     */
    protected boolean canHandleArticleLongTap() {
        return
                !isScaling()
                        && Math.abs(lastScalingTime - System.currentTimeMillis()) > ARTICLE_LONG_TAP_TIMEOUT
                        && Math.abs(mLastTimeScrollPositionChanged - System.currentTimeMillis()) > ARTICLE_LONG_TAP_TIMEOUT
                        && (getAnimation() == null || getAnimation().hasEnded());
    }

    public Listener getListener() {
        return mListener;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setReadingMapListener(ReadingMapListener listener) {
        mReadingMapListener = listener;
    }

    /**
     * Called on every scroll and zoom frame. The reading-map listener hears at most one scroll per
     * 2 s; the main listener hears every one.
     */
    public void onScrollPositionChanged() {
        mLastTimeScrollPositionChanged = System.currentTimeMillis();
        if (System.currentTimeMillis() - mLastTimeReadingMapReported > READINGMAP_SCROLL_REPORT_DURATION) {
            if (mReadingMapListener != null)
                mReadingMapListener.onScroll();
            mLastTimeReadingMapReported = System.currentTimeMillis();
        }
        if (mListener != null) mListener.onScroll();
    }

    protected abstract void initGestures();

    /**
     * Reapplies a snapshot from getRenderViewState. The saved page is shown first if neither slot
     * of the box holds it. Position and scale are restored only for a zoomed snapshot.
     */
    public void restoreRenderViewState(RenderViewState state) {
        if (state == null || state.mPage == null)
            return;

        boolean isPageDisplayed = false;
        for (BasePageDisplay pageDisplay : getDisplayBox().getPageDisplay()) {
            if (pageDisplay.mPage != null && state.mPage.getNumber() == pageDisplay.mPage.getNumber()) {
                isPageDisplayed = true;
                break;
            }
        }
        if (!isPageDisplayed)
            setCurrentPage(state.mPage);

        if (state.isInZoomMode && state.mPage != null && state.displayBox != null) {
            ScaleParams params = new ScaleParams();
            params.x = state.mX;
            params.y = state.mY;
            params.scale = state.mCurrentScale;
            if (state.mPage.getLayout().isRightToLeft()) {
                // Right-to-left pages are aligned to the right edge, so a width change shifts the
                // offset: going from 1000 to 800 px moves it 200 px further left.
                params.x -= state.viewWidth - getViewWidth();
                if (Math.abs(mX) + getViewWidth() > getDisplayBoxWidth())
                    mX = (getDisplayBoxWidth() - getViewWidth()) * -1;
            }
            // A right page whose mode changed between single-page and two-page needs its offset
            // moved by the left page.
            if (state.mPage.isRightPage() && isSinglePageMode() != state.isSinglePageMode) {
                if (state.isSinglePageMode) {
                    // It was single and is now paired, so the page now starts after the left page
                    // and the old box width is added: mX −300 with width 1000 becomes −1300.
                    params.x = Math.abs(state.mX - state.displayBoxWidth) * -1;
                } else {
                    // It was paired and is now single, so the left page's scaled width is removed:
                    // −1300 with a 1000 px left page becomes −300. With no left page, half the old
                    // box width is used.
                    BasePageDisplay[] pds = state.displayBox.getPageDisplay();
                    BasePageDisplay pd0 = pds[0];
                    if (pd0 != null && pd0.mPage != null)
                        params.x = Math.abs(state.mX + pd0.mPage.getRect().width * state.mCurrentScale) * -1;
                    else
                        params.x = Math.abs(state.mX + state.displayBoxWidth / 2) * -1;
                }
            }
            mX = params.x;
            mY = params.y;
            mCurrentScale = params.scale;
            // Clamped so the box still covers the view on the right and at the bottom.
            if (Math.abs(mX) + getViewWidth() > getDisplayBoxWidth())
                mX = (getDisplayBoxWidth() - getViewWidth()) * -1;
            if (Math.abs(mY) + getViewHeight() > getDisplayBoxHeight())
                mY = (getDisplayBoxHeight() - getViewHeight()) * -1;
            invalidate();
        }
    }

    public abstract NewspaperFrame.Page[] getRenderViewReadingMapData();

    /**
     * Remembers a zoom level per view class and per issue. Levels below the fit-width scale, and
     * calls without a page, are ignored.
     */
    public void saveZoom(float zoom) {
        if (mCurrentPage == null || zoom < getDisplayBox().getFitWidthScale()) return;
        SharedPreferences prefs = ServiceLocator.getInstance().getUserSettings().getCustom();
        String key = "Zoom" + getClass().getName() + mCurrentPage.getLayout().getMyLibraryItem().getCid();
        if (zoom <= 0) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putFloat(key, zoom).apply();
        }
    }

    protected BasePageDisplay createPageDisplay() {
        return isPdf() ? new PageDisplayPDF() : new PageDisplayImage();
    }

    /**
     * Returns the zoom level a double tap should go to. The default comes from screen density and
     * the page's first zoom-scale percentage, and a stored level above zero replaces it. The
     * result is then raised to at least 10% above the current scale: current 1.0 with a stored
     * 1.05 gives 1.1.
     */
    public float getSavedZoom() {
        float savedScale = GlobalConfiguration.DPI * mCurrentPage.getZoomScales()[0] / 100;
        if (mCurrentPage != null) {
            SharedPreferences prefs = ServiceLocator.getInstance().getUserSettings().getCustom();
            String key = "Zoom" + getClass().getName() + mCurrentPage.getLayout().getMyLibraryItem().getCid();
            float zoom = prefs.getFloat(key, savedScale);
            if (zoom > 0) {
                savedScale = zoom;
            }
        }
        if (savedScale < (1.1) * mCurrentScale) {
            savedScale = mCurrentScale * 1.1f;
        }

        return savedScale;
    }

    /**
     * Page the user is mainly looking at while zoomed. The first page wins until the view's left
     * edge comes within max(100, 40% of the view width) of the first page's right edge. Example:
     * first page 1000 px wide and view 1000 px: |dx| 500 gives 900 < 1000, so the first page; |dx|
     * 700 gives 1100, so the second page.
     */
    protected Page getVisiblePage(PageDisplayView displayBox) {
        if (mCurrentPage == null || !isInZoomMode())
            return mCurrentPage;

        int dx = (int) (mX - displayBox.getCenterDx());
        BasePageDisplay[] pds = displayBox.getPageDisplay();
        BasePageDisplay pd0 = pds[0];
        BasePageDisplay pd1 = pds.length > 1 ? pds[1] : null;

        if (isSinglePageMode())
            return pd0.mPage;

        boolean isFirstVisible = pd0.mPage != null && Math.abs(dx) <= pd0.mPage.getRect().width * mCurrentScale;
        boolean preferSecond = pd0.mPage == null || !isFirstVisible || Math.abs(dx) + Math.max(100, getWidth() * 0.4f) >= pd0.mPage.getRect().width * mCurrentScale;
        if (pd0.mPage != null && !preferSecond) {
            if (isFirstVisible || Math.abs(Math.abs(mX) - pd0.mPage.getRect().width * mCurrentScale) < 75 * mCurrentScale)
                return pd0.mPage;
        }
        return pd1.mPage;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While input is locked, keys go to the default handling and the double-press memory is
        // reset.
        if (!isTouchEventEnabled()) {
            mPrevEvent = null;
            return super.onKeyDown(keyCode, event);
        }
        final KeyDownParams params = new KeyDownParams();
        params.view = this;
        params.event = event;
        // KeyCodes normalises the key; the raw code is kept as well.
        params.keyCode = KeyCodes.getKeyCode(event);
        params.keyCodeOriginal = keyCode;
        keyCode = params.keyCode;
        // A second Up or Down press within 250 ms, with neither press a repeat, counts as a double
        // press and zooms instead of moving.
        if (mPrevEvent != null
                && Math.abs(mPrevEvent.getEventTime() - event.getEventTime()) <= 250) {
            int keyCodeOfPrevEvent = KeyCodes.getKeyCode(event);
            if (keyCodeOfPrevEvent == KeyEvent.KEYCODE_DPAD_UP || keyCodeOfPrevEvent == KeyEvent.KEYCODE_DPAD_DOWN) {
                params.doubleTap = event.getKeyCode() == mPrevEvent.getKeyCode()
                        && event.getRepeatCount() == 0
                        && mPrevEvent.getRepeatCount() == event.getRepeatCount();
            }
        }
        mPrevEvent = event;
        BasePageDisplay selectedPageDisplay = null;

        // The page display holding a selection receives the key. Otherwise the first slot does, or
        // the second when it holds the visible page.
        for (BasePageDisplay pageDisplay : getDisplayBox().getPageDisplay()) {
            if (pageDisplay.getSelectedActiveRegion() != null) {
                selectedPageDisplay = pageDisplay;
                break;
            }
        }
        if (selectedPageDisplay == null) {
            selectedPageDisplay = getDisplayBox().getPageDisplay()[0];
            final BasePageDisplay left = getDisplayBox().getPageDisplay().length > 1 ? getDisplayBox().getPageDisplay()[1] : null;
            if (left != null && left.mPage != null) {
                Page page = getVisiblePage(getDisplayBox());
                if (left.mPage == page) selectedPageDisplay = left;
            }
        }
        // Only one page may hold a selection, so the others are cleared along with the article
        // highlight.
        for (BasePageDisplay pageDisplay : getDisplayBox().getPageDisplay()) {
            if (selectedPageDisplay != pageDisplay && pageDisplay.getSelectedActiveRegion() != null) {
                pageDisplay.setSelectedActiveRegion(null);
                mHighlightCurrentArticle = false;
                mCurrentArticle = null;
                invalidate();
            }
        }

        params.pageDisplay = selectedPageDisplay;
        if (params.handled) return false;
        // A long press of Enter or Center clears selections and sends a page tap.
        if (params.event.isLongPress()) {
            keyCode = KeyCodes.getKeyCode(params.event);
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                fullScreenChangeMode(params);
                return true;
            }
        }
        // A double press skips selection movement, so the zoom in handleKeyEvent applies.
        if (!params.doubleTap && selectNextArticle(params)) {
            return true;
        } else {
            boolean double_tap = handleKeyEvent(params);
            if (params.handled) {
                return double_tap;
            }

        }

        // Unhandled keys fall back to the View's default handling.
        return onKeyDownSuper(params.keyCode, params.event);
    }

    /**
     * Clears this page's selection and the article highlight, redrawing only if something was
     * selected.
     */
    public void resetHighlight(BasePageDisplay pageDisplay) {
        if (pageDisplay.getSelectedActiveRegion() != null) {
            pageDisplay.setSelectedActiveRegion(null);
            mHighlightCurrentArticle = false;
            mCurrentArticle = null;
            invalidate();
        }
    }

    /**
     * Moves the keyboard selection. If the page display cannot move it, Up at the very top or Down
     * at the bottom clears the selection and consumes the key, while an arrow key with an existing
     * selection hands the selection to the other page's first highlight item. On success the
     * article is highlighted, the view scrolls to the new item, and Enter or Center opens the
     * previously selected object. Returns whether the key was consumed.
     */
    public boolean selectNextArticle(KeyDownParams params) {
        PageDisplayActiveRegion prevActiveArticle = params.pageDisplay.getSelectedActiveRegion();

        boolean result = params.pageDisplay.selectNextActiveRegion(this, params.event, getPageLocation(params.pageDisplay.mPage), mCurrentScale);

        // reset highlight when the page top or bottom is reached
        if (!result && mListener != null) {
            int keyCode = KeyCodes.getKeyCode(params.event);
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (mY == 0) {
                    resetHighlight(params.pageDisplay);
                    return true;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Bottom reached: a page height of 2000 at the current scale, mY −1050, view
                // height 940 and the 10 px slack give 2000 ≥ 2000.
                if (params.pageDisplay.mPage != null && params.pageDisplay.mPage.getRect().height * mCurrentScale <= Math.abs(mY) + getViewHeight() + VERTICAL_MAX_MARGIN) {
                    resetHighlight(params.pageDisplay);
                    return true;
                }
            }
        }

        if (!result && prevActiveArticle != null) {

            switch (KeyCodes.getKeyCode(params.event)) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Jumps to the first other slot that has a page and selects its first
                    // highlight item, if it has any.
                    for (BasePageDisplay bd : getDisplayBox().getPageDisplay()) {
                        if (params.pageDisplay == bd || bd.mPage == null)
                            continue;
                        params.pageDisplay = bd;
                        params.pageDisplay.setSelectedActiveRegion(params.pageDisplay.mHighlightItems != null
                                && !params.pageDisplay.mHighlightItems.isEmpty() ?
                                params.pageDisplay.mHighlightItems.get(0) : null);
                        result = params.pageDisplay.getSelectedActiveRegion() != null;
                        break;
                    }
                    for (BasePageDisplay pageDisplay : getDisplayBox().getPageDisplay()) {
                        if (params.pageDisplay != pageDisplay && pageDisplay.getSelectedActiveRegion() != null) {
                            pageDisplay.setSelectedActiveRegion(null);
                            mHighlightCurrentArticle = false;
                            mCurrentArticle = null;
                            invalidate();
                        }
                    }
                    break;
            }

        }
        if (result) {
            mHighlightCurrentArticle = false;
            mCurrentArticle = null;

            PageDisplayActiveRegion selected = params.pageDisplay.getSelectedActiveRegion();
            if (selected != null && selected.getRect() != null) {
                if (selected.getActiveObject() instanceof Article) {
                    mHighlightCurrentArticle = true;
                    mCurrentArticle = (Article) selected.getActiveObject();
                }
                // Scrolls only when the selected rectangle changed.
                if (prevActiveArticle == null || !selected.getRect().equals(prevActiveArticle.getRect())) {
                    LayoutRect rect = new LayoutRect(selected.getRect());
                    float scrollX = getAdjustmentX(getDisplayBox(), params.pageDisplay.mPage, rect);
                    // Puts the item's top 10 units below the view's top: top 500, scale 2 and mY
                    // −300 give −(490 × 2 − 300) = −680.
                    float scrollY = (float) ((Math.max(0, rect.getRect().top - VERTICAL_MAX_MARGIN)) * mCurrentScale + mY) * -1;

                    if ((int) scrollX != 0 || (int) scrollY != 0) {
                        clearAnimation();

                        // Clears the edge-glow flags on every frame, so no glow shows while moving
                        // to the item.
                        Animation animation = new ScrollAnimation(scrollX, scrollY) {

                            @Override
                            protected void applyTransformation(float interpolatedTime, Transformation t) {
                                super.applyTransformation(interpolatedTime, t);
                                mDrawBottomBound = false;
                                mDrawTopBound = false;
                                mDrawRightBound = false;
                                mDrawLeftBound = false;
                            }
                        };
                        animation.setDuration(SCROLL_ANIMATION_DURATION + 150);
                        animation.setInterpolator(new DecelerateInterpolator());
                        startAnimation(animation);
                    }

                }
            }
            if (mListener != null && (KeyCodes.getKeyCode(params.event) == KeyEvent.KEYCODE_ENTER ||
                    KeyCodes.getKeyCode(params.event) == KeyEvent.KEYCODE_DPAD_CENTER) && prevActiveArticle != null) {
                Object activeObject = prevActiveArticle.getActiveObject();
                // The 300 ms wait lets a long press cancel the open. The object is captured now
                // because the selection may change in the meantime.
                postDelayed(() -> {
                    if (mPrevEvent == null || !mPrevEvent.isLongPress()) {
                        mListener.onLinkClicked(activeObject);
                    }
                }, 300);
            }
            invalidate();

            return true;

        }
        return false;
    }

    /**
     * Gives callers access to View's own key handling past this class's override.
     */
    public final boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps keys to zoom and scroll actions and marks them handled. With a selection, double
     * presses and page or zoom keys are left unhandled here. Arrow keys become flings of ±240
     * px/s, which handleFling divides by density: at density 1 that passes the 200 threshold, but
     * at 1.5 it gives 160 and nothing moves. Enter and Center are consumed without action.
     */
    public boolean handleKeyEvent(KeyDownParams params) {

        if (params.pageDisplay.getSelectedActiveRegion() != null) {
            if (params.doubleTap)
                return false;
            int keyCode = KeyCodes.getKeyCode(params.event);
            if (keyCode == KeyEvent.KEYCODE_PAGE_UP
                    || keyCode == KeyEvent.KEYCODE_PAGE_DOWN
                    || keyCode == KeyEvent.KEYCODE_ZOOM_IN
                    || keyCode == KeyEvent.KEYCODE_ZOOM_OUT)
                return false;
        }
        switch (KeyCodes.getKeyCode(params.event)) {

            case KeyEvent.KEYCODE_PAGE_UP:
                params.handled = true;
                return handleDoubleTap(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in");
            case KeyEvent.KEYCODE_PAGE_DOWN:
                params.handled = true;
                return handleDoubleTap(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out");
            case KeyEvent.KEYCODE_ZOOM_IN:
                params.handled = true;
                return handleDoubleTap(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in");
            case KeyEvent.KEYCODE_ZOOM_OUT:
                params.handled = true;
                return handleDoubleTap(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out");
            case KeyEvent.KEYCODE_DPAD_DOWN:
                params.handled = true;
                if (params.doubleTap) {
                    return handleDoubleTap(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out");
                }
                return handleFling(0, -params.diff, false);
            case KeyEvent.KEYCODE_DPAD_UP:
                params.handled = true;
                if (params.doubleTap) {
                    return handleDoubleTap(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in");
                }
                return handleFling(0, params.diff, false);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                params.handled = true;
                return handleFling(params.diff, 0, false);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                params.handled = true;
                return handleFling(-params.diff, 0, false);
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                params.handled = true;
                return true;
        }
        return false;
    }

    /**
     * Clears any selection, locks input for 1500 ms and sends a tap at (−1, −1) with single taps
     * allowed. That tap reaches onPageClicked unless a bubble, a link or the dots menu contains
     * that point.
     */
    public void fullScreenChangeMode(KeyDownParams params) {
        for (BasePageDisplay pageDisplay : getDisplayBox().getPageDisplay()) {
            if (pageDisplay.getSelectedActiveRegion() != null) {
                pageDisplay.setSelectedActiveRegion(null);
                mHighlightCurrentArticle = false;
                mCurrentArticle = null;
                invalidate();
            }

        }
        disableOnTouchEvents(FLING_ANIMATION_DURATION);
        handleSingleTap(params.pageDisplay, -1, -1, true, true);

    }

    public boolean handleFling(float velocityX, float velocityY) {
        return handleFling(velocityX, velocityY, true);

    }

    /**
     * Turns a fling into movement, after converting velocities from pixels to density-independent
     * units. The checks run in order. A fling under 200 on both axes does nothing. In zoom, a
     * horizontal fling against an edge snaps back. Outside zoom, a horizontal fling changes spread
     * using the raw velocity. A two-page box no wider than the view is re-centred. Otherwise a
     * FlingAnimation runs and then settles, carrying the fling direction for smart zoom.
     */
    public boolean handleFling(float velocityX, float velocityY, boolean fromGesture) {
        float rawVelocityX = velocityX;
        float density = getContext().getResources().getDisplayMetrics().density;
        velocityX /= density;
        velocityY /= density;

        // In zoom, a diagonal fling with a ratio of 3:1 or more keeps only its main axis: 900 and
        // 200 give 4.5, so the vertical part is dropped.
        if (velocityY != 0 && velocityX != 0 && isInZoomMode()) {
            boolean dominantX = Math.abs(velocityX / velocityY) >= 3;
            boolean dominantY = Math.abs(velocityY / velocityX) >= 3;

            if (dominantX)
                velocityY = 0;
            else if (dominantY)
                velocityX = 0;
        }

        if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) < 200)
            return false;

        clearAnimation();

        // restrict the velocity to make animation more comfortable
        if (velocityX > 2000) velocityX = 2000f;
        else if (velocityX < -2000) velocityX = -2000f;
        if (velocityY > 2000) velocityY = 2000f;
        else if (velocityY < -2000) velocityY = -2000f;

        // Treated as horizontal when X is at least as large as Y after clamping.
        boolean isXSwipe = Math.abs(velocityX) >= Math.abs(velocityY);

        if (isInZoomMode() && isXSwipe) {
            if (mX > 0 & velocityX > 0) {
                adjustPosition(getDisplayBox(), new AdjustPositionParams(false, false));
                return true;
            } else if (mX + getDisplayBox().getPageViewWidth() < getViewWidth() & velocityX < 0) {
                adjustPosition(getDisplayBox(), new AdjustPositionParams(false, false));
                return true;
            }
        }

        if (!isInZoomMode() && isXSwipe) {
            if (velocityX > 0 && showPrev((int) rawVelocityX))
                return true;
            if (velocityX < 0 && showNext((int) rawVelocityX))
                return true;
        }

        if (!isSinglePageMode()) {
            int width = getWidth();
            if (getDisplayBoxWidth() <= width) {

                adjustPosition(getDisplayBox(), new AdjustPositionParams(true, false));
                return true;
            }
        }
        // fromGesture becomes the fling flag of the final settle, so a key-driven fling does not
        // snap to a layout block at its end.
        final AdjustPositionParams adjustPositionParams = new AdjustPositionParams(fromGesture, false);
        adjustPositionParams.scrollX = velocityX;
        adjustPositionParams.scrollY = velocityY;

        Animation animation = new FlingAnimation(velocityX, velocityY);
        animation.setDuration(FLING_ANIMATION_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adjustPosition(getDisplayBox(), adjustPositionParams);
            }
        });

        startAnimation(animation);
        return true;
    }

    /**
     * Resolves a tap. With input enabled and something drawn, comment bubbles are tested first and
     * then highlight items, each only if the page display allows drawing it. Next, the dots menu
     * is tested with a point built from the tap plus mX and the top offsets, and a hit reports a
     * long tap with a null article. Otherwise the listener gets onPageClicked if single taps are
     * enabled. Returns true when handled.
     */
    protected boolean handleSingleTap(BasePageDisplay pageDisplay, float x, float y, boolean singleTapEnabled, boolean touchEventEnabled) {
        if (touchEventEnabled && pageDisplay.hasAnythingToDraw()) {
            if (mListener != null && pageDisplay.mCommentsBubbles != null) {
                for (CommentsBubbleView bubble : pageDisplay.mCommentsBubbles) {
                    if (BasePageDisplay.canDrawItem((BaseActivity) NavigationController.getActivity(getContext()), bubble))
                        if (bubble.intersects(x, y, mCurrentScale)) {
                            mListener.onCommentClicked((Article) bubble.getActiveObject());
                            return true;
                        }
                }
            }
            if (mListener != null && pageDisplay.mHighlightItems != null) {
                for (HighlightItem hightlightItem : pageDisplay.mHighlightItems) {
                    if (BasePageDisplay.canDrawItem((BaseActivity) NavigationController.getActivity(getContext()), hightlightItem))
                        if (hightlightItem.intersects(x, y, mCurrentScale)) {
                            mListener.onLinkClicked(hightlightItem.getActiveObject());
                            return true;
                        }
                }
            }

        }
        float scrollX = x + mX;
        float scrollY = y + getExtraPaddingTop(mCurrentPage, mCurrentScale) + getPaddingTop();
        if (mListener != null) {
            RectF rectF = pageDisplay.getDotsMenuRect();
            if (rectF.contains(scrollX, scrollY)) {
                mListener.onArticleLongTap(null, new PointF(scrollX, scrollY), pageDisplay.mPage.getNumber());
                return true;
            }
        }

        if (mListener != null && singleTapEnabled) {
            mListener.onPageClicked();
            return true;
        }

        return false;
    }

    /**
     * Widens a rectangle outward to the tile grid, clamping left and top at zero. Example:
     * 300..700 becomes 256..768, while a right edge already on the grid, such as 512, stays.
     */
    protected Rect createRenderViewPort(Rect rect) {
        Rect renderViewport = new Rect();

        renderViewport.left = Math.max(0, (rect.left / TILE_SIZE) * TILE_SIZE);
        renderViewport.right = (rect.right / TILE_SIZE) * TILE_SIZE + (((rect.right % TILE_SIZE == 0)) ? (0) : (TILE_SIZE));

        renderViewport.top = Math.max(0, (rect.top / TILE_SIZE) * TILE_SIZE);
        renderViewport.bottom = (rect.bottom / TILE_SIZE) * TILE_SIZE + (((rect.bottom % TILE_SIZE == 0)) ? (0) : (TILE_SIZE));

        return renderViewport;
    }

    protected abstract boolean restoreFitWidth();

    protected abstract void saveFitWidth(boolean isFitWidth);

    /**
     * Distance for a one-spread move. Forward, it covers this box, the gap and the current offset,
     * plus the next box's centring: box 800, mX 0, gap 12 and centring 50 give −762. Backward, it
     * covers a view width plus the gap, less the previous box's centring.
     */
    protected float calculatePageOffset(boolean isScrollForward) {
        return isScrollForward ?
                -getDisplayBox().getPageViewWidth() - mX - DELIMETER_WIDTH + calculateSiblingOffset(true) :
                getViewWidth() - mX + DELIMETER_WIDTH - calculateSiblingOffset(false);
    }

    /**
     * The requested sibling must exist.
     */
    protected int calculateSiblingOffset(boolean isNextBox) {
        return isNextBox ? getSiblingBoxNext().getCenterDx(getSiblingBoxNext().getDefaultScale(mIsFitWidth)) :
                getSiblingBoxPrev().getCenterDx(getSiblingBoxPrev().getDefaultScale(mIsFitWidth));
    }

    public boolean showNext() {
        return showNext(0);
    }

    /**
     * Starts a move to the next spread unless the view is at the end: the last page in single-page
     * mode, the last pair otherwise. Banner mode lifts that limit. beforePageChanged fires even
     * when a running animation prevents the move.
     */
    public boolean showNext(int velocity) {
        if (mCurrentPage != null && (showBanner()
                || (isSinglePageMode() ? !mCurrentPage.isLastPage() : !mCurrentPage.isLastPages()))) {
            if (mListener != null)
                mListener.beforePageChanged();

            Animation animation = getAnimation();
            if (animation == null || animation.hasEnded()) {
                initSiblingNext();

                // In zoom, the move covers the box width from the current offset, plus the gap in
                // fit-width mode; otherwise it covers the gap, a view width and both centring
                // offsets. Example: a zoomed fit-width box of 1600, gap 12 and mX −800 give 812,
                // animated as −812.
                float dx = mX + (isInZoomMode()
                        ? (float) (getDisplayBox().getPageViewWidth() + (getDisplayBox().isFitWidth() ? DELIMETER_WIDTH : 0))
                        : DELIMETER_WIDTH
                        + getViewWidth()
                        - getDisplayBox().getCenterDx()
                        - getDisplayBox().getCenterDx(getDisplayBox().getDefaultScale(getDisplayBox().isFitWidth()))
                );
                // A fling faster than 10000 passes its velocity instead, which FastScrollAnimation
                // turns into a multi-page jump.
                setCurrentPageAnimated(Math.abs(velocity) > 10000 ? velocity : -dx);
                return true;
            }
        }
        return false;
    }

    protected void setCurrentPageAnimated(float dx) {
        clearAnimation();

        // Any running animation is replaced, and the jump settles through adjustPosition when it
        // ends.
        Animation animation = new FastScrollAnimation(dx);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adjustPosition(getDisplayBox(), new AdjustPositionParams(false, false));
            }
        });
        startAnimation(animation);
    }

    public boolean showPrev() {
        return showPrev(0);
    }

    /**
     * Backward counterpart of showNext, with the first page as the limit.
     */
    public boolean showPrev(int velocity) {
        if (mCurrentPage != null && (showBanner() || !mCurrentPage.isFirstPage())) {
            if (mListener != null)
                mListener.beforePageChanged();

            Animation animation = getAnimation();
            if (animation == null || animation.hasEnded()) {
                initSiblingPrev();
                float dx = -mX
                        + (isInZoomMode()
                        ? (float) ((getDisplayBox().isFitWidth() ? DELIMETER_WIDTH : 0) + getViewWidth())
                        : getDisplayBox().getPageViewWidth()
                        + getDisplayBox().getCenterDx()
                        + DELIMETER_WIDTH
                        + getDisplayBox().getCenterDx(getDisplayBox().getDefaultScale(getDisplayBox().isFitWidth()))
                );
                // The velocity is used when half of it, divided by the scale, exceeds the
                // distance: 3000 at scale 1 gives 1500, so a 900 px move becomes a velocity-sized
                // jump.
                setCurrentPageAnimated(Math.abs(velocity) / mCurrentScale / 2 > dx ? velocity : dx);
                return true;
            }
        }
        return false;
    }

    protected final void initSiblingNext() {
        initSiblingNext(false);
    }

    protected abstract void initSiblingNext(boolean force);

    protected final void initSiblingPrev() {
        initSiblingPrev(false);
    }

    protected abstract void initSiblingPrev(boolean force);

    /**
     * Drops highlight-animation work and the current article; page displays are recycled
     * separately.
     */
    public void recycle() {

        clearHighlightsAnimationStarts();
        mCurrentArticle = null;
    }

    /**
     * The parent must be a NewspaperRenderView.
     */
    protected NewspaperRenderView getNewspaperRenderView() {
        return (NewspaperRenderView) getParent();
    }

    /**
     * When the app build's flag is set, banner pages are offered before the first and after the
     * last page, and showNext and showPrev then ignore the page limits.
     */
    protected boolean showBanner() {
        return ServiceLocator.getInstance().getAppConfiguration().getAppBuild().isKyoskoymas();
    }

    /**
     * A banner page numbered 0 that uses the current page's layout and size, or null without
     * banners. Requires a current page.
     */
    protected BannerPage getPage0() {
        if (showBanner())
            return new BannerPage(0, mCurrentPage.getLayout(), mCurrentPage.getRect());
        return null;
    }

    /**
     * Banner page numbered one past the layout's page count.
     */
    protected BannerPage getPageNPlus1() {
        if (showBanner())
            return new BannerPage(mCurrentPage.getLayout().getPages().size() + 1, mCurrentPage.getLayout(), mCurrentPage.getRect());
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerComponentCallbacks(mComponentCallbacks);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending cache writes and highlight work are stopped before the callbacks are removed.
        clearCacheList();
        clearHighlightsAnimationStarts();
        getContext().unregisterComponentCallbacks(mComponentCallbacks);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps the parent from taking over the touch stream once this view receives it.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    /**
     * Animates back to the origin at the default scale; when the animation ends, input is enabled
     * again and the gestures are rebuilt.
     */
    public void restore() {
        float defaultScale = getDisplayBox().getDefaultScale(getDisplayBox().isFitWidth());

        Animation animation = new ZoomAnimation(0, 0, defaultScale);
        animation.setDuration(ZOOM_ANIMATION_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                setIsScaling(false);
                mTouchEvent.enable();
                initGestures();
            }
        });

        startAnimation(animation);
    }

    /**
     * Animates to an explicit position and scale, locking input for 600 ms and flagging scaling
     * until the end.
     */
    public void setScale(ScaleParams params) {
        setIsScaling(true);
        mTouchEvent.disable(600);
        clearAnimation();
        Animation animation = new ZoomAnimation(params.x, params.y, params.scale);
        animation.setDuration(ZOOM_ANIMATION_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                setIsScaling(false);
                mTouchEvent.enable();
                initGestures();
            }
        });
        startAnimation(animation);
    }

    /**
     * Without zoom data a tip is shown; otherwise the view zooms through the double-tap path with
     * the article as its target.
     */
    public void zoomArticle(Article article) {
        if (!canZoom()) {
            showNoZoomsTip();
            return;
        }
        if (article != null)
            handleDoubleTap(getDisplayBox(), getDisplayBox().isFitWidth(), article, 0, 0, null);
    }

    /**
     * PDF issues can always zoom; image issues need zoom data in their library item.
     */
    public boolean canZoom() {
        boolean hasZooms = mCurrentPage != null && mCurrentPage.getLayout() != null
                && mCurrentPage.getLayout().getMyLibraryItem() != null
                && mCurrentPage.getLayout().getMyLibraryItem().hasZooms();
        return isPdf() || hasZooms;
    }

    /**
     * Zooms in or out around a point, optionally onto an article. The tap is turned into page
     * units and a target scale is chosen from actionName. The point is then centred at that scale,
     * smart zoom may move the target to an article title, the result is clamped to the box, and a
     * ZoomAnimation runs. Returns false when the action yields no scale.
     */
    public boolean handleDoubleTap(PageDisplayView displayBox, boolean allowZoomOut, Article articleToFit, float pageX, float pageY, String actionName) {
        if (mCurrentPage == null)
            return true;

        // Example: tap x 400, mX −200 and scale 1 give page x 600.
        pageX = (pageX - mX) / mCurrentScale;
        pageY = (pageY - mY - getPaddingTop()) / mCurrentScale;

        // When leaving zoom, a level more than 1.7 times the default is remembered for the next
        // double tap.
        if (isInZoomMode()) {
            getDisplayBox().startHighlightsAnimation();
            float defaultScale = displayBox.getDefaultScale(allowZoomOut);
            if (mCurrentScale / defaultScale > 1.7f) {
                saveZoom(mCurrentScale);
            }
        }

        float newScale;
        if (TextUtils.isEmpty(actionName)) {
            // With no action the tap toggles: out of zoom it goes to the remembered level, and in
            // zoom it goes back to the default.
            newScale = !isInZoomMode() ? getSavedZoom() : displayBox.getDefaultScale(allowZoomOut);

        } else if ("in".equals(actionName)) {
            // In: first to fit width, then doubling up to the cap. 0.8 with fit width 1.0 gives
            // 1.0, and 1.5 gives 3.0 when the cap allows.
            if (mCurrentScale < displayBox.getDefaultScale(true))
                newScale = displayBox.getDefaultScale(true);
            else
                newScale = Math.min(MAX_AVAILABLE_ZOOM, mCurrentScale * 2);
        } else if ("out".equals(actionName)) {

            // Out: halve down to fit width; at fit width (within 0.001) go to the minimum scale.
            if (mCurrentScale < 0.001f + displayBox.getDefaultScale(true))
                newScale = displayBox.getMinScale();
            else
                newScale = Math.max(displayBox.getDefaultScale(true), mCurrentScale / 2);

        } else {
            newScale = 0;
        }

        if (newScale == 0)
            return false;


        // Centres the page point: view 800, page x 600 and new scale 2 give 400 − 1200 = −800.
        float scrollX = getViewWidth() / 2 - pageX * newScale;
        float scrollY = getViewHeight() / 2 - pageY * newScale;
        boolean resetScrollX = true;
        boolean resetScrollY = true;

        // An article target, or a smart-zoom double tap from outside zoom, moves the target to an
        // article title.
        if (articleToFit != null || (!isInZoomMode() && ServiceLocator.getInstance().getUserSettings().isSmartZoomEnabled())) {

            BasePageDisplay[] pds = displayBox.getPageDisplay();
            BasePageDisplay pd0 = pds[0];
            BasePageDisplay pd1 = pds.length > 1 ? pds[1] : null;
            Page page;
            if (articleToFit != null)
                page = articleToFit.getPage();
            else if (isSinglePageMode())
                page = pd0.mPage;
            else
                page = pd0.mPage != null && pageX <= pd0.mPage.getRect().width ? pd0.mPage : pd1.mPage;

            if (page != null) {
                float pageOffset = 0f;
                // Page coordinates of a right page start after the left page, so its width is
                // removed before the lookup and added back afterwards.
                if (!isSinglePageMode() && page.isRightPage() && !page.isFirstPage())
                    pageOffset = (pd0.mPage != null ? pd0.mPage : mCurrentPage).getRect().width;

                pageX -= pageOffset;
                PointF p = page.moveToArticleTitle(articleToFit, new PointF(pageX, pageY));
                // Only the axes that the title lookup actually moved override the centred position
                // and skip the later resets.
                if (Math.abs(pageX - p.x) > 1e-7) {

                    if (!isSinglePageMode() && page.isRightPage())
                        p.x += pageOffset;

                    // specially for RTL orientation
                    if (page.getLayout().isRightToLeft())
                        p.x -= (getWidth() / newScale);

                    // Right-to-left layouts subtract a view width in page units, which puts the
                    // point at the right edge of the view rather than the left.
                    scrollX = -p.x * newScale;
                    resetScrollX = false;
                }
                if (Math.abs(pageY - p.y) > 1e-7) {
                    scrollY = -p.y * newScale;
                    resetScrollY = false;
                }

            }
        }

        int pageWidth = displayBox.getPageViewWidth(newScale);
        int pageHeight = displayBox.getPageViewHeight(newScale);


        // Vertical clamp: a taller page stops at the top, unless a title set Y, and at the bottom;
        // a shorter page sits at 0.
        if (getViewHeight() < pageHeight) {
            if (scrollY > 0) {
                if (resetScrollY) {
                    scrollY = 0;
                }
            } else if (getViewHeight() - scrollY > pageHeight) {
                scrollY = -(pageHeight - getViewHeight());
            }
        } else {
            scrollY = 0;
        }

        // Applies when entering zoom with a page wider than the view.
        if (getViewWidth() < pageWidth && !isInZoomMode()) {
            int viewWidth = getViewWidth();
            int offset = displayBox.getPageViewWidth(newScale) / 2;
            float currentCenterDx = displayBox.getCenterDx(mCurrentScale);
            // A target to the right of the current centring position starts at the new centring
            // offset; a target that would leave a gap on the right is pulled to the right limit.
            if (scrollX >= currentCenterDx) {
                scrollX = displayBox.getCenterDx(newScale);
            } else if (viewWidth - scrollX > pageWidth) {
                scrollX = -(pageWidth - viewWidth);
            } else if (isSinglePageMode()) {
                // keep the calculated position
            } else if ((isRightToLeftOrientation() && mCurrentPage.isLastPage() && (scrollX - calculatePanelOffset(displayBox)) < 0) ||
                    (mCurrentPage.isFirstPage() && (scrollX - displayBox.getCenterDx(mCurrentScale) < 0)) ||
                    (mCurrentPage.isFirstPage() && scrollX - DoublePageNewspaperView.FIRST_PAGE_PANEL_WIDTH < 0)
            ) {
                // The opening spread snaps to 0. On the last page, when viewWidth minus scrollX
                // exceeds half the box width, scrollX becomes viewWidth minus half the box width.
                scrollX = 0;
            } else {
                if (mCurrentPage.isLastPage() && viewWidth - scrollX > offset)
                    scrollX = viewWidth - offset;
            }
        } else if (resetScrollX) {
            // Otherwise, when X was not taken from a title, the box goes to its resting position:
            // the panel offset on the opening spread, else the centring offset.
            if (!isSinglePageMode() && (mIsRightToLeftOrientation ? mCurrentPage.isLastPage() : mCurrentPage.isFirstPage()))
                scrollX = calculatePanelOffset(displayBox);
            else
                scrollX = displayBox.getCenterDx(newScale);
        }

        // Input is locked for 600 ms and scaling is flagged until the animation ends and
        // re-enables input.
        setIsScaling(true);
        mTouchEvent.disable(600);

        float startScrollX = scrollX;
        float startScrollY = scrollY;
        float startScale = newScale;
        clearAnimation();
        Animation animation = new ZoomAnimation(startScrollX, startScrollY, startScale);
        animation.setDuration(ZOOM_ANIMATION_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                setIsScaling(false);
                // enable OnTouchEvents
                mTouchEvent.enable();
                initGestures();
            }
        });
        startAnimation(animation);

        return true;
    }

    /**
     * Resting X of the opening spread. Left-to-right it is the panel width. Right-to-left it is
     * the view width minus the panel width minus the page's default width: 1200 − 300 − 700 = 200.
     */
    private float calculatePanelOffset(PageDisplayView displayBox) {
        return mIsRightToLeftOrientation
                ? calculatePanelRightOffset(displayBox)
                : DoublePageNewspaperView.FIRST_PAGE_PANEL_WIDTH;
    }

    private float calculatePanelRightOffset(PageDisplayView displayBox) {
        return getViewWidth()
                - DoublePageNewspaperView.FIRST_PAGE_PANEL_WIDTH
                - displayBox.getPageViewWidth(displayBox.getDefaultScale(mIsFitWidth));
    }

    /**
     * Starts the glow through the parent animation; the flag stays on from animation start to end.
     */
    protected void drawTopEdge() {
        // Draw top edge only for vertical scrolling in zoom mode
        if (!mScaling && Math.abs(mScrollY) > Math.abs(mScrollX) && isInZoomMode()) {

            drawEdge(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mDrawTopBound = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mDrawTopBound = false;
                }
            });
        }
    }

    protected void drawBottomEdge() {
        if (!mScaling && Math.abs(mScrollY) > Math.abs(mScrollX) && isInZoomMode()) {
            drawEdge(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mDrawBottomBound = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mDrawBottomBound = false;
                }
            });
        }

    }

    /**
     * Horizontal glows need a mainly horizontal move but, unlike top and bottom, also show outside
     * zoom.
     */
    protected void drawLeftEdge() {
        if (!mScaling && Math.abs(mScrollX) > Math.abs(mScrollY)) {
            drawEdge(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mDrawLeftBound = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mDrawLeftBound = false;
                }
            });
        }
    }

    protected void drawRightEdge() {
        if (!mScaling && Math.abs(mScrollX) > Math.abs(mScrollY)) {
            drawEdge(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mDrawRightBound = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mDrawRightBound = false;
                }
            });
        }
    }

    /**
     * Runs the glow as an animation on the parent view, replacing any animation it had;
     * EdgeAnimation writes this view's glow offsets and redraws it.
     */
    private void drawEdge(Animation.AnimationListener l) {
        View parentView = (View) getParent();
        parentView.clearAnimation();
        Animation animation = new EdgeAnimation(mScrollX, mScrollY);
        animation.setDuration(EDGE_ANIMATION_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(l);
        parentView.startAnimation(animation);
    }

    /**
     * Shows a one-button tip unless the activity is missing or finishing; the wrapper flag lets
     * the OK handler act only once.
     */
    protected void showNoZoomsTip() {
        Activity activity = NavigationController.getActivity(getContext());
        if (activity == null || activity.isFinishing()) return;
        final Activity fActivity = activity;
        final NDWrapper<Boolean> isDialogShowed = new NDWrapper<>(false);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dlg_title_tip)
                .setMessage(R.string.dlg_no_zooms_available_yet)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    if (isDialogShowed.value) return;
                    isDialogShowed.value = true;
                    if (fActivity.isFinishing()) return;
                    dialog.dismiss();
                }).show();
    }

    /**
     * Snapshot filled by getRenderViewState. displayBox is the box at capture time, and restore
     * reads its page slots again.
     */
    public static class RenderViewState {
        public boolean isInZoomMode;
        public boolean isSinglePageMode;
        public Page mPage;
        public float mX;
        public float mY;
        public float mCurrentScale;
        public float viewWidth;
        public float displayBoxWidth;
        public PageDisplayView displayBox;
    }

    public interface Listener {
        void onPageChanged(Page page);

        void onScroll();

        void onPageClicked();

        void onLinkClicked(Object object);

        /**
         * article is null when the press hit nothing or hit the dots menu.
         */
        void onArticleLongTap(Article article, PointF point, int clickedPageNumber);

        void onCommentClicked(Article article);

        void beforePageChanged();
    }

    public interface ReadingMapListener {
        void onScroll();
    }

    /**
     * Options for adjustPosition: fling allows smart-zoom snapping, zoom skips the spread-change
     * check, scrollX gives the fling direction or is null, and cancelable false locks input during
     * the settle.
     */
    static class AdjustPositionParams {
        public boolean fling;
        public boolean zoom;
        public Float scrollX;
        public Float scrollY;
        public boolean cancelable;

        public AdjustPositionParams(boolean fling, boolean zoom) {
            this.fling = fling;
            this.zoom = zoom;
            this.cancelable = true;
        }

        public AdjustPositionParams setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }

    public static class ScaleParams {
        public float scale;
        public float x;
        public float y;
    }

    /**
     * Per-key scratch state; diff is the velocity in px/s used for arrow-key flings.
     */
    public static class KeyDownParams {
        public BaseRenderView view;
        public BasePageDisplay pageDisplay;
        public KeyEvent event;
        public boolean handled;
        public boolean doubleTap;
        public int keyCode;
        public int keyCodeOriginal;
        public final int diff = 240;
    }

    /**
     * Routes touches while input is enabled. The scale detector sees every event, the gesture
     * detector may consume it, and a finger-up it did not consume settles the position. Creating
     * the listener clears the scaling flag.
     */
    protected class TouchEventListener implements View.OnTouchListener {
        public TouchEventListener() {
            setIsScaling(false);
        }

        @SuppressWarnings("Duplicates")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!isTouchEventEnabled())
                return false;

            boolean result = false;

            if (mScaleGestureDetector != null)
                mScaleGestureDetector.onTouchEvent(event);
            if (mGestureDetector != null && mGestureDetector.onTouchEvent(event))
                return true;

            if (event.getAction() == MotionEvent.ACTION_UP) {
                result = adjustPosition(getDisplayBox(), new AdjustPositionParams(false, isInZoomMode()));
            }

            return result;
        }
    }

    /**
     * A square of the scaled page, in scaled-page pixels, together with its bitmap once rendered.
     */
    protected static class Tile {
        private final Rect mRect;
        public Bitmap mBitmap;

        public Tile(Rect rect) {
            mRect = rect;
        }

        public Rect getRect() {
            return mRect;
        }

    }

    /**
     * A render request made of page, scale and grid-aligned viewport, plus the tiles to fill.
     * Equality ignores the tiles, so a repeated request for the same area and scale is recognised
     * and dropped. mScale is not final because setBitmap rewrites it.
     */
    public static class TileState {
        public final List<Tile> mTiles = new ArrayList<>();
        public final int mPageNumber;
        public final Rect mViewport;
        public float mScale;


        public TileState(int pageNumber, Rect viewport, float scale) {
            mPageNumber = pageNumber;
            mViewport = viewport;
            mScale = scale;
        }

        /**
         * Frees every tile bitmap and empties the list.
         */
        public void recycle() {
            for (Tile tile : mTiles)
                if (tile.mBitmap != null)
                    tile.mBitmap.recycle();
            mTiles.clear();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof TileState))
                return false;
            TileState state = (TileState) obj;
            return mPageNumber == state.mPageNumber && mScale == state.mScale && mViewport.equals(state.mViewport);
        }

        @Override
        public String toString() {
            return String.format("Page %d %s", mPageNumber, mViewport);
        }

        /**
         * True when any tile lacks a live bitmap, so the state is incomplete; an empty tile list
         * returns false.
         */
        public boolean isEmpty() {
            for (Tile tile : mTiles)
                if (tile.mBitmap == null || tile.mBitmap.isRecycled())
                    return true;

            return false;
        }
    }
    /**
     * time 0 means enabled; disable stores the instant input may resume.
     */
    private static class TouchEventTrigger {

        private long time;
        public void enable() {
            time = 0;
        }
        public void disable(long duration) {
            time = System.currentTimeMillis() + duration;
        }
        public boolean isEnabled() {
            // Enabled once the stored time has passed, or when it lies more than
            // MAX_TIME_DISABLE_TOUCH away: disable(600) locks for 600 ms, while disable(6000) does
            // not lock at all.
            return System.currentTimeMillis() >= time || Math.abs(System.currentTimeMillis() - time) > MAX_TIME_DISABLE_TOUCH;
        }

    }
    /**
     * mIsHandleFling starts true on each touch-down and turns false once a scroll step gets true
     * from updateX; a fling after that settles instead of flinging.
     */
    protected class GestureListener implements GestureDetector.OnGestureListener {

        private boolean mIsHandleFling;

        @Override
        public boolean onDown(MotionEvent e) {
            mIsHandleFling = true;
            // A touch stops a running fling so the finger takes over; other animations continue.
            Animation animation = getAnimation();
            if (animation != null && animation instanceof FlingAnimation)
                clearAnimation();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isTouchEventEnabled())
                return false;

            clearAnimation();

            // snap the scroll to the dominant axis
            boolean dominantX = Math.abs(distanceX / distanceY) >= 3;
            boolean dominantY = Math.abs(distanceY / distanceX) >= 3;

            // Example: distances 30 and 5 give a ratio of 6, so Y is dropped. A zero on one axis
            // makes the ratio infinite and the other axis wins; both zero give NaN, which drops
            // neither.
            if (dominantX)
                distanceY = 0;
            else if (dominantY)
                distanceX = 0;

            // Distances are previous minus current, so they are negated to move the content with
            // the finger.
            if (scroll(-distanceX, -distanceY))
                mIsHandleFling = false;
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

            handleLongPress(e);

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mIsHandleFling) {
                return handleFling(velocityX, velocityY);
            } else {
                // A fling after an edge-limited drag settles with both fling and zoom set, so no
                // spread change is started.
                adjustPosition(getDisplayBox(), new AdjustPositionParams(true, true));
                return true;
            }
        }

    }

    protected class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            // A pinch whose focus lies outside the box is not started.
            if (!getDisplayBox().checkGestureInsideView(detector.getFocusX()))
                return false;

            setIsScaling(true);

            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            setIsScaling(false);
            boolean zoom = true;
            // Settles without allowing interruption, then locks input briefly and remembers the
            // level.
            adjustPosition(getDisplayBox(), new AdjustPositionParams(false, zoom).setCancelable(false));
            disableOnTouchEvents(128);
            saveZoom(mCurrentScale);
            // Below 110% of fit width, fit-width mode may be switched.
            if (mCurrentScale < getDisplayBox().getFitWidthScale() * 1.1f) {
                boolean forceResetFitWidth = false;
                // When fit width is within 10% of the minimum scale, fit-width mode is switched
                // off here. Otherwise it is on when the scale is within 10% of fit width, e.g.
                // 0.95 against 1.0.
                if (Math.abs(getDisplayBox().getFitWidthScale() - getDisplayBox().getMinScale()) / getDisplayBox().getFitWidthScale() < ZOOM_FIT_WIDTH_THRESHOLD) {
                    // fit width is almost the minimum scale, so it is never forced
                } else
                    forceResetFitWidth = Math.abs(getDisplayBox().getFitWidthScale() - mCurrentScale) / getDisplayBox().getFitWidthScale() < ZOOM_FIT_WIDTH_THRESHOLD;

                if (forceResetFitWidth != mIsFitWidth) {
                    mIsFitWidth = forceResetFitWidth;
                    saveFitWidth(mIsFitWidth);
                }
                // In fit-width mode and less than 0.1 away in absolute terms, the view animates to
                // exactly fit width at x 0.
                if (forceResetFitWidth && Math.abs(mCurrentScale - getDisplayBox().getFitWidthScale()) < ZOOM_FIT_WIDTH_THRESHOLD) {
                    setIsScaling(true);
                    mTouchEvent.disable(600);
                    clearAnimation();
                    saveZoom(0);
                    Animation animation = new ZoomAnimation(0, mY, getDisplayBox().getFitWidthScale());
                    animation.setDuration(ZOOM_ANIMATION_DURATION);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        public void onAnimationEnd(Animation animation) {
                            setIsScaling(false);
                            // enable OnTouchEvents
                            mTouchEvent.enable();
                            initGestures();
                        }
                    });
                    startAnimation(animation);
                }
            }
            // Reaching the default scale exactly restarts the highlight animation.
            if (mCurrentScale == getDisplayBox().getDefaultScale(mIsFitWidth)) {
                getDisplayBox().startHighlightsAnimation();
            }


        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Clamped between the box minimum and MAX_AVAILABLE_ZOOM.
            float scale = mCurrentScale * detector.getScaleFactor();

            if (scale <= getDisplayBox().getMinScale())
                scale = getDisplayBox().getMinScale();
            else if (scale >= MAX_AVAILABLE_ZOOM)
                scale = MAX_AVAILABLE_ZOOM;

            // Shift that keeps the focus point still: focus 500, mX −100 and scale 1 to 2 give 500
            // − 600 × 2 = −700, a shift of −600. Page point 600 then lands at −700 + 1200 = 500.
            float dx = (detector.getFocusX() - mX) * scale / mCurrentScale;
            dx = detector.getFocusX() - dx;
            dx = dx - mX;

            float dy = (detector.getFocusY() - mY) * scale / mCurrentScale;
            dy = detector.getFocusY() - dy;
            dy = dy - mY;

            mCurrentScale = scale;

            scroll(dx, dy);
            return true;
        }

    }

    /**
     * Moves the content by a delta, records it as the last scroll, clamps both axes, reports the
     * change and redraws. Returns updateX's result.
     */
    public boolean scroll(float dx, float dy) {
        mX += dx;
        mY += dy;

        mScrollX = dx;
        mScrollY = dy;
        boolean result = updateX();
        updateY();
        onScrollPositionChanged();
        invalidate();

        return result;
    }

    /**
     * Keeps mY within [contentHeight − pageHeight, 0] and starts an edge glow when a limit is hit.
     * A page shorter than the content area sits at 0, and the extra top padding centres it.
     * Example: content 900, page 1500 and mY −700 give −600 with a bottom glow.
     */
    protected void updateY() {
        float contentHeight = getViewHeight() - getExtraPaddingTop(mCurrentPage, mCurrentScale);
        int pageHeight = getDisplayBox().getPageViewHeight(mCurrentScale);
        if (mY > 0 || pageHeight < contentHeight) {
            drawTopEdge();
            mY = 0;
        } else if (mY < contentHeight - getDisplayBox().getPageViewHeight(mCurrentScale)) {
            drawBottomEdge();
            mY = contentHeight - getDisplayBox().getPageViewHeight(mCurrentScale);
        }
    }

    /**
     * Spreads a fixed move over the animation. Each frame applies the share of interpolated time
     * since the previous frame, so the shares add up to the whole dx and dy unless clamping cuts
     * them.
     */
    protected class ScrollAnimation extends Animation {

        private final float dx;
        private final float dy;
        private float lastInterpolatedTime;

        public ScrollAnimation(float _dx, float _dy) {
            dx = _dx;
            dy = _dy;
            lastInterpolatedTime = 0;
            setDuration(SCROLL_ANIMATION_DURATION);
        }


        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            float delta = interpolatedTime - lastInterpolatedTime;
            lastInterpolatedTime = interpolatedTime;

            float deltaX = dx * delta;
            float deltaY = dy * delta;

            scroll(deltaX, deltaY);
        }

    }

    /**
     * Each frame moves by vx and vy times the share of interpolated time, so the whole fling
     * covers vx by vy pixels and slows with the interpolator. Each step is clamped to the box and
     * page edges, and steps below one pixel are skipped.
     */
    protected class FlingAnimation extends Animation {

        private final float vx;
        private final float vy;
        private float lastInterpolatedTime;

        public FlingAnimation(float _vx, float _vy) {
            vx = _vx;
            vy = _vy;
            lastInterpolatedTime = 0;
        }


        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (mCurrentPage == null) return;
            float dt = interpolatedTime - lastInterpolatedTime;
            lastInterpolatedTime = interpolatedTime;

            int viewWidth = getWidth();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float displayBoxWidth = getDisplayBoxWidth();
            float pageHeight = mCurrentPage.getRect().height * mCurrentScale;
            float deltaX = vx * dt;
            // A box no wider than the view does not move sideways; otherwise X stays within
            // [viewWidth − boxWidth, 0].
            if (displayBoxWidth <= viewWidth)
                deltaX = 0;
            else {
                if (mX + deltaX > 0)
                    deltaX = -mX;
                else if (mX + deltaX < viewWidth - displayBoxWidth)
                    deltaX = (viewWidth - displayBoxWidth) - mX;
            }

            float deltaY = vy * dt;
            if (mY + deltaY > 0)
                deltaY = -mY;
            else if (mY + deltaY < viewHeight - pageHeight) {
                deltaY = (viewHeight - pageHeight) - mY;
            }

            if ((int) deltaX != 0 || (int) deltaY != 0)
                scroll(deltaX, deltaY);
        }

    }

    /**
     * Interpolates offset and scale linearly from the values at construction to the targets. The
     * last frame sets the targets exactly, so rounding cannot leave drift.
     */
    protected class ZoomAnimation extends Animation {

        private final float mNewMx;
        private final float mNewMy;
        private final float mNewScale;
        private final float mOldMx;
        private final float mOldMy;
        private final float mOldScale;
        private float extraTopPaddingDiff;
        private boolean mApplyPaddingTop;

        public ZoomAnimation(float newMx, float newMy, float newScale) {
            mNewMx = newMx;
            mNewMy = newMy;
            mNewScale = newScale;
            mOldMx = mX;
            mOldMy = mY;
            mOldScale = mCurrentScale;
            // Change in centring padding between the old and new scale.
            extraTopPaddingDiff = getExtraPaddingTop(mCurrentPage, mNewScale) - getExtraPaddingTop(mCurrentPage, mCurrentScale);

            // The padding correction applies only when the final page is at least as tall as the
            // view.
            mApplyPaddingTop = getDisplayBox().getPageViewHeight(mNewScale) >= getViewHeight();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float extraTopPadding;

            if (interpolatedTime == 1) {

                mX = mNewMx;
                mY = mNewMy;
                mCurrentScale = mNewScale;
            } else {

                mX = mOldMx + (mNewMx - mOldMx) * interpolatedTime;
                mY = mOldMy + (mNewMy - mOldMy) * interpolatedTime;
                mCurrentScale = mOldScale + (mNewScale - mOldScale) * interpolatedTime;

                if (mApplyPaddingTop) {
                    extraTopPadding = getExtraPaddingTop(mCurrentPage, mCurrentScale);

                    // While the current scale is above the target, this frame's share of the
                    // padding change is added to mY and the current padding is subtracted.
                    if (mNewScale < mCurrentScale) {
                        mY += extraTopPaddingDiff * interpolatedTime;
                        mY -= extraTopPadding;
                    }
                }
            }
            onScrollPositionChanged();
            invalidate();

        }

    }

    /**
     * Glow size for the parent animation. It starts at ±100 in the direction of the last scroll,
     * with a zero delta counted as negative, and each frame multiplies it by 1 − t, so at t 0.5
     * the value halves that frame.
     */
    protected class EdgeAnimation extends Animation {

        private final static int MAX_OFFSET = 100;

        public EdgeAnimation(float dtX, float dtY) {

            mEdgeAnimationX = dtX > 0 ? +MAX_OFFSET : -MAX_OFFSET;
            mEdgeAnimationY = dtY > 0 ? +MAX_OFFSET : -MAX_OFFSET;

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            float pt = 1 - interpolatedTime;

            mEdgeAnimationX *= pt;
            mEdgeAnimationY *= pt;

            invalidate();

        }

    }

    /**
     * Page-change scroll over one or more spreads. The distance is either a pixel distance or a
     * raw fling velocity from showNext or showPrev, and its sign gives the direction.
     */
    protected class FastScrollAnimation extends Animation {
        private int mScrollPageCount;
        private int mScrollPageCountAbs;
        private int mPageWidth;
        private boolean mScrollForward;
        private float mTotalOffset;
        private int mOffset;
        private float mLastInterpolatedTime = 0;
        private int mPagesChanged;


        public FastScrollAnimation(float dx) {

            // mOffset starts at the current distance into the box and then accumulates pixels
            // moved.
            mOffset += (int) Math.abs(mX);
            mScrollForward = dx < 0;
            // One spread step is a box width plus the gap.
            mPageWidth = DELIMETER_WIDTH + getDisplayBox().getPageViewWidth();

            // Below 8000 the move is one spread. Above it, the count is dx over four steps,
            // rounded half away from zero: −20000 with a 1012 px step gives −4.94 − 0.5, truncated
            // to −5.
            if (Math.abs(dx) < FAST_SCROLL_VELOCITY_THRESHOLD)
                mScrollPageCount = mScrollForward ? -1 : 1;
            else
                mScrollPageCount = (int) ((dx / ((float) mPageWidth * 4)) + (mScrollForward ? -0.5 : 0.5));
            boolean isSinglePage = isSinglePageMode();

            // Forward jumps stop at the remaining pages, halved in two-page mode: page 10 of 24
            // allows 7.
            if (mScrollForward) {
                int pages = mCurrentPage.getLayout().getPages().size() - mCurrentPage.getNumber();
                if (!isSinglePage)
                    pages /= 2;

                if (Math.abs(mScrollPageCount) > pages)
                    mScrollPageCount = -pages;
            } else {
                int pageNum = mCurrentPage.getNumber();
                // Backward jumps are limited to half the page number in two-page mode and to the
                // page number minus one otherwise.
                int pages = !isSinglePage ? pageNum / 2 : pageNum - 1;
                if (Math.abs(mScrollPageCount) > pages)
                    mScrollPageCount = pages;
            }

            mScrollPageCountAbs = Math.abs(mScrollPageCount);

            // A single step uses calculatePageOffset. Longer jumps use the count times the step
            // from the current offset, plus the centring.
            if (mScrollPageCountAbs < 2)
                mTotalOffset = calculatePageOffset(mScrollForward);
            else {
                mTotalOffset = mScrollPageCount * mPageWidth - mX;
                mTotalOffset = mTotalOffset + getDisplayBox().getCenterDx();
            }

            int multiplier;
            // Two steps take 750 ms, more than three take 1000 ms, and the others 500 ms.
            if (mScrollPageCountAbs == 2)
                multiplier = (int) (SCROLL_ANIMATION_DURATION * 1.5);
            else if (mScrollPageCountAbs > 3)
                multiplier = SCROLL_ANIMATION_DURATION * 2;
            else
                multiplier = SCROLL_ANIMATION_DURATION;

            setDuration(multiplier);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float dt = interpolatedTime - mLastInterpolatedTime;
            mLastInterpolatedTime = interpolatedTime;

            float deltaX = (mTotalOffset * dt);

            int offset = (int) Math.abs(deltaX);
            mOffset += offset;
            // Each full step of movement counts as one page passed.
            if (mOffset >= mPageWidth) {
                mOffset = 0;
                mPagesChanged++;
            }
            scroll(deltaX, 0);
        }

    }

    /**
     * PDF page display. draw() asks updateTiles for tiles at the current viewport. Requests pass
     * through a debounced queue whose handler renders the viewport once into a shared bitmap, cuts
     * it into tiles and publishes the completed state. Separately, preloadBitmap builds a
     * whole-page image from disk, the preview or a full render, and stores it as preview tiles or
     * as mPreview. The tile states are volatile or guarded by the preview lock.
     */
    protected class PageDisplayPDF extends BasePageDisplay {



        /**
         * Last fully rendered viewport, drawn over the preview in zoom mode.
         */
        protected volatile TileState mCompletedTileState;
        /**
         * Newest request; an older request that reaches the handler is dropped.
         */
        protected volatile TileState mLastSubmittedTileState;
        /**
         * Request being rendered right now, or null.
         */
        protected volatile TileState mProcessingTileState;

        private Disposable mPageLoaderTask;
        protected Object mPreviewTileStateLock = new Object();
        /**
         * Whole-page image cut into tiles, guarded by mPreviewTileStateLock.
         */
        protected TileState mPreviewTileState;
        /**
         * Emitter of the render queue, set when subscribe() runs; updateTiles pushes requests into
         * it.
         */
        private FlowableEmitter<? super TileState> mSubscriber;
        /**
         * Viewport bitmap reused across renders while its size matches.
         */
        private Bitmap mViewPortBitmap;
        private Disposable mSubcription;
        /**
         * Only the latest request survives a burst: LATEST backpressure and a 50 ms debounce mean
         * that rapid pans render once after the movement pauses.
         */
        private final Flowable<TileState> renderQueueObservable = Flowable
                .create((FlowableOnSubscribe<TileState>) emitter -> mSubscriber = emitter, BackpressureStrategy.LATEST)
                .subscribeOn(scheduler)
                .observeOn(Schedulers.computation())
                .onBackpressureBuffer()
                .debounce(50, TimeUnit.MILLISECONDS);

        public PageDisplayPDF() {

        }

        private void subscribe() {

            mSubcription = renderQueueObservable.subscribe(tileState -> {
                if (tileState == null) return;
                if (!isValidTileState(tileState, mSubscriber)) return;
                if (mDocumentController == null) return;
                if (mDocumentController.getDocument(tileState.mPageNumber, true) == null) return;
                // Skips work already done or in progress, and any request a newer one has
                // replaced.
                if (tileState.equals(mCompletedTileState) || tileState.equals(mProcessingTileState)) return;
                if (!tileState.equals(mLastSubmittedTileState)) return;
                // Rendering runs at the lowest thread priority.
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                mProcessingTileState = tileState;
                PdfDocument d = mDocumentController.getDocument(tileState.mPageNumber, true);
                // Page size at the request's scale, used to trim edge tiles.
                int pageSliceWidth = (int) (d.getWidth(tileState.mPageNumber) * tileState.mScale);
                int pageSliceHeight = (int) (d.getHeight(tileState.mPageNumber) * tileState.mScale);
                Bitmap viewPortBitmap = createViewPortBitmap(BaseRenderView.this.getWidth(), BaseRenderView.this.getHeight());
                if (viewPortBitmap != null) {
                    // Checked again after allocation, because a newer request may have arrived.
                    if (!tileState.equals(mLastSubmittedTileState)) {
                        viewPortBitmap.recycle();
                    } else if (renderViewPortBitmap(tileState, viewPortBitmap)) {
                        int singleTiles = 0;
                        if (tileState.mTiles.size() > 0) {
                            for (Tile tile : tileState.mTiles) {
                                if (tile.getRect() == null) continue;
                                // Only tiles overlapping the viewport are cut from the rendered
                                // bitmap.
                                if (Rect.intersects(tileState.mViewport, tile.getRect())) {
                                    tile.mBitmap = createTile(tile, viewPortBitmap, tileState.mViewport, pageSliceWidth, pageSliceHeight);
                                    singleTiles |= tile.mBitmap != null ? 1 : 0;
                                }
                            }
                        }
                        viewPortBitmap.recycle();
                        // Published only when at least one tile was cut, the page still matches
                        // and every tile has a bitmap.
                        if (singleTiles != 0 && mPage != null && isValidTileState(tileState, mSubscriber) && !tileState.isEmpty())
                            mCompletedTileState = tileState;
                    }
                }
                // Cleared whatever the outcome, so equal requests are no longer skipped; the
                // redraw shows any new tiles.
                mProcessingTileState = null;
                BaseRenderView.this.postInvalidate();

            }, (e) -> Timber.e(e));

        }

        /**
         * Size is rounded up to whole tiles plus one extra tile each way: 1080 × 1920 gives
         * ceil(4.22) + 1 = 6 tiles (1536 px) by ceil(7.5) + 1 = 9 tiles (2304 px). Running out of
         * memory returns null.
         */
        private Bitmap createViewPortBitmap(int width, int height) {
            if (width <= 0 || height <= 0)
                return null;

            int bitmapHeight = (int) ((Math.ceil(height / (double) TILE_SIZE) + 1) * TILE_SIZE);
            int bitmapWidth = (int) ((Math.ceil(width / (double) TILE_SIZE) + 1) * TILE_SIZE);

            if (mViewPortBitmap == null ||
                    mViewPortBitmap.isRecycled() ||
                    mViewPortBitmap.getWidth() != bitmapWidth && mViewPortBitmap.getHeight() != bitmapHeight
            ) {
                try {
                    mViewPortBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(mViewPortBitmap);
                    canvas.drawColor(Color.WHITE);
                } catch (OutOfMemoryError e) {
                    Timber.e(e);
                    return null;
                } catch (Exception e) {
                    Timber.e(e);
                    return null;
                }
            }

            return mViewPortBitmap;
        }

        private boolean renderViewPortBitmap(TileState tileState, Bitmap viewPortBitmap) {
            // Serialised with renderPageBitmap on this display.
            synchronized (this) {
                {
                    PdfDocument d = mDocumentController.getDocument(tileState.mPageNumber, true);
                    if (d == null || d.isReleased()) return false;
                    // src is copied before rendering; watermark text is drawn on it, and the whole
                    // copy is blended over the fresh render with the alpha-3 paint.
                    Bitmap src = viewPortBitmap.copy(viewPortBitmap.getConfig(), true);
                    Canvas srcCanvas = new Canvas(src);
                    Canvas dstCanvas = new Canvas(viewPortBitmap);
                    dstCanvas.drawColor(Color.WHITE);

                    Rect viewport = tileState.mViewport;
                    File folder = getPdfCacheDir();
                    File fileParrent = new File(folder, String.valueOf(tileState.mPageNumber));
                    // The cache name joins the scale in percent and the viewport, under a folder
                    // per page.
                    File resultFile = new File(fileParrent, String.format(Locale.US, "tile-%.0f-%s", tileState.mScale * 100, tileState.mViewport));

                    // A cached slice is decoded as RGB_565 and drawn instead of rendering.
                    if (resultFile.exists() && resultFile.length() > 0) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            Bitmap cachedBitmap = BitmapFactory.decodeFile(resultFile.getAbsolutePath(), options);
                            if (cachedBitmap != null) {
                                dstCanvas.drawBitmap(cachedBitmap, 0, 0, null);
                                return true;
                            }
                        } catch (Throwable e) {
                            Timber.e(e);
                        }
                    }
                    boolean result;
                    boolean needCache;
                    try {
                        long started = System.currentTimeMillis();
                        // Renders the viewport slice at the request's scale on the chosen
                        // background colour.
                        result = d.renderPageSliceToBitmapWithBackground(
                                viewPortBitmap,
                                tileState.mPageNumber,
                                viewport.left,
                                viewport.top,
                                viewport.width(),
                                viewport.height(),
                                tileState.mScale,
                                tileState.mScale, mBackgroundColor
                        );

                        needCache = System.currentTimeMillis() - started > FILE_CACHE_THRESHOLD;

                        if (result && ServiceLocator.getInstance().getAppConfiguration().getReadingSettings().isAddWatermark()) {
                            Service service = ServiceLocator.getInstance().getServiceManager().getByNameOrDefault(mCurrentPage.getLayout().getMyLibraryItem().getServiceName());
                            String waterMark = watermarks.getAsString(service);

                            // Watermarks are laid on a 512 px grid covering the bitmap. The first
                            // row and column get 0 to +49 px of jitter and later ones −50 to +49
                            // px, e.g. the second column starts between 462 and 561.
                            for (int j = 0; j < viewPortBitmap.getWidth() / 512 + 1; j++) {
                                for (int i = 0; i < viewPortBitmap.getHeight() / 512 + 1; i++) {
                                    srcCanvas.drawText(waterMark,
                                            (j * 512 + (new Random().nextInt(50 + (j == 0 ? 0 : 50)) - (j == 0 ? 0 : 50))),
                                            (i * 512) + mPaintWaterMark.getTextSize() + (new Random().nextInt(50 + (i == 0 ? 0 : 50)) - (i == 0 ? 0 : 50)),
                                            mPaintWaterMark);
                                }
                            }
                            dstCanvas.drawBitmap(src, 0, 0, mPaintWaterMarkBitmap);
                        }

                    } catch (Exception e) {
                        Timber.e(e);
                        return false;
                    }
                    // Only slow renders are cached, and a failed cache write is just logged.
                    if (result && needCache)
                        try {
                            cacheFile(viewPortBitmap, resultFile);
                        } catch (Throwable e) {
                            Timber.e(e);
                        }

                    return result;
                }
            }
        }

        private File getPdfCacheDir() {
            // Resolved once; a lookup failure is logged and leaves null.
            if (mPDFCacheDir == null)
                try {
                    mPDFCacheDir = mDocumentController.getMyLibraryItem().getCacheDir("/pdfcache/");
                } catch (Throwable e) {
                    Timber.e(e);
                }
            return mPDFCacheDir;
        }

        /**
         * Renders the whole page at the request's scale, adds watermarks and caches the result.
         * Returns false when the request was cancelled or replaced before or right after
         * rendering, or when the document is gone.
         */
        private synchronized boolean renderPageBitmap(FlowableEmitter emitter, TileState tileState, Bitmap bitmap, File cachedFile) {
            if (emitter.isCancelled() || !isValidTileState(tileState, mSubscriber)) return false;
            PdfDocument d = mDocumentController.getDocument(tileState.mPageNumber, true);
            if (d == null || d.isReleased()) return false;
            Bitmap src = bitmap.copy(bitmap.getConfig(), true);
            Canvas srcCanvas = new Canvas(src);
            Canvas dstCanvas = new Canvas(bitmap);
            dstCanvas.drawColor(Color.WHITE);

            boolean result = false;
            try {
                result = d.renderPageToBitmapWithBackground(
                        bitmap,
                        tileState.mPageNumber,
                        tileState.mScale,
                        tileState.mScale, mBackgroundColor
                );
                if (emitter.isCancelled() || !isValidTileState(tileState, mSubscriber)) return false;

                if (result) {

                    if (ServiceLocator.getInstance().getAppConfiguration().getReadingSettings().isAddWatermark()) {
                        Service service = ServiceLocator.getInstance().getServiceManager().getByNameOrDefault(mCurrentPage.getLayout().getMyLibraryItem().getServiceName());
                        String waterMark = watermarks.getAsString(service);
                        // Two columns by three rows: x at 0 and half the width, y at 0, half and
                        // full height, with the text size added on the first row and up to 50 px
                        // of jitter.
                        for (int i = 0; i < 2; i++) {
                            for (int j = 0; j < 3; j++) {
                                float x_start = bitmap.getWidth() * i / 2;
                                float y_start = bitmap.getHeight() * j / 2;
                                srcCanvas.drawText(waterMark,
                                        x_start + (new Random().nextInt(50 + (i == 0 ? 0 : 50)) - (i == 0 ? 0 : 50)),
                                        y_start + (j == 0 ? mPaintWaterMark.getTextSize() : 0) + (new Random().nextInt(50 + (i == 0 ? 0 : 50)) - (i == 0 ? 0 : 50)),
                                        mPaintWaterMark);
                            }
                        }
                        dstCanvas.drawBitmap(src, 0, 0, mPaintWaterMarkBitmap);
                    }

                    try {
                        cacheFile(bitmap, cachedFile);
                    } catch (Throwable e) {
                        Timber.e(e);
                    }
                }
            } catch (Throwable e) {
                Timber.e(e);
            }

            return result;
        }

        /**
         * Cuts a tile out of a bitmap whose top-left is the viewport's origin. Tiles on the page's
         * right or bottom edge are cut short: a page 1000 wide and a tile from 768 give width 232.
         * Returns null if the tile falls outside the bitmap or before the viewport origin, or on
         * any error.
         */
        private Bitmap createTile(Tile tile, Bitmap bitmap, Rect viewPortRect, int pageWidth, int pageHeight) {
            if (viewPortRect != null && tile.getRect() != null && bitmap != null) {
                try {
                    if (bitmap.isRecycled())
                        return null;


                    int w;
                    int h;

                    if (tile.getRect().right < pageWidth)
                        w = tile.getRect().width();
                    else
                        w = pageWidth - tile.getRect().left;

                    if (tile.getRect().bottom < pageHeight)
                        h = tile.getRect().height();
                    else
                        h = pageHeight - tile.getRect().top;

                    if (tile.getRect().left - viewPortRect.left + w <= bitmap.getWidth() &&
                            tile.getRect().top - viewPortRect.top + h <= bitmap.getHeight() &&
                            tile.getRect().left >= viewPortRect.left &&
                            tile.getRect().top >= viewPortRect.top
                    )
                        return Bitmap.createBitmap(bitmap, tile.getRect().left - viewPortRect.left,
                                tile.getRect().top - viewPortRect.top, w, h);
                } catch (Throwable e) {
                    Timber.e(e);
                }
            }
            return null;
        }

        @Override
        public BaseActivity getActivity() {
            return (BaseActivity) NavigationController.getActivity(BaseRenderView.this.getContext());
        }

        @Override
        protected void setPage(Page page) {
            super.setPage(page);
            // The render queue is subscribed once per display, on the first page set after
            // creation or recycling.
            if (mSubscriber == null) subscribe();
        }

        @Override
        public void recycle() {
            super.recycle();
            if (mSubcription != null) {
                mSubcription.dispose();
                // Clearing the emitter makes the next setPage subscribe again.
                mSubscriber = null;
            }
            if (mPageLoaderTask != null) {
                mPageLoaderTask.dispose();
                mPageLoaderTask = null;
            }
            if (mCompletedTileState != null) {
                mCompletedTileState.recycle();
                mCompletedTileState = null;
            }

            synchronized (mPreviewTileStateLock) {
                if (mPreviewTileState != null) {
                    mPreviewTileState.recycle();
                    mPreviewTileState = null;
                }
            }
        }

        @Override
        public boolean hasAnythingToDraw() {
            synchronized (mPreviewTileStateLock) {
                return mPreview != null || (mPreviewTileState != null && !mPreviewTileState.isEmpty());
            }
        }

        /**
         * Draws the page at a scale and offset, skipping pages that are off screen. Without any
         * image it fills the page rectangle, in the background colour if the document is available
         * and grey otherwise. With images it draws the preview tiles or the preview bitmap, then,
         * in zoom mode, the completed high-resolution tiles over them. It then requests new tiles
         * if allowed and adds highlights, bubbles, search hits and expunges.
         */
        @Override
        public void draw(Canvas canvas, float scale, float dx, float dy, boolean highResolution) {
            if (mPage == null)
                return;

            RectF rect = mPage.getRect().getRectF(scale);
            if (rect.width() + dx < 0 || dx > canvas.getWidth())
                return;
            boolean hasAnythingToDraw = hasAnythingToDraw();

            try {

                if (!hasAnythingToDraw) {
                    rect.offset(dx, dy);
                    canvas.drawRect(rect, mDocumentController.getDocument(mPage.getNumber(), false) != null ? mBackgroundPaint : mWhitespacePaint);
                } else {
                    boolean drawnPreview = false;
                    synchronized (mPreviewTileStateLock) {
                        if (mPreviewTileState != null && !mPreviewTileState.isEmpty()) {
                            // The tiles were cut at the preview's own scale, so they are stretched
                            // by the ratio: scale 2 over preview scale 0.5 gives 4.
                            float scaleAdjusted = scale / mPreviewTileState.mScale;
                            for (Tile tile : mPreviewTileState.mTiles) {
                                if (tile.mBitmap == null || tile.mBitmap.isRecycled()) continue;

                                Matrix m = new Matrix();
                                m.postScale(scaleAdjusted, scaleAdjusted);
                                m.postTranslate(tile.getRect().left * scaleAdjusted + dx, tile.getRect().top * scaleAdjusted + dy);
                                canvas.drawBitmap(tile.mBitmap, m, mPaint);
                                hasAnythingToDraw = true;
                            }
                            drawnPreview = true;
                        }
                    }
                    if (!drawnPreview) {
                        Matrix m = new Matrix();
                        // mPreviewScale is page units per preview pixel, so multiplying it by the
                        // view scale maps preview pixels to the screen.
                        float previewScale = mPreviewScale * scale;
                        m.postScale(previewScale, previewScale);
                        m.postTranslate(dx, dy);
                        if (mPreview != null && !mPreview.isRecycled())
                            canvas.drawBitmap(mPreview, m, mPaintFilter);
                    }

                }


                // High-resolution tiles are drawn only if they belong to this page.
                if (BaseRenderView.this.isInZoomMode() && mCompletedTileState != null && mCompletedTileState.mPageNumber == mPage.getNumber()) {
                    float scaleAdjusted = scale / mCompletedTileState.mScale;

                    for (Tile tile : mCompletedTileState.mTiles) {
                        if (tile.mBitmap == null || tile.mBitmap.isRecycled()) continue;
                        Matrix m = new Matrix();
                        m.postScale(scaleAdjusted, scaleAdjusted);
                        m.postTranslate(tile.getRect().left * scaleAdjusted + dx, tile.getRect().top * scaleAdjusted + dy);
                        canvas.drawBitmap(tile.mBitmap, m, mPaint);
                        hasAnythingToDraw = true;
                    }
                }

            } catch (IllegalArgumentException e) {
                Timber.e(e);
            }


            // Tiles are requested only at rest: not scaling, not animating, in zoom mode and with
            // high resolution asked for. The page-space origin is the negated draw offset.
            if (!mScaling && highResolution && mCanUpdateTiles && BaseRenderView.this.isInZoomMode())
                updateTiles(mPage.getNumber(), scale, (int) -dx, (int) -dy);

            if (hasAnythingToDraw) {
                drawHighlights(canvas, dx, dy, scale);
                drawCommentBubbles(canvas, dx, dy, scale, BaseRenderView.this.getDisplayBox().getMinScale());
                drawWordHiglight(this, canvas, mPage, dx, dy, scale);
                // draw expunges
                drawExpunges(canvas, dx, dy, scale);
            }
        }

        private void drawExpunges(Canvas canvas, float dx, float dy, float scale) {
            // Expunges are drawn relative to the page rectangle's origin at the current scale.
            if (this.mPage.getExpunges() != null) {
                for (Expunge expunge : this.mPage.getExpunges()) {
                    ExpungeRenderer.draw(expunge, canvas, mPage.getRect().x * scale + dx, mPage.getRect().y * scale + dy, scale);
                }
            }

        }

        /**
         * Emits results for a whole-page request, each being whether the page still matches. A
         * cached PNG named by scale percent is emitted alone when present; otherwise the preview
         * bitmap comes first, then a fresh full render. Stops early when the page changes or the
         * subscriber cancels.
         */
        private Flowable<Boolean> createTileStateObservable(TileState tileState) {
            return Flowable.create(emitter -> {
                if (mPage.getNumber() != tileState.mPageNumber) return;

                File folder = getPdfCacheDir();
                File fileParrent = new File(folder, String.valueOf(tileState.mPageNumber));
                File resultFile = new File(fileParrent, String.format(Locale.US, "page-%.0f", tileState.mScale * 100));

                if (resultFile.exists() && resultFile.length() > 0) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap cachedBitmap = BitmapFactory.decodeFile(resultFile.getAbsolutePath(), options);
                        if (cachedBitmap != null) {
                            if (!isValidTileState(tileState, emitter)) {
                                cachedBitmap.recycle();
                                return;
                            }
                            emitter.onNext(setBitmap(emitter, tileState, cachedBitmap));
                            emitter.onComplete();
                            return;
                        }
                    } catch (Throwable e) {
                        Timber.e(e);
                    }
                }


                if (!isValidTileState(tileState, emitter)) return;
                Bitmap previewBitmap = getPreviewBitmap(tileState.mPageNumber);
                if (!isValidTileState(tileState, emitter)) {
                    if (previewBitmap != null)
                        previewBitmap.recycle();

                    return;
                }
                if (previewBitmap != null) {
                    // The preview gets its own state because setBitmap rewrites the state's scale.
                    TileState previewTileState = new TileState(tileState.mPageNumber, tileState.mViewport, tileState.mScale);
                    emitter.onNext(setBitmap(emitter, previewTileState, previewBitmap));
                    previewBitmap.recycle();

                }
                if (!isValidTileState(tileState, emitter)) return;
                PdfDocument d = mDocumentController.getDocument(tileState.mPageNumber, true);
                if (d == null) return;

                TileState newTileState = new TileState(tileState.mPageNumber, tileState.mViewport, tileState.mScale);
                int pageSliceWidth = (int) (d.getWidth(newTileState.mPageNumber) * newTileState.mScale);
                int pageSliceHeight = (int) (d.getHeight(newTileState.mPageNumber) * newTileState.mScale);
                try {

                    Bitmap bitmap = null;
                    // No bitmap is allocated for a zero-sized page.
                    if (pageSliceWidth > 0 && pageSliceHeight > 0) {
                        bitmap = Bitmap.createBitmap(pageSliceWidth, pageSliceHeight, Bitmap.Config.ARGB_8888);
                    }
                    if (emitter.isCancelled() || bitmap == null) {
                        if (bitmap != null)
                            bitmap.recycle();
                    } else if (renderPageBitmap(emitter, newTileState, bitmap, resultFile)) {
                        // A render is emitted only if the page still matches; otherwise its bitmap
                        // is freed.
                        if (isValidTileState(newTileState, emitter)) {
                            emitter.onNext(setBitmap(emitter, newTileState, bitmap));
                        } else {
                            bitmap.recycle();
                        }
                    }

                } catch (Throwable e) {
                    Timber.e(e);
                }
                if (!emitter.isCancelled())
                    emitter.onComplete();
            }, BackpressureStrategy.LATEST);

        }

        /**
         * Queues a PNG write of a bitmap copy on the io scheduler. It is skipped if the file
         * already has content or a write for the same path is listed. The list is trimmed from the
         * oldest end while it has more than five entries, so it holds at most six after adding,
         * and evicted writes are disposed.
         */
        private void cacheFile(Bitmap bitmap, File resultFile) {
            if (bitmap == null || resultFile.length() > 0) return;
            synchronized (mCacheSubscriptionList) {

                for (CacheSubscription subscription : mCacheSubscriptionList)
                    if (subscription.isSameFile(resultFile))
                        return;

                while (mCacheSubscriptionList.size() > 5) {
                    CacheSubscription removedSubscription = mCacheSubscriptionList.remove(0);
                    try {
                        removedSubscription.clear();
                    } catch (Throwable e) {
                        Timber.e(e);
                    }
                }

                // copy the bitmap so the caller may reuse the original
                Bitmap copyOfBitmap;
                try {
                    // The RGB_565 copy belongs to the write and is recycled when the write
                    // finishes or fails.
                    copyOfBitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
                } catch (Throwable t) {
                    Timber.e(t);
                    return;
                }
                if (copyOfBitmap == null) return; // null is possible
                CacheSubscription subscription = new CacheSubscription();
                subscription.file = resultFile;
                subscription.subscription = Completable.create(emitter -> {
                    try {
                        // The write checks disposal before opening and before compressing, so a
                        // disposed entry leaves no file or an empty one, which the length checks
                        // treat as absent.
                        resultFile.getParentFile().mkdirs();
                        if (!emitter.isDisposed()) {
                            FileOutputStream os = new FileOutputStream(resultFile);
                            try {
                                if (!emitter.isDisposed())
                                    copyOfBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                            } finally {
                                FileUtil.closeStream(os);
                            }
                        }

                    } catch (Throwable e) {
                        Timber.e(e);
                    } finally {
                        try {
                            copyOfBitmap.recycle();
                        } catch (Throwable e) {
                            Timber.e(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .onErrorComplete()
                        .subscribe(() -> {
                        }, e -> Timber.e(e));
                mCacheSubscriptionList.add(subscription);
            }
        }

        private Flowable<Boolean> createTileStateObservableDelayed(TileState tileState) {
            // Builds the whole-page flowable only when it is subscribed.
            return Flowable.fromArray(tileState).flatMap(this::createTileStateObservable);
        }

        @Override
        public void preloadBitmap(TileState tileState) {
            if (mPage == null)
                return;
            if (mPageLoaderTask != null)
                mPageLoaderTask.dispose();
            // A new request disposes the previous one; the work runs on a new thread, and a true
            // result triggers a redraw.
            mPageLoaderTask = createTileStateObservableDelayed(tileState)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                        if (result)
                            BaseRenderView.this.postInvalidate();
                    }, (e) -> Timber.e(e));
        }

        /**
         * Installs a whole-page bitmap. mPreviewScale becomes page units per bitmap pixel and the
         * state's scale its inverse: a page 1000 wide and a bitmap 2000 px wide give 0.5 and 2. A
         * bitmap larger than one tile is cut into 256 px tiles, published as the preview tile
         * state and then freed; a smaller one becomes mPreview. A bitmap arriving for a stale page
         * is recycled. Returns whether the state still matches.
         */
        private boolean setBitmap(FlowableEmitter emitter, TileState tileState, Bitmap preview) {
            Bitmap oldPreview;
            if (isValidTileState(tileState, emitter)) {
                if (preview != null) {
                    mPreviewScale = (float) mPage.getRect().width / preview.getWidth();
                    tileState.mScale = 1f / mPreviewScale;
                } else {
                    mPreviewScale = 1.0f;
                }
                try {
                    if (isValidTileState(tileState, emitter)) {
                        if (preview != null && !preview.isRecycled()
                                && (preview.getWidth() > TILE_SIZE || preview.getHeight() > TILE_SIZE)
                        ) {
                            TileState previewTileState = new TileState(tileState.mPageNumber,
                                    new Rect(0, 0, preview.getWidth(), preview.getHeight()), tileState.mScale);
                            addViewPortTiles(previewTileState.mViewport, previewTileState.mTiles, preview.getWidth(), preview.getHeight(), TILE_SIZE);
                            for (Tile tile : previewTileState.mTiles) {
                                if (!isValidTileState(tileState, emitter)) {
                                    break;
                                }
                                tile.mBitmap = createTile(tile, preview, previewTileState.mViewport, preview.getWidth(), preview.getHeight());
                            }
                            if (isValidTileState(tileState, emitter) && !tileState.isEmpty()) {
                                synchronized (mPreviewTileStateLock) {
                                    mPreviewTileState = previewTileState;
                                    for (Tile tile : mPreviewTileState.mTiles) {
                                        // Each slice is replaced by an ARGB_8888 copy before the
                                        // source bitmap is recycled.
                                        tile.mBitmap = tile.mBitmap.copy(Bitmap.Config.ARGB_8888, false);
                                    }
                                }
                                preview.recycle();
                                preview = null;
                            } else {
                                previewTileState.recycle();
                            }
                        }
                    }
                } catch (Error e) {
                    Timber.e(e);
                }

                // The new preview is swapped in first and the old one recycled after.
                if (isValidTileState(tileState, emitter)) {
                    oldPreview = mPreview;
                    mPreview = preview;
                    if (oldPreview != null) {
                        try {
                            if (!oldPreview.isRecycled())
                                oldPreview.recycle();
                        } catch (Throwable e) {
                            Timber.e(e);
                        }
                    }
                }
            } else {
                oldPreview = preview;
                if (oldPreview != null) {
                    oldPreview.recycle();

                }
            }

            return isValidTileState(tileState, emitter);
        }

        /**
         * Valid while the emitter is not cancelled and the state's page is the displayed page.
         */
        private boolean isValidTileState(TileState tileState, FlowableEmitter<?> emitter) {
            if (emitter != null && emitter.isCancelled())
                return false;

            return mPage != null && tileState.mPageNumber == mPage.getNumber();
        }

        /**
         * Requests high-resolution tiles for the visible area. The viewport is the view rectangle
         * at (x, y), clipped to the page and widened to the tile grid: x 300, view 1080 × 1920 and
         * page 2000 × 3000 give 300,0,1380,1920 and then 256,0,1536,2048. A request equal to one
         * completed, in progress or queued is dropped; otherwise any running render is asked to
         * stop and the new request is queued.
         */
        protected void updateTiles(int pageNumber, float scale, int x, int y) {
            PdfDocument d = mDocumentController.getDocument(pageNumber, true);
            if (d == null || mScaling)
                return;

            int pageWidth = (int) (d.getWidth(pageNumber) * scale);
            int pageHeight = (int) (d.getHeight(pageNumber) * scale);
            Rect viewPort = new Rect(x, y, Math.min(BaseRenderView.this.getWidth() + x, pageWidth), Math.min(BaseRenderView.this.getHeight() + y, pageHeight));
            Rect viewPortRect = createRenderViewPort(viewPort);
            TileState tileState = new TileState(pageNumber, viewPortRect, scale);
            if (tileState.equals(mCompletedTileState)
                    || tileState.equals(mProcessingTileState)
                    || tileState.equals(mLastSubmittedTileState))
                return;

            // Tiles are computed from the unrounded viewport; having none means there is nothing
            // to render.
            addViewPortTiles(viewPort, tileState.mTiles, pageWidth, pageHeight, TILE_SIZE);
            if (tileState.mTiles.size() == 0)
                return;

            if (mProcessingTileState != null) {
                mDocumentController.getDocument(tileState.mPageNumber, false).stopRenderBitmap();
            }

            if (mSubscriber != null && !mSubscriber.isCancelled())
                try {
                    mLastSubmittedTileState = tileState;
                    mSubscriber.onNext(tileState);
                } catch (IllegalStateException e) {
                    Timber.e(e);
                }
        }

        /**
         * Adds the tiles of the page grid that overlap the viewport and are not already in the
         * list. The column and row range is widened by one tile each way and clamped to the page,
         * e.g. a viewport left of 300 starts at column 0. Tiles past the page size keep full 256
         * px rectangles, and createTile trims them.
         */
        private void addViewPortTiles(Rect viewPort, List<Tile> tiles, int pageWidth, int pageHeight, int tileSize) {
            int tileHeight = tileSize;
            int tileWidth = tileSize;

            int rows = (int) Math.ceil((double) pageHeight / tileHeight);
            int cols = (int) Math.ceil((double) pageWidth / tileWidth);

            int x = Math.max(viewPort.left / tileWidth - 1, 0);
            int y = Math.max(viewPort.top / tileHeight - 1, 0);
            int right = Math.min(viewPort.right / tileWidth + 1, cols);
            int bottom = Math.min(viewPort.bottom / tileHeight + 1, rows);

            List<Tile> oldTiles = new ArrayList<>(tiles);
            for (; y < rows && y < bottom; y++) {
                for (int xx = x; xx < cols && xx < right; xx++) {
                    Rect tileRect = new Rect();
                    tileRect.left = xx * tileWidth;
                    tileRect.top = y * tileHeight;
                    tileRect.right = tileRect.left + tileWidth;
                    tileRect.bottom = tileRect.top + tileHeight;

                    if (!Rect.intersects(viewPort, tileRect))
                        continue;
                    boolean tileExists = false;
                    if (!oldTiles.isEmpty())
                        for (Tile oldTile : oldTiles)
                            if (oldTile.getRect().equals(tileRect)) {
                                tileExists = true;
                                break;
                            }
                    if (tileExists)
                        continue;
                    tiles.add(new Tile(tileRect));
                }
            }
        }

    }

    /**
     * Image page display that layers a low-resolution preview, a 3 × 3 split background image and
     * zoom cells from PageCellsManager. Cells and background load lazily on the first
     * high-resolution draw, and recycle frees them.
     */
    protected class PageDisplayImage extends BasePageDisplay {

        private PageCellsManager mPageCells;
        private Disposable mPageLoaderTask;
        /**
         * Background parts written by the loader thread and read while drawing.
         */
        private volatile Bitmap[][] mZoomBgParts;
        private volatile int mZoomBgPartsHeight;
        private volatile int mZoomBgPartsWidth;
        private Disposable mZoomBgThread;
        /**
         * Scale of the zoom images relative to page units, taken from the page's first zoom
         * percentage.
         */
        private float mZoomScale;

        @Override
        public void draw(Canvas canvas, float scale, float dx, float dy, boolean highResolution) {
            if (mPage == null)
                return;

            // Treated as at rest when high resolution is asked for and either the view is not
            // scaling or no animation is running.
            boolean noAnimation = highResolution && (!BaseRenderView.this.isScaling() || BaseRenderView.this.getAnimation() == null || BaseRenderView.this.getAnimation().hasEnded());
            RectF rect = mPage.getRect().getRectF(scale);
            rect.offset(dx, dy);
            canvas.drawRect(rect, whitespace);

            boolean hasAnythingToDraw = hasAnythingToDraw();

            // Full detail is drawn once the scale reaches half the zoom scale and the view is at
            // rest, e.g. 0.75 for a zoom scale of 1.5. Otherwise only the preview is stretched
            // over the page.
            if (!(scale < mZoomScale * .5f) && noAnimation) {
                drawBackground(canvas, scale, dx, dy, mPaint);
                initCellManager();
                if (mPageCells != null) {
                    // Cell bitmaps are at the zoom scale, so they are stretched by scale over zoom
                    // scale; their rectangles are in page units.
                    float scaleAdjusted = scale / mZoomScale;
                    for (PageCellsManager.PageCell cell : mPageCells.getVisiblePageCells(new RectF(-dx, -dy, BaseRenderView.this.getWidth() - dx, BaseRenderView.this.getHeight() - dy), scale)) {
                        Bitmap bitmap = cell.getBitmap();
                        if (bitmap != null) {
                            Matrix m = new Matrix();
                            m.postScale(scaleAdjusted, scaleAdjusted);
                            m.postTranslate(cell.getRect().left * scale + dx, cell.getRect().top * scale + dy);
                            canvas.drawBitmap(bitmap, m, mPaint);
                            hasAnythingToDraw = true;
                        } else if (mPreview != null) {
                            // A cell without a bitmap shows the matching preview region, clipped
                            // to the page rectangle.
                            Rect srcR = new Rect();
                            srcR.left = (int) (cell.getRect().left / mPreviewScale);
                            srcR.right = (int) (cell.getRect().right / mPreviewScale);
                            srcR.top = (int) (cell.getRect().top / mPreviewScale);
                            srcR.bottom = (int) (cell.getRect().bottom / mPreviewScale);

                            RectF dstR = new RectF();
                            dstR.left = cell.getRect().left * scale + dx;
                            dstR.right = cell.getRect().right * scale + dx;
                            if (dstR.right > mPage.getRect().width * scale + dx)
                                dstR.right = mPage.getRect().width * scale + dx;
                            dstR.top = cell.getRect().top * scale + dy;
                            dstR.bottom = cell.getRect().bottom * scale + dy;
                            if (dstR.bottom > mPage.getRect().height * scale + dy)
                                dstR.bottom = mPage.getRect().height * scale + dy;
                            canvas.drawBitmap(mPreview, srcR, dstR, mPaintFilter);
                        }
                    }
                }
            } else {
                Matrix m = new Matrix();
                m.postScale(mPreviewScale * scale, mPreviewScale * scale);
                m.postTranslate(dx, dy);
                if (mPreview != null)
                    canvas.drawBitmap(mPreview, m, mPaint);
            }

            if (hasAnythingToDraw) {
                drawHighlights(canvas, dx, dy, scale);
                if (!BaseRenderView.this.isScaling()) {
                    drawCommentBubbles(canvas, dx, dy, scale, BaseRenderView.this.getDisplayBox().getMinScale());
                }
                drawWordHiglight(this, canvas, mPage, dx, dy, scale);
            }

        }

        public PageDisplayImage() {
        }

        @Override
        public BaseActivity getActivity() {
            return (BaseActivity) NavigationController.getActivity(BaseRenderView.this.getContext());
        }

        @Override
        public void setPage(Page page) {
            super.setPage(page);
            if (mPage != null) {
                // The first zoom scale is a percentage: 150 gives 1.5.
                mZoomScale = mPage.getZoomScales()[0] / 100f;
            }
        }

        /**
         * Draws the background parts on a 3 × 3 grid and starts the loader on first use; until
         * parts exist, the whole preview is drawn. A missing part is covered by a full-width band
         * of the preview for its row.
         */
        private void drawBackground(Canvas canvas, float scale, float dx, float dy, Paint paint) {

            float scaleAdjusted = scale / mZoomScale;
            Matrix m;

            if (mZoomBgThread == null) {
                startZoomBgThread();
            }

            if (mZoomBgParts == null && mPreview != null) {
                m = new Matrix();
                float previewScale = mPreviewScale * scale;
                m.postScale(previewScale, previewScale);
                m.postTranslate(dx, dy);
                canvas.drawBitmap(mPreview, m, paint);
            }

            if (mZoomBgParts != null) {
                m = new Matrix();
                m.postScale(scaleAdjusted, scaleAdjusted);
                m.postTranslate(dx, dy);

                for (int i = 0; i < ZOOM_BG_PARTS; i++) {
                    for (int j = 0; j < ZOOM_BG_PARTS; j++) {
                        if (mZoomBgParts[i][j] != null) {
                            canvas.drawBitmap(mZoomBgParts[i][j], m, paint);
                        } else if (mPreview != null) {
                            Rect srcR = new Rect();
                            srcR.left = 0;
                            srcR.right = mPreview.getWidth();
                            // Background pixels divided by the zoom scale give page units, and
                            // page units divided by the preview scale give preview pixels: a 1000
                            // px part at zoom 1.5 and preview 0.5 maps to 1333 preview rows.
                            srcR.top = Math.round((float) mZoomBgPartsHeight * i / (mZoomScale * mPreviewScale));
                            srcR.bottom = Math.round((float) mZoomBgPartsHeight * (i + 1) / (mZoomScale * mPreviewScale));
                            RectF dstR = new RectF();
                            dstR.left = dx;
                            dstR.right = mPage.getRect().width * scale + dx;
                            dstR.top = mZoomBgPartsHeight * i * scaleAdjusted + dy;
                            dstR.bottom = mZoomBgPartsHeight * (i + 1) * scaleAdjusted + dy;
                            if (dstR.bottom > mPage.getRect().height * scale + dy)
                                dstR.bottom = mPage.getRect().height * scale + dy;

                            // draw the preview where the background part is missing
                            canvas.drawBitmap(mPreview, srcR, dstR, null);
                        }
                        // Advance one part to the right.
                        m.postTranslate(mZoomBgPartsWidth * scaleAdjusted, 0);
                    }
                    // Back to the left edge and down one row.
                    m.postTranslate(-(float) mZoomBgPartsWidth * ZOOM_BG_PARTS * scaleAdjusted, mZoomBgPartsHeight * scaleAdjusted);
                }
            }

        }

        private void initCellManager() {
            if (mPageCells != null)
                return;

            // Cell bitmaps load asynchronously and trigger a redraw when ready.
            mPageCells = new PageCellsManager(mPage);
            mPageCells.setOnBitmapLoadedListener(mBitmapLoadedListener);
        }

        final PageCellsManager.OnBitmapLoadedListener mBitmapLoadedListener = () -> BaseRenderView.this.postInvalidate();

        private void startZoomBgThread() {
            // Loads the page's background image from the issue's zooms file on a computation
            // thread and cuts it into equal parts, dropping pixels left over by the integer
            // division. A failed part stays null, and drawBackground covers it with the preview.
            // The fields are set after the loop. The loader runs once per display until recycle.
            mZoomBgThread = Completable.create(emitter -> {
                Bitmap bitmap = PageBitmapLoader.loadBitmap(mPage.getLayout().getMyLibraryItem().getZoomsFile(), "p" + mPage.getNumber() + "_bg.jpg");

                if (bitmap == null || emitter.isDisposed()) return;

                Bitmap[][] zoomBgParts = new Bitmap[ZOOM_BG_PARTS][ZOOM_BG_PARTS];
                int zoomBgPartsHeight = bitmap.getHeight() / ZOOM_BG_PARTS;
                int zoomBgPartsWidth = bitmap.getWidth() / ZOOM_BG_PARTS;
                Rect dstR = new Rect(0, 0, zoomBgPartsWidth, zoomBgPartsHeight);

                for (int i = 0; i < ZOOM_BG_PARTS; i++) {
                    for (int j = 0; j < ZOOM_BG_PARTS; j++) {
                        if (emitter.isDisposed())
                            return;
                        try {
                            zoomBgParts[i][j] = Bitmap.createBitmap(bitmap, dstR.left, dstR.top, dstR.width(), dstR.height());
                            dstR.left += zoomBgPartsWidth;
                            dstR.right += zoomBgPartsWidth;
                        } catch (OutOfMemoryError e) {
                            Timber.e(e);
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }
                    dstR.left = 0;
                    dstR.right = zoomBgPartsWidth;
                    dstR.top += zoomBgPartsHeight;
                    dstR.bottom += zoomBgPartsHeight;
                }

                if (bitmap != null)
                    bitmap.recycle();

                mZoomBgParts = zoomBgParts;
                mZoomBgPartsHeight = zoomBgPartsHeight;
                mZoomBgPartsWidth = zoomBgPartsWidth;
                emitter.onComplete();
            }).subscribeOn(Schedulers.computation())
                    .subscribe(() -> BaseRenderView.this.postInvalidate(), (e) -> Timber.e(e));

        }

        /**
         * Cancels the loaders and frees cells and background parts; a later high-resolution draw
         * starts the background loader again.
         */
        @Override
        public void recycle() {
            super.recycle();
            if (mPageLoaderTask != null) {
                mPageLoaderTask.dispose();
                mPageLoaderTask = null;
            }
            if (mZoomBgThread != null) {
                mZoomBgThread.dispose();
                mZoomBgThread = null;
            }
            if (mPageCells != null) {
                mPageCells.recycle();
                mPageCells = null;
            }

            if (mZoomBgParts != null) {
                for (Bitmap[] zoomBgPart : mZoomBgParts) {
                    for (Bitmap aZoomBgPart : zoomBgPart) {
                        if (aZoomBgPart != null)
                            aZoomBgPart.recycle();
                    }
                }

                mZoomBgParts = null;
            }
        }

        @Override
        public boolean hasAnythingToDraw() {
            return mPreview != null || mZoomBgParts != null;
        }

        /**
         * Loads the preview bitmap on a computation thread. A page change during loading throws,
         * so that result only reaches the error log. On the main thread the bitmap replaces
         * mPreview, its scale is recomputed, and the old bitmap is recycled after the redraw is
         * posted.
         */
        @Override
        public void preloadBitmap(TileState tileState) {
            if (mPage == null)
                return;
            if (mPageLoaderTask != null)
                mPageLoaderTask.dispose();

            mPageLoaderTask = Single.fromCallable(() -> {
                Bitmap preview = getPreviewBitmap(tileState.mPageNumber);
                if (mPage.getNumber() != tileState.mPageNumber) {
                    throw new RuntimeException();
                }
                return preview;
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(preview -> {
                        if (tileState == null || mPage == null || tileState.mPageNumber != mPage.getNumber() || preview == null)
                            return;

                        Bitmap oldPreview = mPreview;
                        mPreview = preview;
                        if (mPreview != null) {
                            mPreviewScale = (float) mPage.getRect().width / mPreview.getWidth();
                        } else {
                            mPreviewScale = 1.0f;
                        }

                        BaseRenderView.this.postInvalidate();
                        if (oldPreview != null)
                            oldPreview.recycle();

                    }, (e) -> Timber.e(e));

        }

    }
}
