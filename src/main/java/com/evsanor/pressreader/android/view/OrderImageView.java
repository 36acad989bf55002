/*
 * An image view that stays invisible until a picture is set, then reveals an optional title view
 * kept at its own left edge and width. Setting an image through setImageResource or setImageBitmap
 * makes the view visible and notifies the listener at once. After a 100 ms delay it re-requests
 * layout, shows the title and notifies the listener again. The title view must be handed to init
 * before the image arrives. A placeholder from createEmptyImage is remembered so that isEmptyImage
 * can tell it apart from real content. In MATRIX scale mode, setFrame scales the drawable to the
 * view's width.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.navigation.NavigationController;

public class OrderImageView extends AppCompatImageView {

    private View mOrderImageTitleLayout;
    private View mOrderHotZoneLogo;
    private Listener mListener;

    /**
     * Placeholder bitmap last made by createEmptyImage; isEmptyImage compares against it by
     * identity.
     */
    private Bitmap mDummyImage;

    public OrderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setVisibility(View.INVISIBLE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrderImageView);
        if (a.getBoolean(R.styleable.OrderImageView_showPlaceholder, false)) {
            // Calls the superclass directly, so the placeholder neither makes the view visible nor
            // triggers onImageSet.
            super.setImageBitmap(createEmptyImage(200, 200));
        }
        a.recycle();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared so that a delayed step still pending from onImageSet does not notify a listener
        // after detachment.
        mListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageResource(int resId) {
        setVisibility(View.VISIBLE);
        super.setImageResource(resId);
        onImageSet();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setVisibility(View.VISIBLE);
        super.setImageBitmap(bm);
        onImageSet();
    }

    private void onImageSet() {
        if (mListener != null) {
            mListener.onSetImageBitmap(OrderImageView.this);
        }
        // The delayed step returns early if the activity is finishing. Otherwise it re-requests
        // layout so onLayout can size the title, then shows the title and notifies the listener a
        // second time.
        postDelayed(() -> {
            if (NavigationController.getActivity(getContext()).isFinishing()) {
                return;
            }

            requestLayout();

            if (mOrderImageTitleLayout != null) {
                mOrderImageTitleLayout.setVisibility(VISIBLE);
            }

            if (mListener != null) {
                mListener.onSetImageBitmap(OrderImageView.this);
            }
        }, 100);
    }

    /**
     * Hides the title until the next image is set. Calling this after an image has already been
     * set leaves the title hidden until another image arrives.
     */
    public void init(View orderImageTitleLayoutView) {
        mOrderImageTitleLayout = orderImageTitleLayoutView;
        if (mOrderImageTitleLayout != null) {
            mOrderImageTitleLayout.setVisibility(View.INVISIBLE);
        }
    }

    private Bitmap createEmptyImage(int width, int height) {
        mDummyImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mDummyImage);
        int dummyColor = ContextCompat.getColor(getContext(), R.color.colorOverlays);
        // The background takes the same colour, so any area the placeholder does not cover matches
        // it.
        setBackgroundColor(dummyColor);
        canvas.drawColor(dummyColor);

        return mDummyImage;
    }

    public void setEmptyImage(int width, int height) {
        setImageBitmap(createEmptyImage(width, height));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs only when the bounds really changed and the width is positive. The title view's
        // left margin and width are copied from this view so it spans exactly the image. Its
        // layout params must be RelativeLayout.LayoutParams, or the casts throw.
        if (changed) {
            int widthToApply = right - left;
            if (widthToApply > 0) {
                if (mOrderImageTitleLayout != null) {
                    ((RelativeLayout.LayoutParams) mOrderImageTitleLayout.getLayoutParams()).leftMargin = left;
                    ((RelativeLayout.LayoutParams) mOrderImageTitleLayout.getLayoutParams()).width = widthToApply;
                    mOrderImageTitleLayout.requestLayout();
                }

                if (mOrderHotZoneLogo != null) {
                    ((RelativeLayout.LayoutParams) mOrderHotZoneLogo.getLayoutParams()).leftMargin = left;
                    ((RelativeLayout.LayoutParams) mOrderHotZoneLogo.getLayoutParams()).width = widthToApply;
                    mOrderHotZoneLogo.requestLayout();
                }
            }
        }
    }

    /**
     * Returns true when there is no drawable, when a BitmapDrawable holds a null bitmap, or when
     * the bitmap is the placeholder itself. Any drawable that is not a BitmapDrawable counts as
     * content.
     */
    public boolean isEmptyImage() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return true;
        }
        if (getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) getDrawable();
            if (bd.getBitmap() == null) {
                return true;
            }
            return mDummyImage != null && bd.getBitmap() == mDummyImage;
        }
        return false;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getScaleType() == ImageView.ScaleType.MATRIX && getDrawable() != null) {
            final int dw = this.getDrawable().getIntrinsicWidth();

            if (dw > 0) {
                Matrix matrix = getImageMatrix();
                // Scales uniformly from the top-left corner so the drawable's width fills the
                // frame. A 1080-wide drawable in a 540-wide frame gets a factor of 0.5, and its
                // height shrinks by the same factor.
                float scaleFactor = (r - l) / (float) dw;
                matrix.setScale(scaleFactor, scaleFactor, 0, 0);
                setImageMatrix(matrix);
            }
        }

        return super.setFrame(l, t, r, b);
    }

    public interface Listener {

        void onSetImageBitmap(OrderImageView sender);
    }

}
