/*
 * Slides a toolbar up and a stack of bottom bars down as content scrolls, and switches the toolbar
 * between a transparent and a coloured style depending on how far the content has scrolled past
 * getMarginTop. Subclasses supply getMarginTop and can hook onPostColorizeToolbar and
 * onBottomReached. onScrolled moves views directly by scroll deltas. On idle, onScrollStateChanged
 * snaps them fully shown or hidden with animations. The shared mIsAnimating flag makes showToolbar
 * and hideToolbar ignore calls while an animation runs.
 */
package com.evsanor.pressreader.android.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.evsanor.pressreader.android.R;

import java.util.Iterator;
import java.util.List;

public abstract class ToolbarCoordinator {

    public static final int TOOLBAR_ANIMATION_DURATION = 250;

    protected View[] mBottomBars;
    protected ViewGroup mToolbar;

    protected boolean mIsAnimating;
    protected boolean mIsToolbarTransparent;

    protected int mColorToolbar;
    protected int mColorIcon;

    /**
     * These are view tag keys: TAG_EXTRA_BOTTOM_OFFSET holds a bottom bar's resting translation,
     * and TAG_EXTRA_TOP_SHADOW holds a shadow height subtracted when bars stack. Both are cast to
     * Integer when read, so a tag of another type throws.
     */
    public static final int TAG_EXTRA_BOTTOM_OFFSET = 0xa1000000;
    public static final int TAG_EXTRA_TOP_SHADOW = 0xa2000000;

    public ToolbarCoordinator(ViewGroup toolbar, boolean init) {
        mToolbar = toolbar;
        mColorToolbar = ContextCompat.getColor(toolbar.getContext(), R.color.colorNavigationBar);
        mColorIcon = ContextCompat.getColor(toolbar.getContext(), R.color.colorOnSecondary);

        // With init true, the abstract getMarginTop is called from this constructor before any
        // subclass constructor body runs, so its result must not depend on fields set there.
        if (init) {
            initializeToolbar();
        }
    }

    protected void initializeToolbar() {
        if (getMarginTop() > 0) {
            setTransparentToolbar(true);
        } else {
            setColoredToolbar(true);
        }
    }

    public ToolbarCoordinator(ViewGroup toolbar, List<View> bottomBars, boolean init) {
        this(toolbar, init);
        // Null entries are removed from the caller's list in place, so the list must support
        // Iterator.remove and is changed for the caller too.
        for (Iterator<View> it = bottomBars.iterator(); it.hasNext(); ) {
            View bottomBar = it.next();
            if (bottomBar == null) {
                it.remove();
            }
        }

        mBottomBars = bottomBars.toArray(new View[bottomBars.size()]);
    }

    protected abstract int getMarginTop();

    protected void showToolbar() {
        if (mIsAnimating)
            return;

        animatePanelView(mToolbar, 0);
        if (mBottomBars != null) {
            for (View panel : mBottomBars) {
                Object tag = panel.getTag(TAG_EXTRA_BOTTOM_OFFSET);
                int topOffset = tag != null ? (Integer) tag : 0;

                animatePanelView(panel, topOffset);
            }
        }
    }

    protected void hideToolbar() {
        if (mIsAnimating)
            return;

        animatePanelView(mToolbar, -mToolbar.getHeight());
        if (mBottomBars != null) {
            int idx = 0;
            for (View panel : mBottomBars) {
                int moreOffset = 0;
                // Each bar except the last also moves down by the next bar's height minus its own
                // shadow tag when that next bar is visible, so stacked bars leave the screen
                // together. Example: a 56-high bar above a visible 48-high bar, with shadow 4,
                // moves to 100.
                if (idx < mBottomBars.length - 1) {
                    View nextPanel = mBottomBars[idx + 1];

                    if (nextPanel.getVisibility() == View.VISIBLE) {
                        Object tag = panel.getTag(TAG_EXTRA_TOP_SHADOW);
                        int topShadowOffset = tag != null ? -(Integer) tag : 0;
                        moreOffset = nextPanel.getHeight() + topShadowOffset;
                    }
                }

                animatePanelView(panel, moreOffset + panel.getHeight());
                idx++;
            }
        }
    }

