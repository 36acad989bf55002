/*
 * Decodes page images from a zip page archive and builds page thumbnails that are cached on disk
 * as JPEG files. Full pages come from loadPurgeableBitmap as a background image plus an optional
 * foreground overlay. Both public archive loaders go through the private loadBitmap, which
 * decrypts entries whenever the archive yields a password. loadThumbnailBitmap tries the cached
 * file first, then a PdfDocument render with expunges drawn over it, then the archive's page
 * images scaled down, and writes whatever it built back to the cache file. ThumbnailParams carries
 * the decode options and switches for that path, and failures are logged with Timber and show up
 * as null bitmaps rather than exceptions.
 */
package com.evsanor.pressreader.android.core.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.layout.expunges.Expunge;
import com.evsanor.pressreader.android.core.layout.expunges.ExpungeRenderer;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.utils.cipher.BufferedRC4InputStream;
import com.evsanor.pressreader.android.utils.cipher.Util;

import ep.odyssey.PdfDocument;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import timber.log.Timber;

public class PageBitmapLoader {
    /**
     * Buffer size, 64 KiB, for the streams wrapped around zip entries.
     */
    private static final int BUFFER_SIZE = 65536;
    private static final Bitmap.Config PREFFERED_CONFIG_PNG = Bitmap.Config.RGB_565;

    /**
     * Only static helpers, so the private constructor keeps the class from being instantiated.
     */
    private PageBitmapLoader() {
    }

