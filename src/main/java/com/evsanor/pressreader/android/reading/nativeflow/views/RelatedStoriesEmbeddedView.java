/*
 * Detects taps on related stories in onInterceptTouchEvent without ever claiming the touch, so
 * scrolling stays with the children. Down time is recorded, and an up within 500 ms is mapped into
 * the scrolled story container to find the story hit. Unless the hit lands on that story's
 * context-menu button, the listener shows the article. bind() keeps the articles and listener for
 * this lookup, and setupClickListener is overridden with an empty body.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.view.ViewUtils;

import java.util.List;

public class RelatedStoriesEmbeddedView extends RelatedStoriesView {

    private static final int CLICK_DELAY_MS = 500;
    private long mActionDownTime;
    private RelatedStoriesView.Listener mListener;
    List<Article> mRelatedArticles;

    public RelatedStoriesEmbeddedView(Context context) {
        super(context);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mActionDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Touches held longer than CLICK_DELAY_MS are not treated as clicks.
                if (System.currentTimeMillis() - mActionDownTime > CLICK_DELAY_MS) {
                    break;
                }
                // translate the touch point into the coordinates of the scrolled stories container
                Rect r = ViewUtils.childFrameInParent(mRelatedStories, this);
                // Example: scrollX 200, container left 16 and tap x 50 give container x 234.
                int dl = ((HorizontalScrollView)mRelatedStories.getParent()).getScrollX() - r.left;
                int dt = - r.top;
                Point p = new Point((int)(ev.getX() + dl), (int)(ev.getY() + dt));

                // Only x is tested because stories sit side by side. Child index i must match the
                // article index.
                for (int i=0; i<mRelatedStories.getChildCount(); i++) {
                    ViewGroup storyView = (ViewGroup) mRelatedStories.getChildAt(i);
                    if (p.x >= storyView.getLeft() && p.x <= storyView.getRight()) {
                        Point p2 = new Point(p.x - storyView.getLeft(), p.y - storyView.getTop());
                        if (!isPointInContextMenuButton(p2.x, p2.y, storyView))
                            mListener.showArticle(mRelatedArticles.get(i));
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps ancestors from taking over the drag while this view is scrolled.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }


        // Never intercepts, so children still receive every event.
        return false;
    }
    @Override
    protected void setupClickListener(Listener listener, Article a, View v) {

    }
    /**
     * Stored before super.bind so the tap lookup has the articles and listener.
     */
    @Override
    public void bind(List<Article> relatedArticles, int visibleItemsCount, Listener listener) {
        mRelatedArticles = relatedArticles;
        mListener = listener;
        super.bind(relatedArticles, visibleItemsCount, listener);
    }
}
