/*
 * Draws the overlays of one newspaper page on top of its page image: tappable highlights for
 * links, article titles and media, comment bubbles on article titles, and a corner menu made of a
 * dots icon over a translucent triangle. Subclasses supply the page image drawing, the bitmap
 * preloading and the activity, and report through hasAnythingToDraw when content is ready. setPage
 * resets all per-page state through recycle, after which addHighlights and addCommentBubbles
 * rebuild their lists and the draw methods paint them each frame. Highlight pulsing comes from
 * five static animators shared by every instance, each of which attaches a single update listener
 * that invalidates its own view. Key events move a selection across the highlight list.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.evsanor.pressreader.android.BaseActivity;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.PageBitmapLoader;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.LayoutRect;
import com.evsanor.pressreader.android.core.layout.Link;
import com.evsanor.pressreader.android.core.layout.MediaContent;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.layout.TextBlock;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.permissions.PermissionHelper;
import com.evsanor.pressreader.android.utils.misc.KeyCodes;
import com.evsanor.pressreader.android.view.CommentsBubble;

import ep.odyssey.PdfDocumentController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public abstract class BasePageDisplay {
    /**
     * Sizes come from GlobalConfiguration, and the triangle side is the icon size times 2.1
     * truncated, so an icon of 48 gives a triangle of 100.
     */
    private static final int DOTS_ICON_SIZE = GlobalConfiguration.getDimensionSize(24);
    private static final int DOTS_TRIANGLE_SIZE = (int)(DOTS_ICON_SIZE * 2.1);
    private static final int DOTS_MARGIN = GlobalConfiguration.getDimensionSize(2);

    private static final boolean HIGHLIGHTS_ANIMATION_BY_GROUPS = true;
    /**
     * Animated ints run from 0 to this range and are divided by it when drawing, which gives each
     * item a fraction from 0 to 1.
     */
    private static final int HIGHLIGHTS_ANIMATOR_VALUES_RANGE = 60;
    /**
     * Static, so every page display shares these five animators; startHighlightsAnimation staggers
     * their start times, index 0 drives links and media, and all five take turns on article-title
     * groups.
     */
    private static final ValueAnimator[] mHighlightsAnimators = {
        ValueAnimator.ofInt(0, HIGHLIGHTS_ANIMATOR_VALUES_RANGE),
        ValueAnimator.ofInt(0, HIGHLIGHTS_ANIMATOR_VALUES_RANGE),
        ValueAnimator.ofInt(0, HIGHLIGHTS_ANIMATOR_VALUES_RANGE),
        ValueAnimator.ofInt(0, HIGHLIGHTS_ANIMATOR_VALUES_RANGE),
        ValueAnimator.ofInt(0, HIGHLIGHTS_ANIMATOR_VALUES_RANGE)
    };

    /**
     * Refilled on every drawHighlights call with the rects that the visible highlight items report
     * as drawn; it is cleared first even when there is nothing to draw.
     */
    private final List<RectF> mArticleRectList = new ArrayList<>();

    /**
     * Read once in the constructor; when false, drawPageDots draws nothing and mDotsMenuRect keeps
     * its last value, which starts empty.
     */
    private final boolean mAddCornerPageMenu;

    /**
     * Volatile, so a value written on one thread is seen by reads on other threads.
     */
    volatile float mPreviewScale = 1.0f;
    volatile Bitmap mPreview;

    /**
     * This one listener is added to all five shared animators; it is kept so the next start or
     * recycle can detach exactly this instance's listener.
     */
    private ValueAnimator.AnimatorUpdateListener mHighlightsUpdateListener;

    /**
     * Hit area of the corner menu in canvas coordinates, rewritten by each drawPageDots call that
     * draws a triangle.
     */
    private RectF mDotsMenuRect;
    private Drawable mPageDots;
    private Bitmap mTriangleLeft;
    private Bitmap mTriangleRight;

    public Page mPage;
    PageIndex mPageIndex;
    /**
     * True when the service that owns the page's library item reports itself offline;
     * needDrawProgressBar uses it to keep the progress bar up until the page is downloaded.
     */
    private boolean mIsOfflineServer;

    /**
     * Null until addCommentBubbles runs, and set back to null by recycle.
     */
    ConcurrentLinkedQueue<CommentsBubbleView> mCommentsBubbles;

    /**
     * Null means highlights are not built yet; addHighlights builds them only while this is null,
     * so the list is built once per page until recycle.
     */
    List<HighlightItem> mHighlightItems;
    private PageDisplayActiveRegion mSelectedActiveRegion;

    /**
     * Loads the dots icon and renders the two corner triangles once, so drawPageDots only has to
     * blit bitmaps.
     */
    BasePageDisplay() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Resources resources = serviceLocator.getContext().getResources();
        mAddCornerPageMenu = serviceLocator.getAppConfiguration().getReadingSettings().getAddCornerPageMenu();

        int color = resources.getColor(com.evsanor.pressreader.android.R.color.colorOnSecondary);

        mDotsMenuRect = new RectF();
        mPageDots = resources.getDrawable(com.evsanor.pressreader.android.R.drawable.ic_more_vert_24dp);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // Alpha 60 of 255 keeps the triangle translucent over the page image.
        paint.setAlpha(60);

        mTriangleLeft = Bitmap.createBitmap(DOTS_TRIANGLE_SIZE, DOTS_TRIANGLE_SIZE, Bitmap.Config.ARGB_8888);
        Path path = new Path();

        // The path is a right triangle with its right angle at the top-left corner, filling the
        // upper-left half of the square bitmap.
        path.moveTo(0, 0);
        path.lineTo(0, DOTS_TRIANGLE_SIZE);
        path.lineTo(DOTS_TRIANGLE_SIZE, 0);

        Canvas canvas = new Canvas(mTriangleLeft);
        canvas.drawPath(path, paint);

        Matrix matrix = new Matrix();
        // A positive angle in an Android Matrix rotates clockwise, which moves the right angle to
        // the top-right corner; that copy is used for odd (right-hand) pages.
        matrix.postRotate(90);
        mTriangleRight = Bitmap.createBitmap(mTriangleLeft, 0, 0, mTriangleLeft.getWidth(), mTriangleLeft.getHeight(), matrix, true);
    }

    /**
     * With full-screen highlights turned on or the action bar showing, every item draws; otherwise
     * comment bubbles and article-title highlights are hidden and only links and media stay. A
     * missing action bar makes getSupportActionBar return null, and the resulting
     * NullPointerException is logged and hides the item.
     */
    static boolean canDrawItem(BaseActivity activity, PageDisplayActiveRegion item) {
        try {
            if (ServiceLocator.getInstance().getUserSettings().getShowHighlightFullScreen()
                    || activity.getSupportActionBar().isShowing()) {
                return true;
            }

            return !(item instanceof CommentsBubble || (item instanceof HighlightItem && ((HighlightItem) item).getType() == HighlightItem.TYPE_ARTICLE));
        } catch (NullPointerException npe) {
            Timber.e(npe);
            return false;
        }
    }

    PageDisplayActiveRegion getSelectedActiveRegion() {
        return mSelectedActiveRegion;
    }

    void setSelectedActiveRegion(PageDisplayActiveRegion selected) {
        mSelectedActiveRegion = selected;
    }

    public List<RectF> getArticleRectList() {
        return mArticleRectList;
    }

    /**
     * Polls every 100 ms on the main thread until the subclass reports something to draw or the
     * view has been collected. lastElement emits only the final tick, and the view is checked
     * again before the animation is posted to it. Callers must dispose the result to stop the
     * polling early.
     */
    Disposable startHighlightsAnimationOnDraw(WeakReference<View> view) {
        return Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(aLong -> hasAnythingToDraw() || view.get() == null)
                .lastElement()
                .subscribe(aLong -> {
                    View view1 = view.get();
                    if (view1 != null) {
                        view1.post(() -> startHighlightsAnimation(view));
                    }
                });
    }

    /**
     * Start delays step by 300 ms, so the five animators start at 500, 800, 1100, 1400 and 1700 ms
     * and pulse in sequence. Because the animators are shared, a call from any instance cancels
     * and restarts the pulse for every page.
     */
    private void startHighlightsAnimation(WeakReference<View> viewRef) {
        int delay = 500;

        ValueAnimator.AnimatorUpdateListener previousListener = mHighlightsUpdateListener;
        mHighlightsUpdateListener = animation -> {
            View view = viewRef.get();
            if (view != null) {
                view.postInvalidate();
            }
        };

        for (ValueAnimator valueAnimator : mHighlightsAnimators) {
            valueAnimator.cancel();
            valueAnimator.setDuration(1000);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.setStartDelay(delay);
            delay += 300;

            // Each page display keeps one update listener on the shared static animators and
            // replaces its previous one on every call.
            if (previousListener != null) {
                valueAnimator.removeUpdateListener(previousListener);
            }
            valueAnimator.addUpdateListener(mHighlightsUpdateListener);

            valueAnimator.start();
        }
    }

    /**
     * Links of type Phone, Email and Url are dropped when offline content is available or external
     * links are turned off. Phone links are also dropped on devices without telephony.
     */
    void addHighlights() {
        if (mHighlightItems == null && mPage != null) {
            boolean isExternalLinkDisable = ServiceLocator.getInstance().getServiceReachability().isOfflineAvailable()
                    || !ServiceLocator.getInstance().getAppConfiguration().getFeatures().isReaderExternalLinksEnable();

            mHighlightItems = new ArrayList<>();

            if ((mPage.getArticles() != null && mPage.getArticles().size() > 0) ||
                    (mPage.getLinks() != null && mPage.getLinks().size() > 0) ||
                    (mPage.getMediaContent() != null && mPage.getMediaContent().size() > 0)) {
                List<Link> links = mPage.getLinks();
                if (links != null && links.size() > 0) {
                    for (Link link : links) {
                        if (isExternalLinkDisable && (link.getType().equalsIgnoreCase("Phone") ||
                                link.getType().equalsIgnoreCase("Email") || link.getType().equalsIgnoreCase("Url"))) {
                            continue;
                        }

                        if (link.getType().equalsIgnoreCase("Phone")
                                && !PermissionHelper.INSTANCE.hasTelephonyFeature(ServiceLocator.getInstance().getContext())) {
                            continue;
                        }

                        List<LayoutRect> rects = link.getRects();

                        Rect currentRect = null;

                        // Only consecutive rects merge: a rect whose bottom edge equals the
                        // current one widens it, and any other rect flushes the current one as a
                        // highlight. For example, (x10,y100,w40,h20) then (x70,y100,w30,h20) share
                        // bottom 120 and merge to left 10, right 100, and a following rect with
                        // bottom 140 starts a new highlight.
                        if (rects != null && rects.size() > 0) {
                            for (LayoutRect rect : rects) {
                                if (currentRect == null) {
                                    currentRect = rect.getRect();
                                    continue;
                                }

                                // Rects on the same line are merged into one highlight
                                if (currentRect.bottom == (rect.y + rect.height)) {
                                    currentRect.right = Math.max(currentRect.right, rect.x + rect.width);
                                    currentRect.left = Math.min(currentRect.left, rect.x);
                                } else {
                                    mHighlightItems.add(new HighlightItem(new RectF(currentRect), HighlightItem.TYPE_LINK, link));
                                    currentRect = rect.getRect();
                                }
                            }

                            // Adds the last run, which the loop itself never adds.
                            if (currentRect != null) {
                                mHighlightItems.add(new HighlightItem(new RectF(currentRect), HighlightItem.TYPE_LINK, link));
                            }
                        }
                    }
                }

                // Page and article jump links are taken at scale 1, and each title rect becomes
                // its own TYPE_ARTICLE item, so a title spanning three lines yields three items.
                if (mPage.getArticles() != null) {
                    for (Article article : mPage.getArticles()) {
                        if (article.getPageLinkTo() != null) {
                            if (article.getPageLinkTo().getRect() != null)
                                mHighlightItems.add(new HighlightItem(article.getPageLinkTo().getRect().getRectF(1), HighlightItem.TYPE_LINK, article.getPageLinkTo()));
                        }

                        if (article.getArticleLinkFrom() != null) {
                            if (article.getArticleLinkFrom().getRect() != null)
                                mHighlightItems.add(new HighlightItem(article.getArticleLinkFrom().getRect().getRectF(1), HighlightItem.TYPE_LINK, article.getArticleLinkFrom()));
                        }

                        if (article.getArticleLinkTo() != null) {
                            if (article.getArticleLinkTo().getRect() != null)
                                mHighlightItems.add(new HighlightItem(article.getArticleLinkTo().getRect().getRectF(1), HighlightItem.TYPE_LINK, article.getArticleLinkTo()));
                        }

                        TextBlock textBlock = article.getTitle(false);
                        if (textBlock != null) {
                            final List<LayoutRect> rects = textBlock.getRects();
                            if (rects != null && rects.size() > 0) {
                                for (LayoutRect rect : rects) {
                                    mHighlightItems.add(new HighlightItem(new RectF(rect.getRect()), HighlightItem.TYPE_ARTICLE, article));
                                }
                            }
                        }
                    }
                }

                // Media highlights are added only while a network connection is available, because
                // the content has to be fetched.
                if (NetworkConnectionManager.isNetworkAvailable()) {
                    List<MediaContent> mediaContent = mPage.getMediaContent();
                    if (mediaContent != null) {
                        for (MediaContent content : mediaContent) {
                            mHighlightItems.add(new HighlightItem(new RectF(content.getLayout().getRect()), HighlightItem.TYPE_MEDIA_CONTENT, content));
                        }
                    }
                }
            }
        }
    }

    /**
     * Always replaces the queue, even when comments are off, so any later draw sees an empty queue
     * rather than null. A bubble is created only for articles that have at least one comment and a
     * title whose first rect exists.
     */
    void addCommentBubbles() {
        mCommentsBubbles = new ConcurrentLinkedQueue<>();

        if (mPage != null && !isCommentsDisabledOnIssue() && ServiceLocator.getInstance().getAppConfiguration().getFeatures().isCommentsEnabled() &&
                mPage.getArticles() != null && mPage.getArticles().size() > 0) {
            for (Article a : mPage.getArticles()) {
                TextBlock title = a.getTitle(false);
                if (a.getCommentsCount() > 0 && title != null && title.getRects() != null) {
                    if (!title.getRects().isEmpty() && title.getRects().get(0) != null) {
                        mCommentsBubbles.add(new CommentsBubbleView(a));
                    }
                }
            }
        }
    }

    /**
     * False whenever any link in the page, layout and library item chain is missing.
     */
    private boolean isCommentsDisabledOnIssue() {
        return mPage != null && mPage.getLayout() != null &&
                mPage.getLayout().getMyLibraryItem() != null &&
                mPage.getLayout().getMyLibraryItem().isCommentsDisabled();
    }

    /**
     * Returns early for the same page only if a preview already exists, so calling again after the
     * preview was dropped rebuilds the state. recycle clears mPage, so the assignment must come
     * after it.
     */
    protected void setPage(Page page) {
        if (mPage == page && mPreview != null) return;

        recycle();
        mPage = page;
        if (mPage != null && mPage.getLayout() != null && mPage.getLayout().getMyLibraryItem() != null) {
            Service service = ServiceLocator.getInstance().getServiceManager().getByName(mPage.getLayout().getMyLibraryItem().getServiceName());
            mIsOfflineServer = service != null && service.isOffline();
        } else {
            mIsOfflineServer = false;
        }
    }

    public abstract boolean hasAnythingToDraw();

    /**
     * Releases all per-page state, including the preview bitmap and page index, and detaches this
     * instance's listener from the shared animators so that running pulses no longer invalidate
     * its view. mHighlightItems becomes null, which lets addHighlights build again.
     */
    public void recycle() {
        if (mPageIndex != null) {
            mPageIndex.recycle();
        }
        mPageIndex = null;

        mSelectedActiveRegion = null;

        if (mPreview != null) {
            mPreview.recycle();
            mPreview = null;
        }

        if (mHighlightItems != null) {
            mHighlightItems.clear();
            mHighlightItems = null;
        }

        if (mCommentsBubbles != null) {
            mCommentsBubbles.clear();
            mCommentsBubbles = null;
        }

        if (mHighlightsUpdateListener != null) {
            for (ValueAnimator valueAnimator : mHighlightsAnimators) {
                valueAnimator.removeUpdateListener(mHighlightsUpdateListener);
            }
            mHighlightsUpdateListener = null;
        }

        mPage = null;
    }

    /**
     * Odd pages put the menu in the top-right corner and even pages in the top-left. With x 0,
     * pageWidth 1000, an icon size of 48 and a margin of 4, the odd-page icon starts at 948. The
     * triangle is drawn using pageWidth, but the hit rect uses currentPageWidth, so the two line
     * up only when those widths are equal.
     */
    void drawPageDots(Canvas canvas, float x, float y, int currentPageWidth, int pageWidth, boolean isOddPage) {
        if (mAddCornerPageMenu) {

            int dotsX = isOddPage ? (int) x + pageWidth - DOTS_ICON_SIZE - DOTS_MARGIN : (int) x + DOTS_MARGIN;

            Drawable dotsDrawable = getMenuIcon();
            dotsDrawable.setBounds(dotsX, (int) y + DOTS_MARGIN, dotsX + DOTS_ICON_SIZE, (int) y + DOTS_MARGIN + DOTS_ICON_SIZE);
            dotsDrawable.draw(canvas);

            Bitmap triangle = getTriangle(isOddPage);
            if (triangle != null) {
                canvas.drawBitmap(triangle, isOddPage ? pageWidth + x - triangle.getWidth() : x, y, null);

                int left = (int) (isOddPage ? currentPageWidth + x - triangle.getWidth() : x);
                mDotsMenuRect.set(left, y, left + triangle.getWidth(), y + triangle.getHeight());
            }
        }
    }

    private Drawable getMenuIcon() {
        return mPageDots;
    }

    private Bitmap getTriangle(boolean isOddPage) {
        return isOddPage ? mTriangleRight : mTriangleLeft;
    }

    /**
     * Page width in pixels at the given scale, truncated; 0 when no page is set.
     */
    int getPageWith(float scale) {
        return mPage == null ? 0 : (int) mPage.getRect().getRectF(scale).width();
    }

    RectF getDotsMenuRect() {
        return mDotsMenuRect;
    }

    public abstract BaseActivity getActivity();

    /**
     * The page origin is shifted into canvas space, and the canvas bounds are offset the opposite
     * way so that intersects can test each item against the visible area in page coordinates.
     * Items that fail canDrawItem or lie off screen are skipped and add no rect to resultRectList.
     */
    private void drawPageDisplayActiveRegion(final Collection<? extends PageDisplayActiveRegion> activeItems, Canvas canvas, float startX, float startY, float scale, float imageScale, List<RectF> resultRectList) {
        if (resultRectList != null) {
            resultRectList.clear();
        }

        if (activeItems != null && !activeItems.isEmpty() && mPage != null) {
            float x = startX + mPage.getRect().x * scale;
            float y = startY + mPage.getRect().y * scale;

            RectF canvasRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            canvasRect.offset(-x, -y);

            int groupedCount = 0;

            for (PageDisplayActiveRegion item : activeItems) {
                if (canDrawItem(getActivity(), item) && item.intersects(canvasRect, scale)) {
                    int valueIndex = 0;

                    if (item instanceof HighlightItem) {
                        int type = ((HighlightItem) item).getType();

                        // Links, media and comment bubbles, which are not HighlightItems, all use
                        // animator 0. Article-title items take the next animator every five items:
                        // item 12 gives 12 / 5 = 2, then 2 % 5 = 2, and items 25 to 29 wrap back
                        // to animator 0.
                        if (type == HighlightItem.TYPE_LINK || type == HighlightItem.TYPE_MEDIA_CONTENT) {
                            valueIndex = 0;
                        } else {
                            if (HIGHLIGHTS_ANIMATION_BY_GROUPS) {
                                valueIndex = (groupedCount / mHighlightsAnimators.length) % mHighlightsAnimators.length;
                                groupedCount++;
                            }
                        }
                    }

                    ValueAnimator animator = mHighlightsAnimators[valueIndex];
                    // The animated int is turned into a 0 to 1 fraction, so a value of 30 gives
                    // 0.5.
                    float value = (int) animator.getAnimatedValue() * 1f / HIGHLIGHTS_ANIMATOR_VALUES_RANGE;

                    // The item draws itself as selected when it equals the current selection.
                    RectF rect = item.draw(canvas, x, y, scale, imageScale, item.equals(mSelectedActiveRegion), value);
                    if (resultRectList != null && rect != null) {
                        resultRectList.add(rect);
                    }
                }
            }
        }
    }

    /**
     * Highlights are drawn at image scale 1, and their drawn rects are collected into
     * mArticleRectList.
     */
    void drawHighlights(Canvas canvas, float startX, float startY, float scale) {
        drawPageDisplayActiveRegion(mHighlightItems, canvas, startX, startY, scale, 1, mArticleRectList);
    }

    /**
     * Comment bubbles use the caller's image scale and collect no rects.
     */
    void drawCommentBubbles(Canvas canvas, float startX, float startY, float scale, float imageScale) {
        drawPageDisplayActiveRegion(mCommentsBubbles, canvas, startX, startY, scale, imageScale, null);
    }

    /**
     * Returns true when the key was consumed. Enter or D-pad center toggles the selection, Escape
     * clears it, and the D-pad arrows move it only while something is selected. Nothing is
     * consumed when there is no page or no highlights.
     */
    boolean selectNextActiveRegion(View view, KeyEvent event, PointF point, float tolerance) {
        if (mPage == null || mHighlightItems == null || mHighlightItems.isEmpty()) {
            return false;
        }

        int keyCode = KeyCodes.getKeyCode(event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            HighlightNavigator navigator = new HighlightNavigator(mHighlightItems);

            PageDisplayActiveRegion next = null;

            // With no selection, the anchor is the first highlight when the point is (0,0).
            // Otherwise it is the page layout rect nearest the point within the tolerance. A
            // missing anchor consumes nothing.
            if (mSelectedActiveRegion == null) {
                List<LayoutRect> originalRects = new ArrayList<>();
                LayoutRect anchor = null;

                for (PageDisplayActiveRegion item : mHighlightItems) {
                    originalRects.add(new LayoutRect(item.getRect()));
                }

                if (point.x == 0 && point.y == 0) {
                    anchor = new LayoutRect(navigator.getFirstHighlight().getRect());
                } else {
                    anchor = mPage.getNearLayout(view, originalRects, tolerance, point.x, point.y);
                }

                if (anchor == null) {
                    return false;
                }

                for (PageDisplayActiveRegion item : mHighlightItems) {
                    Rect rect1 = anchor.getRect();
                    RectF rectF2 = item.getRect();

                    // The anchor is matched back to a highlight by comparing bounds after
                    // truncating the float rect to ints. When nothing matches, the first highlight
                    // is selected instead.
                    if (rect1.left == (int) rectF2.left && rect1.top == (int) rectF2.top && rect1.right == (int) rectF2.right && rect1.bottom == (int) rectF2.bottom) {
                        next = item;
                        break;
                    }
                }

                if (next == null) {
                    next = navigator.getFirstHighlight();
                }

                setSelectedActiveRegion(next);
            } else {
                mSelectedActiveRegion = null;
            }

            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (mSelectedActiveRegion != null) {
                mSelectedActiveRegion = null;
                return true;
            } else {
                return false;
            }
        }

        if (mSelectedActiveRegion == null) {
            return false;
        }

        PageDisplayActiveRegion next = null;
        switch (KeyCodes.getKeyCode(event)) {
            // The four booleans passed to searchNext select the direction in the order left,
            // right, up, down. Other keys are not consumed, and a move that finds no neighbour
            // keeps the current selection and returns false.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                next = new HighlightNavigator(mHighlightItems).searchNext(mSelectedActiveRegion, false, false, false, true);
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                next = new HighlightNavigator(mHighlightItems).searchNext(mSelectedActiveRegion, false, false, true, false);
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                next = new HighlightNavigator(mHighlightItems).searchNext(mSelectedActiveRegion, true, false, false, false);
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                next = new HighlightNavigator(mHighlightItems).searchNext(mSelectedActiveRegion, false, true, false, false);
                break;

            default:
                return false;
        }

        if (next != null) {
            setSelectedActiveRegion(next);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Needs mPage with a layout and a library item. The loader can return two bitmaps. The first
     * is converted to RGB_565, and when both exist the second is drawn over the first, scaled to
     * its width: a first bitmap 800 wide and a second 1600 wide gives a scale of 0.5. The second
     * is then recycled.
     */
    Bitmap getPreviewBitmap(int page) {
        Bitmap[] bitmaps = PageBitmapLoader.loadPurgeableBitmap(
                mPage.getLayout().getMyLibraryItem().getPagesFile(),
                page);

        if (bitmaps == null || bitmaps.length == 0) {
            return null;
        }

        try {
            if (bitmaps[0] != null && bitmaps[0].getConfig() != Bitmap.Config.RGB_565) {
                Bitmap bmp = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bmp);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(bitmaps[0], 0, 0, paint);
                bitmaps[0].recycle();
                bitmaps[0] = bmp;
            }

            if (bitmaps[0] != null && bitmaps[1] != null) {
                Bitmap destBitmap = bitmaps[0] == null ? bitmaps[1] : bitmaps[0];
                Canvas canvas = new Canvas(destBitmap);
                Matrix m = new Matrix();
                if (bitmaps[0].getWidth() != bitmaps[1].getWidth()) {
                    float scale = bitmaps[0].getWidth() / (float) bitmaps[1].getWidth();

                    m.postScale(scale, scale);
                }

                canvas.drawBitmap(bitmaps[1], m, new Paint());
                bitmaps[1].recycle();
                bitmaps[1] = null;
            } else if (bitmaps[1] != null && bitmaps[1].getConfig() != Bitmap.Config.RGB_565) {
                Bitmap bmp = Bitmap.createBitmap(bitmaps[1].getWidth(), bitmaps[1].getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bmp);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(bitmaps[1], 0, 0, paint);
                bitmaps[1].recycle();
                bitmaps[1] = bmp;
            }

        } catch (OutOfMemoryError e) {
            Timber.e(e);
        }

        return bitmaps[0];
    }

    /**
     * Subclasses draw the page content here; fireUpdateBitmap is passed through to the subclass.
     */
    abstract void draw(Canvas canvas, float startX, float startY, float scale, boolean fireUpdateBitmap);

    /**
     * Shows the progress bar while no page is set or nothing is ready to draw. After that, it
     * shows only for pages from an offline server whose page has not been downloaded yet.
     */
    boolean needDrawProgressBar(PdfDocumentController controller) {
        if (mPage == null || !hasAnythingToDraw()) {
            return true;
        }

        return mIsOfflineServer && controller != null && !controller.isDownloadedPage(mPage.getNumber());
    }

    /**
     * Reads mPage without a null check, so it must be called only while a page is set.
     */
    boolean isPageDownloaded(PdfDocumentController controller) {
        return controller != null && controller.isDownloadedPage(mPage.getNumber());
    }

    /**
     * Subclasses load the bitmaps needed for the given tile state.
     */
    public abstract void preloadBitmap(BaseRenderView.TileState tileState);
}