    /**
     * Every panel's animation sets the shared mIsAnimating flag on start and clears it on end, so
     * with several panels the first one to finish clears it.
     */
    private void animatePanelView(final View panel, int offset) {
        panel.animate().translationY(offset)
                .setDuration(TOOLBAR_ANIMATION_DURATION)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        mIsAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mIsAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }

    public void onScrollStateChanged(int newState, int offset) {
        // 0 is the idle scroll state
        if (newState == 0) {
            // Example: marginTop 300 and toolbar height 56 make any offset above 244 use the
            // coloured style.
            if (offset > getMarginTop() - mToolbar.getHeight()) {
                setColoredToolbar(false);
            } else {
                setTransparentToolbar(false);
            }

            // The toolbar hides only if it is already shifted up by more than half its height
            // (integer half) and the offset is past both the toolbar height and the top margin;
            // otherwise everything is brought back.
            if (-mToolbar.getTranslationY() > mToolbar.getHeight() / 2 && offset > Math.max(mToolbar.getHeight(), getMarginTop())) {
                hideToolbar();
            } else {
                showToolbar();
            }
        }
    }

    public void onScrolled(int dx, int dy) {

        // Scrolling up
        if (dy < 0) {
            if (mToolbar != null) {
                int top = getMarginTop();
                // A zero top margin skips the style switch; here dx is compared against the same
                // threshold that offset meets in onScrollStateChanged.
                if (top != 0) {
                    if (dx > top - mToolbar.getHeight()) {
                        setColoredToolbar(false);
                    } else {
                        setTransparentToolbar(false);
                    }
                }

                if (mToolbar.getTranslationY() < 0) {
                    // Scrolling up eases a hidden toolbar back down by the scroll amount, clamped
                    // at 0: translation -40 with dy -15 gives -25.
                    mToolbar.setTranslationY(Math.min(0, mToolbar.getTranslationY() - dy));
                }
            }

            // Bottom
            if (mBottomBars != null) {
                for (View panel : mBottomBars) {
                    Object tag = panel.getTag(TAG_EXTRA_BOTTOM_OFFSET);
                    int topOffset = tag != null ? (Integer) tag : 0;

                    // Bars pushed below their resting offset are pulled back up by dy, but never
                    // above that offset.
                    if (panel.getTranslationY() - topOffset > 0)
                        panel.setTranslationY(Math.max(topOffset, panel.getTranslationY() + dy));
                }
            }
        }
        // Scrolling down
        else if (dy > 0) {
            if (mToolbar != null) {
                // The toolbar moves up only once dx is past the margin threshold and while part of
                // it is still on screen, meaning height plus translation is above 0.
                if (dx > Math.max(0, getMarginTop() - mToolbar.getHeight()) && mToolbar.getHeight() + mToolbar.getTranslationY() > 0) {
                    mToolbar.setTranslationY(mToolbar.getTranslationY() - dy);
                }
            }

            if (mBottomBars != null) {
                int idx = 0;
                for (View panel : mBottomBars) {
                    int parentHeight = ((View) panel.getParent()).getHeight();

                    // A visible bar whose top is still inside its parent slides down, capped at
                    // its own height. Otherwise, if the next bar is visible, the cap grows to both
                    // heights less the shadow tag.
                    if (panel.getVisibility() == View.VISIBLE && panel.getY() < parentHeight) {
                        panel.setTranslationY(Math.min(panel.getHeight(), panel.getTranslationY() + dy));
                    } else if (idx < mBottomBars.length - 1) {
                        View nextPanel = mBottomBars[idx + 1];
                        if (nextPanel.getVisibility() == View.VISIBLE) {
                            Object tag = panel.getTag(TAG_EXTRA_TOP_SHADOW);
                            int topShadowOffset = tag != null ? (Integer) tag : 0;

                            panel.setTranslationY(Math.min(panel.getHeight() + nextPanel.getHeight() - topShadowOffset, panel.getTranslationY() + dy));
                        }
                    }
                    idx++;
                }
            }
        }
        // No vertical movement - bring the toolbar back when at the start
        else
        {
            if (dx == 0 && mToolbar.getTranslationY() != 0) {
                showToolbar();
            }
        }
    }

