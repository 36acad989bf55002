/*
 * Shows an issue thumbnail loaded with Glide. buildItem sets the view's layout size in pixels and
 * stores the params. It then clears the current image and any pending Glide request, and starts
 * the request built by the params, top-cropped into this view. cleanup undoes a binding: it
 * cancels the Glide request, clears the view tag through ImageLoaderManager and drops the bitmap.
 * setViewImageBitmap lets other loaders push a bitmap in directly.
 */
package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.pressreader.android.core.graphics.ImageLoaderManager;
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailParams;
import com.evsanor.pressreader.android.core.graphics.NewspapersThumbnailParams;
import com.evsanor.pressreader.android.core.graphics.glide.transformation.TopCropTransformation;
import com.evsanor.pressreader.android.view.ViewBitmapInterface;

import timber.log.Timber;

public class NewspaperThumbnailView extends AppCompatImageView implements ViewBitmapInterface {

    /**
     * Params of the current binding; loadImage() reads them to build the request.
     */
    protected NewspapersThumbnailParams mParams;

    protected boolean mDrawTitle = true;

    protected int mImageWidth;
    protected int mImageHeight;

    public NewspaperThumbnailView(Context context) {
        super(context);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setImageBitmapInternal(Bitmap bitmap)
    {
        setImageBitmap(bitmap);
    }


    @Override
    public void setViewImageBitmap(Bitmap newBitmap)
    {
        setImageBitmapInternal(newBitmap);
    }

    /**
     * If Glide.with throws IllegalArgumentException, the exception is only logged. The tag and
     * bitmap below are still cleared.
     */
    public void cleanup()
    {
        try {
            Glide.with(this).clear(this);
        } catch (IllegalArgumentException e) {
            Timber.e(e);
        }

        ImageLoaderManager.setViewTag(this, null);

        setImageBitmap(null);
    }

    private void loadImage() {
        // clear drawables
        setImageBitmapInternal(null);

        loadImage(mParams);
    }

    private void loadImage(NewspapersThumbnailParams params) {
        // Cancels any request still bound to this view before starting the new one, so an older
        // load cannot land on top of the new image.
        Glide.with(this).clear(this);

        // The params decide the request. A null request leaves the view empty, because loadImage()
        // already cleared the bitmap.
        RequestBuilder<Bitmap> request = params.createRequest(this);
        if (request != null) {
            request.apply(RequestOptions.bitmapTransform(new TopCropTransformation()))
                    .into(this);
        }
    }

    private void buildItemInternal(int imageWidth, int imageHeight, NewspapersThumbnailParams params) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;

        // Params are null before the view has been given any. In that case new ones are created;
        // otherwise the existing ones are edited in place.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null)
        {
            setLayoutParams(new ViewGroup.LayoutParams(mImageWidth, mImageHeight));
        }
        else
        {
            lp.width = mImageWidth;
            lp.height = mImageHeight;
        }

        mParams = params;

        loadImage();

        invalidate();
    }

    /**
     * Public entry point: binds issue-thumbnail params at the given pixel size and starts loading
     * immediately.
     */
    public void buildItem(int imageWidth, int imageHeight, LoadIssueThumbnailParams params)
    {
        buildItemInternal(imageWidth, imageHeight, params);
    }
}
