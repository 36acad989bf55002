/*
 * Drives an article screen's top toolbar and its bottom bars from scroll callbacks. Scrolling down
 * slides the toolbar up and the bottom bars down out of view. Scrolling up brings them back and
 * picks the toolbar style by comparing the offset y with getMarginTop(). When scrolling goes idle
 * the style is settled again. Reaching the bottom shows the toolbar after a short delay unless
 * another scroll comes first. While FORCE_COLORED_TOOLBAR is true, every transparent request is
 * turned into a forced colored one.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.toolbar.coordinator;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.ToolbarCoordinator;

import java.util.List;

public abstract class ArticleDetailsViewToolbarCoordinator extends ToolbarCoordinator {

    /**
     * Set by onBottomReached and cleared by every onScrolled call; the delayed task in
     * onBottomReached shows the toolbar only if it is still set.
     */
    private boolean mIsOnBottom;
    /**
     * Selects which test isTransparent uses.
     */
    private boolean mHasTopImage;
    /**
     * While true, setTransparentToolbar always forwards to setColoredToolbar(true).
     */
    private final boolean FORCE_COLORED_TOOLBAR = true;

    public ArticleDetailsViewToolbarCoordinator(ViewGroup toolbarContainer, boolean hasTopImage, int scrollY, List<View> bottomBars) {
        super(toolbarContainer, bottomBars, false);

        // Starts with the toolbar fully shown, whatever offset the base class left on it.
        mToolbar.setTranslationY(0);

        mHasTopImage = hasTopImage;

        initializeToolbar();

        // Posted so the style is chosen on a later pass of the UI queue, after construction and
        // initializeToolbar; a starting scroll of at least the top margin in either direction
        // gives the forced colored style.
        toolbarContainer.post(() -> {
            if (Math.abs(scrollY) >= getMarginTop()) {
                setColoredToolbar(true);
            } else {
                setTransparentToolbar(true);
            }
        });
    }

    @Override
    public void onScrollStateChanged(int newState, int y){
        // Only the idle state settles the style; with a top margin of 300 and a 56-high toolbar,
        // any y above 244 gives the colored toolbar.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (y > getMarginTop() - mToolbar.getHeight()) {
                setColoredToolbar(false);
            } else {
                setTransparentToolbar(false);
            }
        }
    }

    @Override
    public void onScrolled(int y, int dy) {
        // Any scroll cancels a pending show from onBottomReached.
        mIsOnBottom = false;
        if (dy < 0) {
            if (mToolbar != null) {
                int totalMargin = getMarginTop();
                // y lies between margin minus toolbar height and the margin, so the toolbar sits
                // just above the margin: margin 300 and y 270 give translation -30.
                if ((y < totalMargin && totalMargin - y < mToolbar.getHeight())) {
                    setColoredToolbar(false);
                    mToolbar.setTranslationY(y - totalMargin);
                } else if (y > totalMargin - mToolbar.getHeight()) {
                    setColoredToolbar(false);
                    if (mToolbar.getTranslationY() < -mToolbar.getHeight()) {
                        mToolbar.setTranslationY(-mToolbar.getHeight());
                    }
                    mToolbar.setTranslationY(Math.min(0, mToolbar.getTranslationY() - dy));
                } else {
                    // Near the top the toolbar follows the content, and the return leaves the
                    // bottom bars where they are.
                    setTransparentToolbar(false);
                    mToolbar.setTranslationY(Math.min(0, -y));
                    return;
                }
            }
            if (mBottomBars != null) {
                for (View view : mBottomBars) {
                    // A bar may carry its resting offset in a view tag; a bar lower than that
                    // offset moves up by the scroll amount but never past it.
                    Object topMarginObj = view.getTag(R.id.tag_margin_top_x);
                    int viewMargin = topMarginObj != null ? (Integer) topMarginObj : 0;
                    if (view.getTranslationY() - viewMargin > 0) {
                        view.setTranslationY(
                                Math.max(viewMargin, view.getTranslationY() + dy)
                        );
                    }
                }
            }
        } else if (dy > 0) {
            // The toolbar starts hiding only once y passes its own height; the offset is not
            // clamped here, and scrolling back clamps it to one height.
            if (mToolbar != null && y > mToolbar.getHeight()) {
                mToolbar.setTranslationY(mToolbar.getTranslationY() - dy);

            }
            if (mBottomBars != null) {
                int currentBarIndex = 0;
                for (View view : mBottomBars) {
                    // The parent's height is the bottom edge that a bar slides below.
                    int barTop = ((View) view.getParent()).getHeight();

                    // A visible bar that is still on screen slides down by dy, at most by its own
                    // height.
                    if (view.getVisibility() == View.VISIBLE && view.getY() < barTop) {
                        view.setTranslationY(Math.min(view.getHeight(), view.getTranslationY() + dy));
                    } else if (currentBarIndex < mBottomBars.length - 1) {
                        // Despite the name, this is the next bar in the array; when it is visible,
                        // this bar may slide further, by both heights less its tagged margin.
                        View prev = mBottomBars[currentBarIndex + 1];
                        if (prev.getVisibility() == View.VISIBLE) {
                            Object topMarginObj = view.getTag(R.id.tag_margin_top_y);
                            int viewMargin = topMarginObj != null ? (Integer) topMarginObj : 0;
                            view.setTranslationY(Math.min(view.getHeight() + prev.getHeight() - viewMargin, view.getTranslationY() + dy));
                        }
                    }
                    currentBarIndex++;
                }
            }
        }
    }

    @Override
    public void onBottomReached() {
        mIsOnBottom = true;
        // Shows the toolbar after 500 ms only if no scroll reset mIsOnBottom in between.
        mToolbar.postDelayed(() -> {
            if (mIsOnBottom) {
                showToolbar();
            }
        }, 500);
    }

    @Override
    protected void setTransparentToolbar(boolean force) {
        if (FORCE_COLORED_TOOLBAR) {
            setColoredToolbar(true);
        } else {
            super.setTransparentToolbar(force);
        }
    }

    @Override
    protected boolean isTransparent(int color){
        // With a top image the answer is the inverse of mIsToolbarTransparent; without one, the
        // toolbar counts as transparent when the given color equals mColorIcon.
        return mHasTopImage ? !mIsToolbarTransparent : color == mColorIcon;
    }
}
