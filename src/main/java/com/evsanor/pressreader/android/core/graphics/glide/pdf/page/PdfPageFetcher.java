/*
 * A Glide DataFetcher that renders a whole PDF page to a PNG stream. It draws the page at its
 * preview size, falling back to the page rectangle, onto a background in the issue's color. It
 * then scales the result to one pixel more than the target in each direction and crops from the
 * top-left to the target size. The model's flags decide how the target is derived. The
 * proportional flag scales both sides by the larger factor. The width-only flag follows the width
 * and caps the height at the requested height. With neither flag set, the requested size is used
 * as is.
 */
package com.evsanor.pressreader.android.core.graphics.glide.pdf.page;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import ep.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class PdfPageFetcher implements DataFetcher<InputStream> {

    private final PdfPageLoaderModel mData;
    private final int mWidth;
    private final int mHeight;

    public PdfPageFetcher(PdfPageLoaderModel model, int width, int height) {
        mData = model;

        // A width of 0 or less means no size was requested, so the page rectangle is used and the
        // passed height is ignored.
        if (width > 0) {
            mWidth = width;
            mHeight = height;
        } else {
            mWidth = model.mPage.mRect.width;
            mHeight = model.mPage.mRect.height;
        }
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        int desiredWidth = mWidth;
        int desiredHeight = mHeight;

        Page page = mData.mPage;

        int width;
        int height;
        float scaleWidth;
        float scaleHeight;

        // A zero preview dimension falls back to the page rect for that side only.
        if (page.mItem != null) {
            width = page.mItem.getPreviewWidth() != 0 ? page.mItem.getPreviewWidth() : page.mRect.width;
            height = page.mItem.getPreviewHeight() != 0 ? page.mItem.getPreviewHeight() : page.mRect.height;
            scaleWidth = desiredWidth * 1f / width;
            scaleHeight = desiredHeight * 1f / height;
        } else {
            width = desiredWidth;
            height = desiredHeight;
            scaleWidth = 1;
            scaleHeight = 1;
        }

        // expected size of bitmap to apply 1 pixel margin
        int expectedWidth = desiredWidth + 1;
        int expectedHeight = desiredHeight + 1;

        // scale both sides by the larger factor to keep proportions
        if (mData.mIsScaledProportinally) {
            // Using the larger factor makes the result cover the target in both directions.
            // Example: preview 600x800 and target 300x300 give factors 0.5 and 0.375, so k is 0.5,
            // the desired size is 300x400 and the expected size is 301x401.
            float k = Math.max(scaleWidth, scaleHeight);
            expectedWidth = (int) (width * k + 1);
            desiredWidth = (int) (width * k);
            expectedHeight = (int) (height * k + 1);
            desiredHeight = (int) (height * k);
        }
        if (mData.mIsScaledByWidthOnly) {
            expectedHeight = (int) (height * scaleWidth + 1);
            // Example: preview 600x800 with target 300x300 gives scaleWidth 0.5. The height
            // becomes 400, capped to 300, while expectedHeight is 401, so the crop keeps the top
            // 300 rows.
            desiredHeight = Math.min((int) (height * scaleWidth), mHeight);
        }

        PdfDocument document = mData.mPdfDocumentController.getDocument(page.mNumber);
        MyLibraryItem item = mData.mPdfDocumentController.getMyLibraryItem();
        int themeColor = Color.WHITE;
        // A stored color of 0 or less keeps white. A positive value is treated as 24-bit RGB, and
        // adding 0xFF000000 gives it full alpha.
        if (item != null && item.getBackgroundColor() > 0) {
            themeColor = item.getBackgroundColor() + 0xFF000000; // add opaque alpha channel
        }
        // The page is rendered at scale 1 into a bitmap of the preview size, and resizing happens
        // afterwards with filtering.
        Bitmap temp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        if (document != null && document.renderPageToBitmapWithBackground(temp, page.mNumber, 1, 1, themeColor)) {
            Bitmap result = Bitmap.createScaledBitmap(temp, expectedWidth, expectedHeight, true);
            // Because the scaled bitmap is one pixel larger than desired, the crop always fits
            // inside it.
            result = Bitmap.createBitmap(result, 0, 0, desiredWidth, desiredHeight);
            callback.onDataReady(convertToByteStream(result));
        } else {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }
    }


    @Override
    public void cleanup() {
    }

    /**
     * Cancel does nothing, so a render that has started always runs to the end.
     */
    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    private InputStream convertToByteStream(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return new ByteArrayInputStream(bos.toByteArray());
    }
}
