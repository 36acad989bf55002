/*
 * Paints a logo centred on the canvas while keeping the logo's aspect ratio. The logo's width
 * comes from an explicit width, else an explicit scale, else half the canvas width. All instances
 * draw one faint shared static logo until setAlpha is called, which gives that instance its own
 * copy so alpha changes stay local.
 */
package com.evsanor.pressreader.android.onboarding;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.di.ServiceLocator;

public class LogoLoaderDrawable extends Drawable {
    /**
     * Loaded once in the static initializer from the ServiceLocator context, so that context must
     * be available before the class is first used; mutate keeps the alpha of 25 away from other
     * users of the same resource.
     */
    private static final Drawable sDrawableLogoLoader;

    private float mExplicitScale = 0;
    private int mExplicitWidth = 0;
    private Drawable mExplicitImage;

    static {
        sDrawableLogoLoader = ServiceLocator.getInstance().getContext().getResources().getDrawable(R.drawable.logotype_stack_transparent).mutate();
        sDrawableLogoLoader.setAlpha(25);
    }

    @Override
    public void draw(Canvas canvas) {
        // Use explicitly set image if it exists
        // otherwise use default app logo
        Drawable d = mExplicitImage != null ? mExplicitImage : sDrawableLogoLoader;
        int w = getImageWidth(canvas);
        // Height follows the source aspect ratio: a 200x100 logo drawn 500 wide gets h = 100 * 500
        // / 200 = 250.
        int h = (int) (d.getIntrinsicHeight() * w * 1.0f / d.getIntrinsicWidth());
        Rect bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        // Centres the box: on a 1000x800 canvas with w 500 and h 250, the bounds become left 250,
        // right 750, top 275, bottom 525.
        bounds.left = (canvas.getWidth() - w) / 2;
        bounds.right = bounds.left + w;
        bounds.top = (canvas.getHeight() - h) / 2;
        bounds.bottom = bounds.top + h;
        d.setBounds(bounds);
        d.draw(canvas);
    }


    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int i) {
        // A fresh mutated copy built from the constant state, so this alpha does not touch the
        // shared static drawable that other instances draw.
        if (mExplicitImage == null) {
            // set alpha to mutate default drawable
            mExplicitImage = sDrawableLogoLoader.getConstantState().newDrawable().mutate();
        }
        mExplicitImage.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setExplicitScale(float pScale) {
        mExplicitScale = pScale;
    }

    public void setExplicitWidth(int pWidth) {
        mExplicitWidth = pWidth;
    }
    /**
     * An explicit width wins over scale. A scale of 0 means unset and falls back to 2, so a 1000
     * px canvas gives 500, while a scale of 4 gives 250.
     */
    private int getImageWidth(Canvas pCanvas) {
        // if explicitely set width - use it
        if (mExplicitWidth != 0) {
            return mExplicitWidth;
        }
        // if explicitely set scale - use it
        float scale = mExplicitScale == 0 ? 2 : mExplicitScale;
        // otherwise half of canvas width
        return (int) (pCanvas.getWidth() / scale);
    }

}
