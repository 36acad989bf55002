/*
 * Turns raw touch events into pinch, swipe, single-tap and double-tap callbacks through empty hook
 * methods meant to be overridden. onTouch first passes each event to a two-finger distance
 * tracker. Only when the tracker does not report a pinch does the event go to a GestureDetector
 * that reports taps and horizontal flings. onTouch returns false, so the view's own onTouchEvent
 * still runs.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import timber.log.Timber;

public class OnMultiTouchListener implements View.OnTouchListener {

    private final GestureDetector mGestureDetector;
    private final GestureScaleListener mGestureScaleDetector;

    public OnMultiTouchListener() {
        mGestureDetector = new GestureDetector(new GestureFlingListener());
        mGestureScaleDetector = new GestureScaleListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An event that completes a pinch is not passed to the GestureDetector, so it never sees
        // that move.
        if (!mGestureScaleDetector.onTouch(event))
            mGestureDetector.onTouchEvent(event);

        return false;
    }

    public void onScale() {
        // do nothing
    }

    public void onSwipeLeft() {
        // do nothing
    }

    public void onSwipeRight() {
        // do nothing
    }

    public void onSingleTap(MotionEvent e) {
        // do nothing
    }

    public void onDoubleTap() {
        // do nothing
    }

    private final class GestureScaleListener {

        /**
         * The change in finger spacing, in pixels, needed to count as a pinch.
         */
        private static final int SCALE_THRESHOLD = 100;

        private int mTouchPointerCount;
        /**
         * The finger spacing when the second pointer went down, or -1 when nothing is being
         * tracked.
         */
        private int mInitialDistance;
        /**
         * Set while two-finger tracking is armed and cleared once a pinch fires or the last finger
         * lifts.
         */
        private boolean mIsFlingInProgress;

        public boolean onTouch(MotionEvent event) {
            mTouchPointerCount = event.getPointerCount();

            // The masked action equals ACTION_POINTER_DOWN whichever pointer index goes down, so
            // a second finger starts a pinch here.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                if (mTouchPointerCount > 1) {
                    mIsFlingInProgress = true;
                    // The spacing at the moment the second finger lands is the baseline that later
                    // moves are compared with.
                    mInitialDistance = getDistance(event);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                resetScale();

            } else if (event.getAction() == MotionEvent.ACTION_MOVE &&
                    mIsFlingInProgress && mTouchPointerCount > 1 &&
                    mInitialDistance != -1) {

                int distance = getDistance(event);
                // Both spreading and pinching count, for example a baseline of 300 and a spacing
                // now of 420 give 120, which passes the threshold.
                int scale = Math.abs(mInitialDistance - distance);

                if (scale > SCALE_THRESHOLD) {
                    // Resetting first means one gesture fires onScale only once until another
                    // finger goes down.
                    resetScale();
                    onScale();
                    return true;
                }
            }

            return false;
        }

        private void resetScale() {
            mIsFlingInProgress = false;
            mInitialDistance = -1;
        }

        private int getDistance(MotionEvent event) {
            // Only pointers 0 and 1 are measured, so any third finger is ignored.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (int) Math.sqrt(x * x + y * y);
        }

    }

    private final class GestureFlingListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Both limits are compared against pixels and pixels per second from the fling.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onSingleTap(e);
            // The superclass returns false, so the tap does not claim the event.
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Any exception while reading the two events is logged and the fling is ignored.
            try {
                float distanceY = e2.getY() - e1.getY();
                float distanceX = e2.getX() - e1.getX();

                // The swipe must be mostly horizontal and pass both limits, for example dx 150, dy
                // 40 and vx 800 qualify.
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    // A positive distanceX, meaning the finger moved right, calls onSwipeLeft.
                    if (distanceX > 0) {
                        onSwipeLeft();
                    } else {
                        onSwipeRight();
                    }
                }
            } catch (Exception exception) {
                Timber.e(exception);
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The qualifier is required because this class's own onDoubleTap hides the outer
            // method's name.
            OnMultiTouchListener.this.onDoubleTap();
            return false;
        }
    }
}
