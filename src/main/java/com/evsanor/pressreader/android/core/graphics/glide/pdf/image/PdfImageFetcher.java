/*
 * A Glide DataFetcher that produces one article image as a PNG stream from the local PDF. It
 * renders the image's page rectangle, inset by the model's shift on every side, into an RGB_565
 * bitmap of the size fixed in the constructor. If the document is absent or rendering fails, it
 * decodes a cached image file instead. Failure is reported only when both sources yield no bitmap.
 * All work runs synchronously inside loadData.
 */
package com.evsanor.pressreader.android.core.graphics.glide.pdf.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.utils.ArticleImageUtils;

import ep.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import timber.log.Timber;

class PdfImageFetcher implements DataFetcher<InputStream> {

    private final PdfImageLoaderModel mData;
    private final int mWidth;
    private final int mHeight;
    private boolean mCanceled;

    public PdfImageFetcher(PdfImageLoaderModel model, int width, int maxHeight) {
        mData = model;

        // Example: a 200x300 rect with width 100 and maxHeight 1000 gives height min(1000,
        // 300*100/200) = 150. Multiplication happens before the integer division, so precision is
        // lost only at the end. A width of 0 or less uses twice the rect size.
        if (width > 0) {
            mWidth = width;
            // applied requested height to limit final image size
            mHeight = Math.min(maxHeight, model.getImage().getRect().height * width / model.getImage().getRect().width);
        } else {
            mWidth = model.getImage().getRect().width * 2;
            mHeight = model.getImage().getRect().height * 2;
        }
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        int scaleWidth = mWidth;
        int shift = mData.getShift();
        Image image = mData.getImage();
        // The scale maps the inset width to the output width. Example: output width 100, rect
        // width 204, shift 2 gives 100/200 = 0.5.
        float scale = scaleWidth * 1f / (image.getRect().width - 2 * shift);

        Bitmap result = Bitmap.createBitmap(scaleWidth, mHeight, Bitmap.Config.RGB_565);

        Page page = image.getArticle().getPage();
        PdfDocument document = mData.getPdfDocumentController().getDocument(page.getNumber());
        boolean readFromPdf = false;
        if (document != null) {
            // The x and y offsets are the inset origin converted to output pixels and clamped at
            // zero. The slice size is passed in page units and scaled by the renderer on both
            // axes.
            readFromPdf = document.renderPageSliceToBitmap(
                    result,
                    page.getNumber(),
                    Math.max(0, (int) ((image.getRect().x + shift) * scale)),
                    Math.max(0, (int) ((image.getRect().y + shift) * scale)),
                    image.getRect().width - 2 * shift,
                    image.getRect().height - 2 * shift,
                    scale, scale);
        }

        if (!readFromPdf) {
            try {
                // The cache file is keyed by the scale as a whole percentage. For example, 0.5
                // becomes 50 and 0.333 becomes 33.
                File temp = ArticleImageUtils.createCachedImageFile(null, mData.getImage(), (int) (scale * 100));
                if (temp != null && temp.exists()) {
                    result = BitmapFactory.decodeFile(temp.getAbsolutePath());
                    // decodeFile can return null, in which case the load is reported as failed.
                    readFromPdf = result != null;
                } else {
                    Timber.e("Loading image from cache failed");
                }
            } catch (Throwable e) {
                Timber.e(e);
            }
        }

        // readFromPdf ends up true either when rendering succeeds or when the cached decode
        // produces a bitmap.
        if (readFromPdf) {
            callback.onDataReady(convertToByteStream(result));
        } else {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }
    }

    private InputStream convertToByteStream(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG ignores the quality argument and is lossless. The whole encoded image is held in
        // memory before being wrapped as a stream.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return new ByteArrayInputStream(bos.toByteArray());
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
        mCanceled = true;
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // LOCAL tells Glide the data was produced on the device, not fetched remotely.
        return DataSource.LOCAL;
    }
}
