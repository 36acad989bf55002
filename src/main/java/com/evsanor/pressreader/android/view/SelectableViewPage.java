/*
 * An image view for a page thumbnail that draws a checked or unchecked circle icon in a bottom
 * corner and resizes its own layout params to fit the bitmap it is given. Both icons are resolved
 * from theme attributes once, in the constructor. setChecked and setPageNumber only store state
 * and do not invalidate, so the icon changes on the next draw.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.ui.ContextUtilsKt;

public class SelectableViewPage extends AppCompatImageView {

    private Drawable mUnchecked;
    private Drawable mChecked;

    private boolean mIsChecked;

    private boolean mIsLeftPage;

    public SelectableViewPage(Context context) {
        super(context);

        int unchecked_id = ContextUtilsKt.resolveAttributeResourceId(context, R.attr.icUnchecked, R.drawable.circle_transparent);
        int checked_id = ContextUtilsKt.resolveAttributeResourceId(context, R.attr.icChecked, R.drawable.circle_checked_green);

        mUnchecked = ContextCompat.getDrawable(context, unchecked_id);
        mChecked = ContextCompat.getDrawable(context, checked_id);

        if (ServiceLocator.getInstance().getUserSettings().isEinkMode()) {
            setBackgroundResource(R.drawable.imagepreview_bg_eink);
        } else {
            setBackgroundResource(R.color.white);
        }
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public void setPageNumber(int position) {
        // Position 0 and odd positions count as left pages: 0, 1 and 3 are left, 2 and 4 are
        // right.
        mIsLeftPage = (position == 0 || position % 2 == 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int canvasHeight = canvas.getHeight();

        // Left pages place the icon near the bottom-left corner and right pages near the
        // bottom-right; in both, the icon's top sits getDimensionSize(30) above the canvas bottom.
        int left = mIsLeftPage
                ? GlobalConfiguration.getDimensionSize(10)
                : canvas.getWidth() - GlobalConfiguration.getDimensionSize(34);

        int top = canvasHeight - GlobalConfiguration.getDimensionSize(30);

        Drawable res = getDrawableIcon();
        res.setBounds(left, top, left + GlobalConfiguration.getDimensionSize(24), top + GlobalConfiguration.getDimensionSize(24));
        res.draw(canvas);
    }

    private Drawable getDrawableIcon() {
        return mIsChecked ? mChecked : mUnchecked;
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        // The drawable must be a BitmapDrawable, and layout params must already be set because
        // l.height is read as the target height. The scaled bitmap only decides the new layout
        // size; the drawable passed in is set unchanged. Example: a 600x900 bitmap with l.height
        // 300 gives ratio 1/3 and a 200x300 layout. A landscape bitmap wider than
        // getDimensionSize(250) is halved instead. A null drawable or bitmap changes nothing.
        if (null != drawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (null == bitmap)
                return;

            ViewGroup.LayoutParams l = getLayoutParams();
            int maxHeight = l.height;

            if (bitmap.getHeight() > bitmap.getWidth()) {
                float ratio = maxHeight * 1.0f / bitmap.getHeight();
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), maxHeight, false);
            } else if (bitmap.getWidth() > GlobalConfiguration.getDimensionSize(250)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
            }

            l.width = bitmap.getWidth();
            l.height = bitmap.getHeight();

            setLayoutParams(l);

            super.setImageDrawable(drawable);
        }
    }
}
