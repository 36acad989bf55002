/*
 * Picks which highlight region keyboard or directional navigation should move to next. searchNext
 * first keeps the regions lying in the requested direction from the current one. It then folds
 * them pairwise through getItemMinDistance, which prefers regions that line up with the current
 * one on the other axis and then the nearest. getFirstHighlight picks the region closest to the
 * page's top-left corner. All rectangles are compared in the same coordinate space as the supplied
 * list, which the navigator reads but never changes.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class HighlightNavigator {
    private final List<HighlightItem> mHighlightItems;

    public HighlightNavigator(List<HighlightItem> highlightItems) {
        mHighlightItems = highlightItems;
    }

    /**
     * The select region must be non-null and is never returned. With no candidate in that
     * direction, the result is null. For up or down moves, alignment is checked on the horizontal
     * extent.
     */
    public PageDisplayActiveRegion searchNext(PageDisplayActiveRegion select, boolean left, boolean right, boolean up, boolean down) {

        PageDisplayActiveRegion minRect = null;
        for (PageDisplayActiveRegion r : filterData(select, left, right, up, down)) {
            minRect = getItemMinDistance(minRect, r, select, up || down);
        }
        return minRect;
    }

    public PageDisplayActiveRegion getFirstHighlight() {
        PageDisplayActiveRegion first = null;
        double minDistance = 0.0;
        if (mHighlightItems == null || mHighlightItems.isEmpty()) {
            return null;
        }
        for (PageDisplayActiveRegion item : mHighlightItems) {
            // Distance to a 1x1 box at the origin, which makes this the region nearest the
            // top-left; on a tie the earlier list item is kept.
            double current = getDistance(item.getRect(), new RectF(0, 0, 1, 1));
            if (first == null || minDistance > current) {
                first = item;
                minDistance = current;
            }
        }
        return first;
    }

    private List<PageDisplayActiveRegion> filterData(PageDisplayActiveRegion select, boolean left, boolean right, boolean up, boolean down) {
        List<PageDisplayActiveRegion> items = new ArrayList<PageDisplayActiveRegion>();

        for (PageDisplayActiveRegion r : mHighlightItems) {
            if (r == select)
                continue;
            boolean isOkItem = false;
            // Directions are tested separately and combined with OR; a candidate counts if any
            // requested direction matches. For a rightward move, the candidate's right edge must
            // not be less than select's and its left edge must be strictly greater.
            if (right && r.getRect().right >= select.getRect().right
                    && r.getRect().left > select.getRect().left)
                isOkItem = true;
            if (left && r.getRect().right < select.getRect().right
                    && r.getRect().left <= select.getRect().left)
                isOkItem = true;
            if (up && select.getRect().bottom >= r.getRect().bottom
                    && select.getRect().top > r.getRect().top)
                isOkItem = true;
            if (down && select.getRect().bottom <= r.getRect().bottom
                    && select.getRect().top < r.getRect().top)
                isOkItem = true;

            if (isOkItem)
                items.add(r);
        }

        return items;
    }

    private PageDisplayActiveRegion getItemMinDistance(PageDisplayActiveRegion first, PageDisplayActiveRegion next, PageDisplayActiveRegion select, boolean vertical) {
        if (first == null) return next;

        // A candidate that overlaps select on the cross axis beats one that doesn't, whatever
        // their distances.
        boolean f = intersects(vertical, first.getRect(), select.getRect());
        boolean n = intersects(vertical, next.getRect(), select.getRect());
        if (f != n) {
            return f ? first : next;
        } else {
            double firstDistance = getDistance(next.getRect(), select.getRect());
            double nextDistance = getDistance(first.getRect(), select.getRect());

            // Distances within 1 pixel count as a tie. The tie goes to the candidate whose left
            // edge (vertical move) or top edge (horizontal move) is within 1 pixel of select's,
            // and otherwise to the one with the smaller edge offset.
            if (Math.abs(firstDistance - nextDistance) <= 1) {
                if (vertical && Math.abs(select.getRect().left - next.getRect().left) <= 1
                        || (!vertical && Math.abs(select.getRect().top - next.getRect().top) <= 1)) {
                    return next;
                } else if (vertical && Math.abs(select.getRect().left - next.getRect().left) <= 1
                        || (!vertical && Math.abs(select.getRect().top - next.getRect().top) <= 1)) {
                    return first;
                } else if (vertical) {
                    return Math.abs(first.getRect().left - select.getRect().left)
                            <= Math.abs(next.getRect().left - select.getRect().left) ? first : next;
                } else {
                    return Math.abs(first.getRect().top - select.getRect().top)
                            <= Math.abs(next.getRect().top - select.getRect().top) ? first : next;
                }
            } else return firstDistance == 0.0 ? next : nextDistance == 0.0 ? first : firstDistance > nextDistance ? first : next;
        }
    }

    /**
     * For vertical=true this compares horizontal extents, and for false the vertical extents. Both
     * spans must be non-negative, so touching counts. For example, [0,10] against [10,20] gives 0
     * and 20; these differ by more than 1 and only one is at most 1, so the result is false. A
     * bare edge contact therefore doesn't count as overlap.
     */
    private boolean intersects(boolean vertical, RectF rect1, RectF rect2) {
        float w, h;
        if (vertical) {
            w = rect1.right - rect2.left;
            h = rect2.right - rect1.left;
        } else {
            w = rect1.bottom - rect2.top;
            h = rect2.bottom - rect1.top;
        }

        return w >= 0 && h >= 0 && (Math.abs(w - h) <= 1 || (w <= 1) == (h <= 1));
    }

    /**
     * RectF.intersects needs a shared area, so the corner check also catches c touching r at r's
     * top or left edge.
     */
    private boolean intersects(RectF r, RectF c) {
        if (RectF.intersects(r, c))
            return true;

        for (PointF p : getPoints(c))
            if (r.contains(p.x, p.y))
                return true;

        return false;
    }

    /**
     * Returns 0 for overlap. If the horizontal spans overlap, it returns the vertical gap; if the
     * vertical spans overlap, it returns the horizontal gap. Otherwise it returns the shortest
     * corner-to-corner distance. Example: (0,0,10,10) and (13,14,20,20) give corners (10,10) and
     * (13,14), a distance of 5.
     */
    private double getDistance(RectF r, RectF c) {
        if (intersects(r, c)) {
            return 0;
        }
        if (intersects(true, r, c)) {
            if (r.top > c.bottom)
                return r.top - c.bottom;
            else if (c.top > r.bottom)
                return c.top - r.bottom;
        }
        if (intersects(false, r, c)) {
            if (r.left > c.right)
                return r.left - c.right;
            else if (c.left > r.right)
                return c.left - r.right;
        }
        PointF[] points = getPoints(c);
        double mind = 0.0;
        for (PointF p : getPoints(r)) {
            for (PointF po : points) {
                double d = Math.sqrt(Math.pow(p.x - po.x, 2) + Math.pow(p.y - po.y, 2));
                if (d <= 0.0)
                    return 0.0;
                else if (mind == 0.0)
                    mind = d;
                else
                    mind = Math.min(d, mind);
            }
        }
        return mind;
    }

    private PointF[] getPoints(RectF rect) {
        return new PointF[]{
                new PointF(rect.left, rect.top),
                new PointF(rect.right, rect.top),
                new PointF(rect.left, rect.bottom),
                new PointF(rect.right, rect.bottom)};
    }

}
