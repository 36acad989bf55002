/*
 * Builds the thumbnail of one issue page and hands it to the bound ImageView. The view is bound
 * with the page number as its tag and its image is cleared first. On run, the task reuses a cached
 * thumbnail file if one exists. Otherwise it renders the page through PageBitmapLoader from the
 * given PdfDocument or, without one, from the item's pages zip. A null result leaves the view
 * untouched, because setBitmap ignores null.
 */
package com.evsanor.pressreader.android.core.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.evsanor.pressreader.android.core.layout.IssueLayout;
import com.evsanor.pressreader.android.core.layout.LayoutRect;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import timber.log.Timber;

public class LoadPageThumbnailTask extends ImageLoaderTask {

    private final MyLibraryItem mItem;
    private final Integer mPage;
    private final PdfDocument mPdfDocument;
    private final int mThumbnailWidth;

    public LoadPageThumbnailTask(PdfDocument pdfDoc, ImageView imageView, MyLibraryItem item, int page, int thumbWidth) {
        super("LoadPageThumbnailTask");
        mViewHolder.set(imageView, page, true);
        mPage = page;
        mItem = item;
        mThumbnailWidth = thumbWidth;
        mPdfDocument = pdfDoc;
    }

    /**
     * With a PdfDocument only the first cache variant is used; without one, the second variant is
     * tried when the first file is missing.
     */
    private File getCacheFile() {
        File f = mItem.getCacheThumbnailToc(true, mPage, 0, 0);
        if (mPdfDocument != null) {
            return f;
        }
        return !f.exists() ? mItem.getCacheThumbnailToc(false, mPage, 0, 0) : f;
    }

    @Override
    public void run() {
        Bitmap bitmap = getThumbnailBitmap();
        mViewHolder.setBitmap(bitmap);
    }

    private Bitmap getThumbnailBitmap() {
        IssueLayout layout = mItem.getLayout();
        if (layout == null && mItem != null) {
            layout = IssueLayout.load(mItem);
        }
        if (layout == null) {
            return null;
        }
        File cacheFile = getCacheFile();
        if (cacheFile.exists()) {
            return BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
        }
        if (layout.getPage(mPage) == null) {
            return null;
        }
        LayoutRect pageRect = layout.getPage(mPage).getRect();
        // Keeps the page's aspect ratio using integer division, so width 200 on a 1000 by 1500
        // page gives height 300.
        int height = mThumbnailWidth * pageRect.height / pageRect.width;

        PageBitmapLoader.ThumbnailParams params = new PageBitmapLoader.ThumbnailParams();
        params.load = true;
        params.pdfDocument = mPdfDocument;
        ZipFile pagesZipFile = null;
        Bitmap bitmap = null;
        // Any failure, including opening the zip, yields null. The zip, when opened, is closed in
        // finally whatever happens.
        try {
            // Pages are read from the zip archive only when no PDF document is given
            if (params.pdfDocument == null) {
                pagesZipFile = new ZipFile(mItem.getPagesFile());
            }
            bitmap = PageBitmapLoader.loadThumbnailBitmap(cacheFile, mItem, mPage, pagesZipFile, mThumbnailWidth, height, params);
        } catch (Throwable t) {
            Timber.e(t);
            bitmap = null;
        } finally {
            if (pagesZipFile != null) {
                try {
                    pagesZipFile.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        }
        return bitmap;
    }
}
