/*
 * Gives a PopupWindow a themed background and makes dismiss log failures instead of throwing them.
 * Using reflection on two private PopupWindow fields, it replaces the window's scroll-changed
 * listener with a wrapper. The wrapper runs the original listener only while the anchor's weak
 * reference still holds a view. The static block looks the fields up once; if either stays null,
 * no wrapping happens and the window keeps its own listener.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.di.ServiceLocator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * PopupWindow that swallows exceptions on dismiss and skips the scroll-changed
 * handling once the anchor view is gone.
 */
public class PopupWindowEx extends PopupWindow {

    private static Field fieldAnchor;
    private static Field fieldListener;

    static {
        // Any failure here is swallowed and leaves a field null or inaccessible;
        // wrapOnScrollChangedListener checks for null and catches whatever else goes wrong.
        try {
            try {
                fieldAnchor = PopupWindow.class.getDeclaredField("mAnchor");
                fieldAnchor.setAccessible(true);
            } catch (Exception ignored) {
            }
            try {
                fieldListener = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                fieldListener.setAccessible(true);
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable e) {
        }
    }

    public PopupWindowEx(Context context) {
        super(context);
        this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.colorOverlays)));
        wrapOnScrollChangedListener(this);
    }

    public PopupWindowEx(View contentView, int width, int height, boolean focusable) {
        this(contentView.getContext());
        this.setContentView(contentView);
        this.setWidth(width);
        this.setHeight(height);
        this.setFocusable(focusable);
        wrapOnScrollChangedListener(this);
    }

    /**
     * Public and static, so it can wrap any PopupWindow, not only this subclass. The current
     * listener is read once, when this method runs, and the wrapper keeps that object.
     */
    public static void wrapOnScrollChangedListener(final PopupWindow window) {
        try {
            if ((fieldAnchor != null) && (fieldListener != null)) {
                final ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener) fieldListener.get(window);
                fieldListener.set(window, (ViewTreeObserver.OnScrollChangedListener) () -> {
                    try {
                        WeakReference<View> anchorObject = (WeakReference<View>) fieldAnchor.get(window);
                        if ((anchorObject == null) || (anchorObject.get() == null)) //anchor view was garbage-collected
                            return;
                        originalListener.onScrollChanged(); // Execute the original code
                    } catch (Throwable ex) {
                        // Errors from the original listener are logged only in debuggable builds
                        // and dropped otherwise.
                        if ((ServiceLocator.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            Timber.e(ex);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Timber.tag("PopupWindowEx").e(e, "Exception while installing workaround OnScrollChangedListener");
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable th) {
            Timber.e(th);
        }
    }
}
