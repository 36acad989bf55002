/*
 * Models one page of an issue: its number, name, section, bounds, zoom scales and the articles,
 * links, media and expunges placed on it. Page-to-page navigation and left/right placement read
 * the owning IssueLayout's page list and its right-to-left flag, so setIssue must be called before
 * those methods. The geometry methods map a page coordinate to an article and then to a scroll
 * target for smart zoom. They honour right-to-left layouts by measuring from right edges instead
 * of left edges.
 */
package com.evsanor.pressreader.android.core.layout;

import android.database.Cursor;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.layout.expunges.Expunge;
import com.evsanor.pressreader.android.core.layout.pages.trx.PageDbAdapter;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Page {
    /**
     * Edge thresholds used by moveToArticle: an article closer than this to the left (or, doubled,
     * to the right) page edge snaps the target to that edge.
     */
    public static final int SMART_ZOOM_MAX_X_PADDING = 35;
    /**
     * Vertical counterpart used by moveToArticle: a top closer than this to the page top snaps y
     * to 0.
     */
    public static final int SMART_ZOOM_MAX_Y_PADDING = 30;

    public IssueLayout mIssueLayout;

    public int mNumber;
    public String mName;
    public String mSection;
    public LayoutRect mRect;
    public int[] mZoomScales;

    public List<Link> mLinks;
    public List<Article> mArticles;
    private boolean mHasPageSet;
    public List<MediaContent> mMediaContent;
    /**
     * Library item kept separately from mIssueLayout; isTheSamePage and toString read this one,
     * not the layout's item.
     */
    public MyLibraryItem mItem;

    public ArrayList<Expunge> mExpunges;

    public boolean isBannerPage() {
        return false;
    }

    public Page() {
    }

    public Page(int pageNumber) {
        mNumber = pageNumber;
    }

    public IssueLayout getLayout() {
        return mIssueLayout;
    }

    public int getNumber() {
        return mNumber;
    }

    public String getName() {
        return mName;
    }

    public String getSection() {
        return mSection;
    }

    public LayoutRect getRect() {
        return mRect;
    }

    public int[] getZoomScales() {
        return mZoomScales;
    }

    /**
     * Joins the scales with commas and no spaces, e.g. {100, 200, 400} gives "100,200,400"; an
     * empty array gives "".
     */
    public String getZoomScalesString() {
        StringBuilder builder = new StringBuilder();

        boolean firstElement = true;
        for (int i : mZoomScales) {
            if (firstElement) {
                firstElement = false;
            } else {
                builder.append(',');
            }

            builder.append(i);
        }

        return builder.toString();
    }

    public List<Link> getLinks() {
        return mLinks;
    }

    public List<Article> getArticles() {
        return mArticles;
    }

    public List<MediaContent> getMediaContent() {
        return mMediaContent;
    }
    
    public void setMediaContent(List<MediaContent> mediaContent) {
        mMediaContent = mediaContent;
    }

    /**
     * Uses mNumber itself as the list index in left-to-right mode and mNumber - 2 in right-to-left
     * mode, e.g. page 5 looks up index 5 or 3.
     */
    public Page getNextPage() {
        int pageNumId = mNumber;
        if (mIssueLayout.isRightToLeft()) {
            pageNumId -= 2;
        }

        return getPage(pageNumId);
    }

    /**
     * Returns null for any index outside the layout's page list, so callers get null past either
     * end of the issue.
     */
    private Page getPage(int pageNumId) {
        if (pageNumId >= 0 && pageNumId < mIssueLayout.getPages().size()) {
            return mIssueLayout.getPages().get(pageNumId);
        }
        return null;
    }

    public Page getPrevPage() {
        int pageNumId = mNumber;
        if (!mIssueLayout.isRightToLeft()) {
            pageNumId -= 2;
        }

        return getPage(pageNumId);
    }

    /**
     * In right-to-left issues the first page is the one numbered with the page count, e.g. page 12
     * of 12.
     */
    public boolean isFirstPage() {
        boolean isFirst = false;
        if (mIssueLayout.isRightToLeft()) {
            isFirst = (mNumber == mIssueLayout.getPages().size());
        } else {
            isFirst = (mNumber == 1);
        }

        return isFirst;
    }

    /**
     * Treats the final spread as "last": with an odd page count in left-to-right mode both of the
     * two highest numbers qualify, e.g. pages 6 and 7 of 7. In right-to-left mode only page 1
     * qualifies, whatever the count.
     */
    public boolean isLastPages() {
        boolean isLast = false;
        if (mIssueLayout.getPages().size() % 2 == 0) {
            if (mIssueLayout.isRightToLeft()) {
                isLast = (mNumber == 1);
            } else {
                isLast = (mNumber == mIssueLayout.getPages().size());
            }
        } else {
            if (mIssueLayout.isRightToLeft()) {
                isLast = (mNumber == 1);
            } else {
                isLast = (mNumber == mIssueLayout.getPages().size() || mNumber + 1 == mIssueLayout.getPages().size());
            }
        }

        return isLast;
    }

    public boolean isLastPage() {
        boolean isLast = false;
        if (mIssueLayout.isRightToLeft()) {
            isLast = (mNumber == 1);
        } else {
            isLast = (mNumber == mIssueLayout.getPages().size());
        }

        return isLast;
    }

    public boolean isLeftPage() {
        return !isRightPage();
    }

    /**
     * Left-to-right: odd numbers sit on the right, e.g. 1, 3, 5. Right-to-left: even numbers sit
     * on the right, e.g. 2, 4.
     */
    public boolean isRightPage() {
        boolean isRight = false;
        if (!mIssueLayout.isRightToLeft()) {
            isRight = (mNumber == 1 || mNumber % 2 != 0);
        } else {
            isRight = (mNumber != 1 && mNumber % 2 == 0);
        }

        return isRight;
    }

    /**
     * Stores this page's number on the layout's library item, not on mItem.
     */
    public void setAsCurrent() {
        mIssueLayout.getMyLibraryItem().setCurrentPageNumber(mNumber);
    }

    /**
     * Builds a rect at origin 0,0 sized from the width and height columns of the first row
     * PageDbAdapter returns, via the "0 0 w h" string form LayoutRect.create parses. Returns null
     * for a null item, a null cursor or no rows; the cursor is closed in every case once it is
     * obtained.
     */
    public static LayoutRect getFirstPageRect(MyLibraryItem myLibraryItem) {
        if (myLibraryItem == null) {
            return null;
        }

        Cursor c = PageDbAdapter.getPages(myLibraryItem);
        if (c == null) {
            return null;
        }

        try {
            int widthId = c.getColumnIndex("width");
            int heightId = c.getColumnIndex("height");

            if (c.moveToNext()) {
                StringBuilder sb = new StringBuilder();
                sb.append("0 0 ");
                sb.append(c.getInt(widthId));
                sb.append(" ");
                sb.append(c.getInt(heightId));
                return LayoutRect.create(sb.toString());
            }
        } finally {
            c.close();
        }

        return null;
    }

    /**
     * The previous list is emptied before the reference is swapped, so any caller still holding
     * the old list sees it become empty.
     */
    public void setArticles(List<Article> articles) {
        mArticles.clear();
        mArticles = articles;
    }

    public void setIssue(IssueLayout layout) {
        mIssueLayout = layout;
    }

    public void setNumber(int number) {
        mNumber = number;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSection(String section) {
        mSection = section;
    }

    public void setRect(LayoutRect rect) {
        this.mRect = rect;
    }

    public void setZoomScales(int[] zoomScales) {
        this.mZoomScales = zoomScales;
    }

    public List<Expunge> getExpunges() {
        return mExpunges;
    }

    public boolean isHasPageSet() {
        return mHasPageSet;
    }

    public void setHasPageSet(boolean hasPageSet) {
        this.mHasPageSet = hasPageSet;
    }

    /**
     * Coordinates are truncated to int before the hit test. The first article in list order with
     * any rect containing the point wins, so overlapping articles resolve by order.
     */
    public Article getArticle(float pageX, float pageY) {
        if(getArticles() != null) {
            for (Article article : getArticles()) {
                List<LayoutRect> rects = article.getRects();
                if (rects == null || rects.isEmpty()) {
                    continue;
                }
                for (LayoutRect rect : rects) {
                    if (rect.contains((int)pageX, (int)pageY)) {
                        return article;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the point is inside the article's first title rect or inside none of its
     * rects. A single-rect article yields that rect's top-left. Otherwise x is the left edge of
     * the containing column (right edge in right-to-left) and y stays at the tapped y.
     */
    public PointF findColumnStart(final Article article, final PointF pageCoord, float zoomScale) {
        Article detectedArticle = article;
        if (article == null && pageCoord != null) {
            detectedArticle = getArticle(pageCoord.x, pageCoord.y);
        }

        PointF result = null;
        if (detectedArticle != null) {
            TextBlock articleElement = detectedArticle.getTitle(false);
            if (articleElement != null) {
                List<LayoutRect> rects = articleElement.getRects();
                if (rects!= null && !rects.isEmpty()) {
                    Rect titleRect = rects.get(0).getRect();
                    if (titleRect.contains((int)pageCoord.x, (int)pageCoord.y)) {
                        return null;
                    }

                    List<LayoutRect> articleRects = new ArrayList<>(detectedArticle.getRects());
                    if (articleRects.size() == 1) {
                        return new PointF(articleRects.get(0).x, articleRects.get(0).y);
                    }

                    boolean isRtl = getLayout().isRightToLeft();
                    for (LayoutRect rect : articleRects) {
                        if (rect.contains((int)pageCoord.x, (int)pageCoord.y)) {
                            result = new PointF(rect.x, pageCoord.y);
                            if (isRtl) {
                                result.x += rect.width;
                            }

                            break;
                        }
                    }

                    if (result != null) {
                        // Backs off 10 screen pixels converted to page units, e.g. zoomScale 2
                        // moves x by 5 outward from the column.
                        float scrollOffset = 10f / zoomScale;
                        result.x += isRtl ? scrollOffset : -scrollOffset;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Starts from the first title rect and grows it to the topmost top and leftmost left
     * (rightmost right in right-to-left) of all title and body rects. If the title's bounding box
     * reaches down to the article area's top, the area rect alone is used instead.
     */
    public PointF moveToArticle(final Article article, final PointF pageCoord) {
        Article detectedArticle = article;
        if (article == null && pageCoord != null) {
            detectedArticle = getArticle(pageCoord.x, pageCoord.y);
        }

        if (detectedArticle != null && detectedArticle.getTitle(false) != null
                && detectedArticle.getTitle(false).getRects() != null && !detectedArticle.getTitle(false).getRects().isEmpty()) {
            Rect titleRect = detectedArticle.getTitle(false).getRects().get(0).getRect();
            List<LayoutRect> articleRects = new ArrayList<>(detectedArticle.getTitle(false).getRects());
            if (detectedArticle.getRects() != null) {
                articleRects.addAll(detectedArticle.getRects());
            }

            Rect areaRect = detectedArticle.getAreaRect(false);
            Rect articleTitleRect = Article.getRectArea(detectedArticle.getTitle(false).getRects());
            if (areaRect != null && articleTitleRect != null && articleTitleRect.bottom >= areaRect.top) {
                articleRects.clear();
                titleRect = areaRect;
            }

            for (LayoutRect articleRect : articleRects) {
                Rect rect = articleRect.getRect();
                titleRect.top = Math.min(titleRect.top, rect.top);
                if (getLayout().isRightToLeft()) {
                    titleRect.right = Math.max(titleRect.right, rect.right);
                } else {
                    titleRect.left = Math.min(titleRect.left, rect.left);
                }
            }

            // Keep a small margin around the article, snapping to the page edge when it is too close
            PointF newPageCoord = new PointF(pageCoord.x, pageCoord.y);
            if (getLayout().isRightToLeft()) {
                newPageCoord.x = getRect().width - titleRect.right;
                // The first assignment measures the gap to the right edge; under 70 units, i.e.
                // twice the x padding, x snaps to the page width, otherwise it sits 10 units right
                // of the article.
                newPageCoord.x = newPageCoord.x < SMART_ZOOM_MAX_X_PADDING * 2 ? getRect().width : titleRect.right + 10;
            } else {
                // E.g. left 100, top 20 gives (90, 0): left is past 35 so it backs off 10, while
                // top is under 30 so it snaps to 0.
                newPageCoord.x = titleRect.left < SMART_ZOOM_MAX_X_PADDING ? 0 : titleRect.left - 10;
            }
            newPageCoord.y = titleRect.top < SMART_ZOOM_MAX_Y_PADDING ? 0 : titleRect.top - 10;
            return newPageCoord;
        }

        return pageCoord;
    }

    /**
     * Reuses moveToArticle's target but pulls x further left to the first title rect's left when
     * that is smaller, and puts y exactly on that rect's top.
     */
    public PointF moveToArticleTitle(final Article article, final PointF pageCoord) {
        Article detectedArticle = article;
        if (article == null && pageCoord != null) {
            detectedArticle = getArticle(pageCoord.x, pageCoord.y);
        }

        if (detectedArticle != null && detectedArticle.getTitle(false) != null
                && detectedArticle.getTitle(false).getRects() != null && !detectedArticle.getTitle(false).getRects().isEmpty()) {
            Rect titleRect = detectedArticle.getTitle(false).getRects().get(0).getRect();
            PointF newPageCoord = moveToArticle(detectedArticle, pageCoord);
            return new PointF(Math.min(newPageCoord.x, titleRect.left), titleRect.top);
        }

        return pageCoord;
    }

    /**
     * Flattens the rects of every article, skipping those with none, and delegates to the overload
     * below.
     */
    public LayoutRect getNearLayout(View activeView, float zoomScale, float pageX, float pageY) {
        List<LayoutRect> articlesRects = new ArrayList<>();
        if(!(getArticles() == null)) {
            for (Article article : getArticles()) {
                List<LayoutRect> rects = article.getRects();
                if (rects == null || rects.isEmpty()) {
                    continue;
                }

                articlesRects.addAll(rects);
            }
        }

        return getNearLayout(activeView, articlesRects, zoomScale, pageX, pageY);
    }

    /**
     * Viewport is pageX..pageX + width/zoomScale by pageY..pageY + height/zoomScale, e.g. a
     * 1000-pixel-wide view at zoom 2 spans 500 page units. Among overlapping rects it keeps the
     * one whose left edge is nearest pageX, or in right-to-left whose right edge is nearest the
     * viewport's right edge. Ties keep the earlier rect; it returns null if none overlap.
     */
    public LayoutRect getNearLayout(View activeView, List<LayoutRect> rects, float zoomScale, float pageX, float pageY) {
        LayoutRect firstLayout = null;
        for (LayoutRect rect : rects) {
            if (rect.y + rect.height <  pageY || rect.y > pageY + activeView.getHeight() / zoomScale) {
                continue;
            }

            // Unlike the vertical test, a rect starting exactly at the viewport's right edge
            // counts as outside.
            if (rect.x + rect.width < pageX || rect.x >= pageX + activeView.getWidth() / zoomScale) {
                continue;
            }

            if (firstLayout == null) {
                firstLayout = rect;
            } else {
                float firstX;
                float selectedX;
                if (getLayout().isRightToLeft()) {
                    float widthPage = activeView.getWidth() / zoomScale;
                    firstX = Math.abs(rect.x + rect.width - pageX - widthPage);
                    selectedX = Math.abs(firstLayout.x + firstLayout.width - pageX - widthPage);
                } else {
                    firstX = Math.abs(rect.x - pageX);
                    selectedX = Math.abs(firstLayout.x - pageX);
                }
                if (firstX < selectedX) {
                    firstLayout = rect;
                }
            }
        }

        return firstLayout;
    }

    /**
     * Pages match either by equal non-empty section names or by equal page numbers, so a page
     * always matches itself.
     */
    public boolean isSameSection(Page page) {
        if((getSection() != null && getSection().length() != 0
                && page.getSection().equals(getSection())) || getNumber() == page.getNumber()) return true;
        else return false;
    }

    /**
     * Names the file "<issueId>_p<number>.words.xml" inside the shared word-highlight cache
     * directory; Locale.US keeps the formatting independent of the device locale.
     */
    public File getIndexFile() {
        File unpackDir = getIndexUnpackDirectory();

        return new File(unpackDir, String.format(Locale.US, "%s_p%s.words.xml",
                                                 getLayout().getMyLibraryItem().getIssueId(), getNumber()));
    }

    public static File getIndexUnpackDirectory() {
        return DataStorageHelper.getCacheDir("temp/index_word_highlight");
    }

    public boolean containsSmartInfo() {
        final List<Article> articles = getArticles();
        return articles != null && !articles.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder
                .append("Page ")
                .append(mNumber)
                .append(" ")
                .append(!TextUtils.isEmpty(mName) && !String.valueOf(mNumber).equals(mName) ? mNumber : "")
                .append(!TextUtils.isEmpty(mSection) ? " Section=" + mSection : "")
                .append(mIssueLayout != null && mIssueLayout.getMyLibraryItem() != null ? "From Issue Layout: " + mIssueLayout.getMyLibraryItem().getIssueId() : "")
                .append(mItem != null ? " From Issue: " + mItem.getIssueId() : "");

        return builder.toString();
    }

    @Override
    public int hashCode() {
        int result = 17;

        result = 31 * result + (mIssueLayout != null ? mIssueLayout.hashCode() : 0);
        result = 31 * result + (mItem != null ? mItem.hashCode() : 0);
        result = 31 * result + mNumber;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mSection != null ? mSection.hashCode() : 0);
        result = 31 * result + (mRect != null ? mRect.hashCode() : 0);

        return result;
    }

    /**
     * Matches on page number plus the issue id of each page's mItem; if either mItem is null the
     * answer is false.
     */
    public boolean isTheSamePage(Page anotherPage) {
        if (anotherPage == null) {
            return false;
        }

        if (mNumber == anotherPage.mNumber && mItem != null && anotherPage.mItem != null
            && mItem.getIssueId().equals(anotherPage.mItem.getIssueId())) {
            return true;
        }

        return false;
    }

    /**
     * Linear scan returning the first list index whose page number equals pageNumber, or -1 when
     * none does.
     */
    public static int indexOfPageByNumber(List<Page> list, Integer pageNumber) {
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getNumber() == pageNumber) {
                return i;
            }
        }
        return -1;
    }
}
