/*
 * Sends taps on URL links in a TextView to a listener supplied by the caller, instead of letting
 * the link open by itself. On finger-up, onTouchEvent turns the touch point into a character
 * offset. If a URLSpan covers that offset, the span's URL goes to the listener set through
 * getInstance; every other event falls through to LinkMovementMethod.
 */
package com.evsanor.pressreader.android.utils.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomLinkMovementMethod extends LinkMovementMethod {


    private OnLinkClickedListener mListener;

    public interface OnLinkClickedListener {
        public void onLinkClicked(String url);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates are relative to the view, so padding is removed and scroll is
            // added to reach layout coordinates. For example, a tap at x=50 with 16px left padding
            // and no scroll maps to x=34.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            if (link.length != 0) {
                String url = link[0].getURL();
                if(mListener != null) {
                    mListener.onLinkClicked(url);
                }
                // Returning true consumes the tap even when no listener is set, so the superclass
                // never opens the link itself.
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Each call builds a new instance because each one carries its own listener; a null listener
     * makes link taps do nothing.
     */
    public static MovementMethod getInstance(OnLinkClickedListener listener) {
        CustomLinkMovementMethod movementMethod = new CustomLinkMovementMethod();
        movementMethod.mListener = listener;
        return movementMethod;
    }
}
