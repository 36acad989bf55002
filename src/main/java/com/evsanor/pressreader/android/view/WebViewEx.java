/*
 * A WebView that, when set transparent and not scrolled, renders its page into an offscreen
 * bitmap. It then draws that bitmap back through a vertical alpha gradient, so the top is slightly
 * see-through; otherwise it draws normally. Both bitmaps are reused across frames and recreated
 * only when the canvas size changes. Every touch also asks ancestors not to intercept the gesture.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WebViewEx extends WebView {

    private boolean mTransparent;

    private Bitmap mBitmap;
    private Bitmap mBitmapOriginal;

    private Paint paint = new Paint();

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    public void setTransparent(boolean transparent) {
        mTransparent = transparent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asks parents not to intercept, so scrolling containers leave the gesture to the web
        // content.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fade path needs a non-empty canvas at scroll origin. Scrolling away drops the
        // original bitmap, so it is allocated again when the view returns to the origin.
        if (mTransparent && canvas.getWidth() > 0 && canvas.getHeight() > 0 && getScrollX() == 0 && getScrollY() == 0) {
            mBitmapOriginal = createBitmap(mBitmapOriginal, canvas);
            mBitmap = createBitmap(mBitmap, canvas);

            Canvas original = new Canvas(mBitmapOriginal);
            super.onDraw(original);

            Bitmap result = doTransparent(mBitmapOriginal, mBitmap);
            canvas.drawBitmap(result, 0, 0, null);
        } else {
            mBitmapOriginal = null;
            super.onDraw(canvas);
        }
    }

    /**
     * Reuses the bitmap when it is not recycled and matches the canvas size. Otherwise it
     * allocates a new ARGB_8888 one.
     */
    private static Bitmap createBitmap(Bitmap bitmap, Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != canvas.getWidth() || bitmap.getHeight() != canvas.getHeight()) {
            bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        }

        return bitmap;
    }

    /**
     * DST_IN keeps the page pixels of shader[0] scaled by the gradient's alpha, which runs from F5
     * at the top to FF at the bottom. Top rows are therefore slightly transparent and the bottom
     * row is opaque.
     */
    public Bitmap doTransparent(final Bitmap source, Bitmap result) {
        // Clears the reused bitmap so the previous frame cannot show through the partly
        // transparent result.
        result.eraseColor(0);

        Shader[] shader = new Shader[2];

        shader[0] = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader[1] = new LinearGradient(0, 0, 0, source.getHeight(),
                                       Color.parseColor("#F5FFFFFF"),
                                       Color.parseColor("#FFFFFFFF"),
                                       Shader.TileMode.CLAMP);

        Shader shader2 = new ComposeShader(shader[0], shader[1], PorterDuff.Mode.DST_IN);

        // The shared paint gets a new shader each frame.
        paint.setShader(shader2);

        Canvas canvas = new Canvas(result);
        canvas.drawPaint(paint);

        return result;
    }
}