    protected void setTransparentToolbar(boolean immediately) {
        // Runs when forced or when the toolbar is not already transparent, so repeated calls don't
        // restart the 250 ms background animation; icons are recoloured at once, not animated.
        if (immediately || mIsToolbarTransparent != true) {
            mIsToolbarTransparent = true;

            ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), -1, 0x00FFFFFE);
            colorAnim.addUpdateListener(animation ->
                    mToolbar.setBackgroundColor((Integer) animation.getAnimatedValue())
            );
            colorAnim.setDuration(TOOLBAR_ANIMATION_DURATION);
            colorAnim.start();

            colorizeToolbarIcons(-1);
        }
    }

    protected void setColoredToolbar(boolean immediately) {
        if (immediately || mIsToolbarTransparent != false) {
            mIsToolbarTransparent = false;

            mToolbar.setBackgroundColor(mColorToolbar);

            colorizeToolbarIcons(mColorIcon);
        }
    }

    protected void colorizeToolbarIcons(int color) {
        // When mToolbar is a container, only its first direct Toolbar child is recoloured.
        if (!(mToolbar instanceof Toolbar)) {
            for (int i = 0; i < mToolbar.getChildCount(); i++) {
                View v = mToolbar.getChildAt(i);
                if (v instanceof Toolbar) {
                    setToolbarColor((Toolbar) v, color);
                    setToolbarControlsColor((Toolbar) v, color);
                    break;
                }
            }
        } else {
            setToolbarColor((Toolbar) mToolbar, color);
            setToolbarControlsColor((Toolbar) mToolbar, color);
        }

        // Subclasses learn the resulting style through onPostColorizeToolbar, which gets
        // isTransparent of the applied colour, a comparison with mColorIcon.
        onPostColorizeToolbar(isTransparent(color));
    }

    protected void onPostColorizeToolbar(boolean isTransparent) {

    }

    protected boolean isTransparent(int color) {
        return color == mColorIcon;
    }

    private void setToolbarControlsColor(Toolbar v, int color) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            // One SRC_ATOP filter tints the ImageButtons, the compound drawables of action menu
            // items, and other image views inside the menu.
            final PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            if (child instanceof ImageButton) {
                ((ImageButton) child).setColorFilter(filter);
            }

            if (child instanceof ActionMenuView) {
                for (int j = 0; j < ((ActionMenuView) child).getChildCount(); j++) {

                    final View innerChild = ((ActionMenuView) child).getChildAt(j);

                    if (innerChild instanceof ActionMenuItemView) {
                        int drawablesCount = ((ActionMenuItemView) innerChild).getCompoundDrawables().length;
                        for (int k = 0; k < drawablesCount; k++) {
                            if (((ActionMenuItemView) innerChild).getCompoundDrawables()[k] != null) {
                                final int finalK = k;
                                // Compound drawables are mutated before filtering so the tint does
                                // not reach other users of the same drawable, and the change is
                                // posted to the item view so it runs on a later pass of its
                                // message queue.
                                innerChild.post(() -> ((ActionMenuItemView) innerChild).getCompoundDrawables()[finalK].mutate().setColorFilter(filter));
                            }
                        }
                    } else if (innerChild instanceof ImageView) {
                        ((ImageView) innerChild).setColorFilter(filter);
                    }
                }
            }
        }
    }

    private void setToolbarColor(Toolbar v, int color) {
        v.setTitleTextColor(color);
        v.setSubtitleTextColor(color);
    }

    public void onBottomReached() {
    }
}
