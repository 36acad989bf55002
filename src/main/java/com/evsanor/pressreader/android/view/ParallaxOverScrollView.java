/*
 * Vertical NestedScrollView with a bounce effect at both ends that reports ordinary scrolling and
 * overscroll to a ParallaxListener. Each constructor attaches the bounce decorator. Its update
 * listener passes the overscroll offset on, and its state listener maps two state codes to
 * overScrollUp and overScrollDown. A handler message with code 1 is queued 300 ms after
 * bounce-back and pushed back by each further update while it is still queued; detaching removes
 * it and drops the handler.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class ParallaxOverScrollView extends NestedScrollView {

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private ParallaxListener mListener;

    public ParallaxOverScrollView(Context context) {
        super(context);
        initOverscrollListView();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverscrollListView();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOverscrollListView();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mListener != null) {
            // Despite the interface's parameter names, the listener gets the change and the new
            // top. Scrolling from 100 to 130 reports (30, 130).
            mListener.onScrollChanged(t - oldt, t);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            // Every use of the handler checks for null, so clearing it here stops later overscroll
            // events from queuing messages.
            mHandler.removeMessages(1);
            mHandler = null;
        }

        super.onDetachedFromWindow();
    }

    public void setListener(ParallaxListener listener) {
        mListener = listener;
    }

    private void initOverscrollListView() {
        IOverScrollDecor decor = new VerticalOverScrollBounceEffectDecorator(new IOverScrollDecoratorAdapter() {
            @Override public android.view.View getView() { return ParallaxOverScrollView.this; }
            // Overscroll at the top starts only once the content cannot scroll further up, and at
            // the bottom only once it cannot scroll further down.
            @Override public boolean isInAbsoluteStart() { return !canScrollVertically(-1); }
            @Override public boolean isInAbsoluteEnd() { return !canScrollVertically(1); }
        });
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {

            @Override
            public void onOverScrollUpdate(IOverScrollDecor overScrollDecor, int state, float offset) {
                // Only a message that is already queued gets pushed back by another 300 ms;
                // updates never queue a fresh one.
                if (mHandler != null && mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1, 300);
                }

                if (mListener != null) {
                    mListener.onOverScrollUpdate(offset);
                }
            }
        });

        decor.setOverScrollStateListener((overScrollDecor, oldState, newState) -> {
            // The served decor reports the finger's release as the bounce-back state.
            if (newState == IOverScrollState.STATE_BOUNCE_BACK && mHandler != null) {
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 300);
            }

            // States 4 and 5 are compared as raw codes; every other state reaches neither
            // callback.
            if (newState == 4) {
                if (mListener != null) {
                    mListener.overScrollUp();
                }
            } else if (newState == 5) {
                if (mListener != null) {
                    mListener.overScrollDown();
                }
            }
        });
    }

    public interface ParallaxListener {
        void overScrollUp();
        void overScrollDown();
        void onScrollChanged(int l, int t);
        void onOverScrollUpdate(float overScrollDelta);
    }

}