    /**
     * Returns a two-slot array: slot 0 is the background and slot 1 is the foreground overlay or
     * null. Background lookup order is p<i>.jpg, then p<i>.png, then p<i>_bg.jpg, so pageIndex 3
     * tries p3.jpg, p3.png and p3_bg.jpg. Returns null when the file is missing or none of those
     * entries exists. If decoding throws, the array is still returned with whatever slots were
     * already filled.
     */
    public static Bitmap[] loadPurgeableBitmap(File file, int pageIndex) {
        Bitmap[] bitmapArr = new Bitmap[2];
        ZipEntry entry;
        ZipFile zipFile = null;
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            zipFile = new ZipFile(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Mutable bitmaps let callers draw onto the decoded page. The same options object is
            // reused for the foreground, so this carries over to it.
            options.inMutable = true;
            entry = zipFile.getEntry("p" + pageIndex + ".jpg");
            if (entry == null) {
                entry = zipFile.getEntry("p" + pageIndex + ".png");
                if (entry == null) {
                    entry = zipFile.getEntry("p" + pageIndex + "_bg.jpg");
                    if (entry == null) {
                        return null;
                    }
                } else {
                    options.inPreferredConfig = PREFFERED_CONFIG_PNG;
                }
            }
            // The zip file must stay open while loadBitmap reads from it and is only closed in the
            // finally block after both decodes.
            bitmapArr[0] = loadBitmap(zipFile, entry, options);
            entry = zipFile.getEntry("p" + pageIndex + "_fg.png");
            if (entry != null) {
                options.inPreferredConfig = PREFFERED_CONFIG_PNG;
                bitmapArr[1] = loadBitmap(zipFile, entry, options);
            } else {
                bitmapArr[1] = null;
            }
        } catch (Throwable th) {
            Timber.e(th);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable th) {
                    Timber.e(th);
                }
            }
        }
        return bitmapArr;
    }

    /**
     * Decodes one named entry at RGB_565. Returns null if the entry is absent or anything fails,
     * and always closes the archive it opened.
     */
    public static Bitmap loadBitmap(File file, String str) {
        Bitmap bitmap = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            ZipEntry entry = zipFile.getEntry(str);
            if (entry == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = loadBitmap(zipFile, entry, options);
        } catch (Throwable th) {
            Timber.e(th);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable th) {
                    Timber.e(th);
                }
            }
        }
        return bitmap;
    }

    /**
     * Asks Util.retrievePassword for the archive's key. With no key, the entry is decoded while
     * streaming from a buffered entry stream. With a key, it is decrypted through
     * BufferedRC4InputStream and collected into a byte array first. Returns null on any error or
     * undecodable data. The zip file stays owned by the caller.
     */
    private static Bitmap loadBitmap(ZipFile zipFile, ZipEntry entry, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        BufferedInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            byte[] password = Util.retrievePassword(zipFile);
            if (password == null) {
                inputStream = new BufferedInputStream(zipFile.getInputStream(entry), BUFFER_SIZE);
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } else {
                // Encrypted entries are read fully into memory before decoding
                inputStream = new BufferedRC4InputStream(zipFile.getInputStream(entry), BUFFER_SIZE, password);
                byte[] buffer = new byte[8192];
                outputStream = new ByteArrayOutputStream(8192);
                int read;
                // A read of 0 or -1 (end of stream) ends the copy.
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
                // Passing size() keeps decoding to the bytes actually written.
                bitmap = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.size(), options);
            }
        } catch (Throwable th) {
            Timber.e(th);
        } finally {
            // Both streams are closed whichever branch ran, each in its own try so one failing
            // close does not skip the other.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable th) {
                    Timber.e(th);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th) {
                    Timber.e(th);
                }
            }
        }
        return bitmap;
    }

    /**
     * Computes a thumbnail size without decoding anything, filling only outWidth and outHeight.
     * When a requested side is non-positive and a layout exists, the page rect supplies the aspect
     * ratio. For example, a 1000x1500 page with outWidth 200 and outHeight 0 gives height
     * 1500*200/1000 = 300. If the page is not found, the options come back with no size set.
     * Otherwise the requested values are copied as given.
     */
    public static BitmapFactory.Options getThumbnailBitmapSize(MyLibraryItem myLibraryItem, int pageIndex, int outWidth, int outHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if ((outWidth <= 0 || outHeight <= 0) && myLibraryItem.getLayout() != null) {
            Page page = myLibraryItem.getLayout().getPage(pageIndex);
            if (page == null) {
                return options;
            }
            options.outWidth = page.getRect().width;
            options.outHeight = page.getRect().height;
            if (outHeight <= 0) {
                // Integer math multiplies before dividing so small widths keep their precision.
                options.outHeight = (options.outHeight * outWidth) / options.outWidth;
                options.outWidth = outWidth;
            } else if (outWidth <= 0) {
                options.outWidth = (options.outWidth * outHeight) / options.outHeight;
                options.outHeight = outHeight;
            }
        } else {
            options.outHeight = outHeight;
            options.outWidth = outWidth;
        }
        return options;
    }

    /**
     * At least one of width or height must be positive, and a non-positive side is derived from
     * the page's aspect ratio. When load is false and the cache file already exists, it returns
     * null at once. When load is false and there is no cache, the thumbnail is built and saved,
     * then freed, so the call only fills the cache.
     */
    public static Bitmap loadThumbnailBitmap(File file, MyLibraryItem myLibraryItem, int pageIndex, ZipFile zipFile, int width, int height, ThumbnailParams thumbnailParams) {
        Bitmap thumbnail;
        boolean saved = false;
        if (width <= 0 && height <= 0) {
            return null;
        }
        if (!file.exists() || file.length() <= 0) {
            thumbnail = null;
        } else if (thumbnailParams.load) {
            try {
                thumbnail = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Throwable th) {
                Timber.e(th);
                thumbnail = null;
            }
            if (thumbnail != null) {
                return thumbnail;
            }
            // An unreadable cache file is deleted so a fresh thumbnail is generated and written
            // below.
            file.delete();
        } else {
            return null;
        }
        if (thumbnailParams.pdfDocument != null) {
            // RGB background color made fully opaque
            int backgroundColor = myLibraryItem.getBackgroundColor() > 0 ? myLibraryItem.getBackgroundColor() - 16777216 : -1;
            float pageHeight = thumbnailParams.pdfDocument.getHeight(pageIndex);
            float pageWidth = thumbnailParams.pdfDocument.getWidth(pageIndex);
            int bitmapWidth;
            int bitmapHeight;
            // The missing side follows the PDF page ratio. For example, width 300 on a 600x800
            // page gives height 300*800/600 = 400.
            if (height <= 0) {
                bitmapHeight = (int) (width * pageHeight * 1.0f / pageWidth);
                bitmapWidth = width;
            } else {
                if (width <= 0) {
                    bitmapWidth = (int) (height * pageWidth * 1.0f / pageHeight);
                } else {
                    bitmapWidth = width;
                }
                bitmapHeight = height;
            }
            if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                return null;
            }
            try {
                Bitmap pdfBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                // These factors map page units to bitmap pixels. Expunges are drawn from the
                // origin using scaleX only.
                float scaleX = pdfBitmap.getWidth() / pageWidth;
                float scaleY = pdfBitmap.getHeight() / pageHeight;
                thumbnail = pdfBitmap;
                if (thumbnailParams.pdfDocument.renderPageToBitmapWithBackground(pdfBitmap, pageIndex, scaleX, scaleY, backgroundColor)) {
                    if (myLibraryItem.getLayout() != null && thumbnail != null) {
                        List<Expunge> expunges = myLibraryItem.getLayout().getPage(pageIndex).getExpunges();
                        if (expunges != null && !expunges.isEmpty()) {
                            Canvas canvas = new Canvas(thumbnail);
                            for (Expunge expunge : expunges) {
                                ExpungeRenderer.draw(expunge, canvas, 0.0f, 0.0f, scaleX);
                            }
                        }
                    }
                } else {
                    // A failed render frees the bitmap, so the archive fallback below is used
                    // instead.
                    thumbnail.recycle();
                    thumbnail = null;
                }
            } catch (OutOfMemoryError e) {
                Timber.e(e);
                thumbnail = null;
            } catch (Throwable th) {
                Timber.e(th);
            }
        }
        // Runs when there is no usable cache and the PDF step produced nothing. The default
        // params.options use inSampleSize 2, so the page decodes at half size on each side.
        if (thumbnail == null && zipFile != null) {
            BitmapFactory.Options options = thumbnailParams.options;
            file.delete();
            InputStream inputStream = null;
            try {
                ZipEntry entry = zipFile.getEntry("p" + pageIndex + ".jpg");
                if (entry == null) {
                    entry = zipFile.getEntry("p" + pageIndex + ".png");
                    if (entry == null) {
                        entry = zipFile.getEntry("p" + pageIndex + "_bg.jpg");
                        if (entry == null) {
                            return null;
                        }
                    }
                }
                inputStream = zipFile.getInputStream(entry);
                Bitmap pageBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
                if (pageBitmap == null) {
                    return null;
                }
                // Drawing the foreground through a Canvas needs a mutable bitmap. An immutable
                // decode is copied to a mutable RGB_565 bitmap and the original is freed.
                if (!pageBitmap.isMutable()) {
                    thumbnail = pageBitmap.copy(Bitmap.Config.RGB_565, true);
                    pageBitmap.recycle();
                    pageBitmap = thumbnail;
                }
                thumbnail = pageBitmap;
                ZipEntry foregroundEntry = zipFile.getEntry("p" + pageIndex + "_fg.png");
                if (foregroundEntry != null) {
                    Canvas canvas = new Canvas(pageBitmap);
                    inputStream = zipFile.getInputStream(foregroundEntry);
                    Bitmap foreground = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                    // The foreground is drawn at the origin without scaling. It is decoded with
                    // the same options as the background, so both use the same sample size.
                    canvas.drawBitmap(foreground, 0.0f, 0.0f, null);
                    foreground.recycle();
                }
                // The missing side is derived from the decoded page. For example, an 800x1200
                // bitmap with width 200 gives height 1200*200/800 = 300.
                if (height <= 0) {
                    height = (pageBitmap.getHeight() * width) / pageBitmap.getWidth();
                } else if (width <= 0) {
                    width = (pageBitmap.getWidth() * height) / pageBitmap.getHeight();
                }
                // resizeImage writes the cache file itself, so saved stops a second write below.
                // Its result is dropped, and recycled unless it is the page bitmap, when no file
                // was written, when load is false, or when it returned null. createScaledBitmap
                // then supplies the thumbnail.
                if (thumbnailParams.useHighQualityScale) {
                    thumbnail = resizeImage(pageBitmap, width, height, file);
                    saved = file.exists();
                    if (!file.exists() || !thumbnailParams.load || thumbnail == null) {
                        if (thumbnail != null && !thumbnail.isRecycled() && thumbnail != pageBitmap) {
                            thumbnail.recycle();
                        }
                        thumbnail = null;
                    }
                } else {
                    thumbnail = null;
                }
                if (thumbnail == null) {
                    thumbnail = Bitmap.createScaledBitmap(pageBitmap, width, height, true);
                }
                // The page bitmap is freed unless it became the thumbnail; createScaledBitmap can
                // return its source when the size already matches.
                if (thumbnail != pageBitmap) {
                    pageBitmap.recycle();
                }
            } catch (Throwable th) {
                // Errors are logged and any open entry stream is closed; thumbnail keeps whatever
                // value it had reached.
                try {
                    Timber.e(th);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Throwable th2) {
                            Timber.e(th2);
                        }
                    }
                }
            }
        }
        // Cache the thumbnail on disk unless it was already written
        if (!saved && thumbnail != null) {
            OutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } catch (Throwable th) {
                Timber.e(th);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable th) {
                        Timber.e(th);
                    }
                }
            }
        }
        // With load false, the caller wanted only the cache file, so the bitmap is freed and null
        // is returned.
        if (!thumbnailParams.load) {
            if (thumbnail != null) {
                thumbnail.recycle();
            }
            return null;
        }
        return thumbnail;
    }

    /**
     * Scales into a new RGB_565 bitmap of exactly width x height with filtered drawing, then
     * writes it as JPEG to file when file is not null. A null or recycled bitmap, or a
     * non-positive size, is returned unchanged and nothing is written. Matching sizes skip the
     * drawing but still write the file. A drawing failure returns the input without writing. The
     * input bitmap is never recycled here.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int width, int height, File file) {
        if (bitmap == null || bitmap.isRecycled() || height <= 0 || width <= 0) {
            return bitmap;
        }
        if (!(bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            try {
                Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(createBitmap);
                Paint paint = new Paint();
                // anti-aliasing and bitmap filtering
                paint.setFlags(3);
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height), paint);
                bitmap = createBitmap;
            } catch (Throwable th) {
                Timber.e(th);
                return bitmap;
            }
        }
        if (file != null) {
            OutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } catch (Throwable th) {
                Timber.e(th);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable th) {
                        Timber.e(th);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Switches for loadThumbnailBitmap: load chooses between returning the bitmap and only filling
     * the cache, pdfDocument enables PDF rendering, and useHighQualityScale selects resizeImage
     * over createScaledBitmap.
     */
    public static class ThumbnailParams {
        public final boolean useCache = true;
        public BitmapFactory.Options options;
        public boolean load;
        public PdfDocument pdfDocument;
        public boolean useHighQualityScale;

        public ThumbnailParams() {
            this.options = new BitmapFactory.Options();
            this.options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Sampling by 2 decodes archive pages at half width and half height, a quarter of the
            // pixels.
            this.options.inSampleSize = 2;
        }
    }
}
