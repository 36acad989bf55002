/*
 * Produces local image files for article images and page thumbnails, caching them under the
 * issue's library cache or the common cache. An image comes from one of four sources: a crop
 * rendered from the page PDF, a crop cut from the issue's page image archives, a zoom-archive
 * background, or a download from the online service. getImageFile answers local-server URLs:
 * "page" and "width" select a thumbnail, while "artId" and "regid" (the query formatUrl builds)
 * select an article image crop. applyVideoPlayButton paints a centred play icon onto a bitmap.
 */
package com.evsanor.pressreader.android.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.ImageLoaderManager;
import com.evsanor.pressreader.android.core.graphics.PageBitmapLoader;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.layout.IssueLayout;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.resources.ResourceUrl;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.webserver.HttpLocalWebServerBase;

import ep.odyssey.PdfDocument;
import ep.odyssey.PdfDocumentController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import timber.log.Timber;

public class ArticleImageUtils {

    /**
     * Always passes showOnlyCached as true, which makes getImageUrl add a scale parameter to any
     * download URL.
     */
    @Deprecated
    public static File createImageBySize(PdfDocumentController pdfDocumentController, Image imageView, int width, int height) {
        return createImageBySize(pdfDocumentController, imageView, width, height, true);
    }

    /**
     * Renders the image region of the page at the requested size, trimming a 2px border.
     * <p>
     * Returns:
     * Null if the image has no rectangle;
     * If the image cannot be rendered locally then it is downloaded from the web service;
     */
    @Deprecated
    private static File createImageBySize(PdfDocumentController pdfDocumentController, Image imageView, int imageWidth, int imageHeight, boolean showOnlyCached) {
        // Without a library item there is no cache directory to write into, so the image is only
        // looked up or downloaded online.
        if (imageView == null || imageView.getRect() == null) return null;
        Article article = imageView.getArticle();
        if (article == null || article.getIssue() == null || article.getIssue().getMyLibraryItem() == null)
            return downloadImageFromOnline(imageView, imageWidth, showOnlyCached);
        Page page = article.getPage();

        File resCacheDir = article.getIssue().getMyLibraryItem().getCacheDir("article_html_image/");
        // The cache name joins issue id, long article id, region guid and requested size, so each
        // size gets its own file. A non-empty existing file is reused without rendering.
        File resFile = new File(resCacheDir, String.format(Locale.US, "%s_%s_%s_w%sh%s"
                , article.getIssue().getId()
                , article.getLongArticleId()
                , imageView.getRegionGuid()
                , imageWidth
                , imageHeight
        ));
        if (resFile.exists() && resFile.length() != 0) {
            return resFile;
        }
        try {
            if (PdfDocument.isPDFSupported()) {
                if (pdfDocumentController != null && pdfDocumentController.getDocument(page.getNumber()) != null) {
                    // A 2px border is trimmed on every side, so 4 is taken off the width. For
                    // example, a rect 104 wide at x=10 with imageWidth 200 gives k=2, and the
                    // slice starts at (10+2)*2=24.
                    float k = imageWidth * 1f / (imageView.getRect().width - 4);
                    Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);

                    if (pdfDocumentController.getDocument(page.getNumber())
                            .renderPageSliceToBitmap(bitmap, page.getNumber(), Math.max(0, (int) ((imageView.getRect().x + 2) * k)), Math.max(0, (int) ((imageView.getRect().y + 2) * k))
                                    , imageView.getRect().width - 4, imageView.getRect().height - 4
                                    , k, k)) {
                        FileOutputStream fos = new FileOutputStream(resFile);
                        try {
                            // Writes JPEG at quality 80 and only then returns the file, if the
                            // written file is non-empty.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                            bitmap.recycle();
                        } finally {
                            fos.close();
                        }
                        if (resFile.exists() && resFile.length() > 0) return resFile;
                    }
                }
            }

            // Reached when PDF rendering is unsupported, unavailable or fails. It tries a download
            // first, then a 400-scale crop from local page data.
            File imageFile = downloadImageFromOnline(imageView, imageWidth, showOnlyCached);
            if (imageFile != null) {
                return imageFile;
            } else {
                return createCachedImageFile(pdfDocumentController, imageView, 400);
            }
        } catch (Throwable e) {
            Timber.e(e);
        }
        // Any throwable during rendering or the fallbacks ends in one more download attempt.
        return downloadImageFromOnline(imageView, imageWidth, showOnlyCached);
    }

    @Deprecated
    public static File downloadImageFromOnline(Image imageView, int imageWidth, boolean showOnlyCached) {
        if (!TextUtils.isEmpty(imageView.getSrcUrl())) {
            try {
                String absoluteUrl = getImageUrl(imageView, imageWidth, showOnlyCached);
                URL url = new URL(absoluteUrl);
                File imageFile = new File(DataStorageHelper.getCacheDir("common")
                        , ImageLoaderManager.getCachekey(url.toString()));
                if (imageFile.length() > 0) {
                    return imageFile;
                } else if (NetworkConnectionManager.isNetworkAvailable()
                        && (HttpRequestHelper.downloadContent(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), absoluteUrl, imageFile))) {
                    return imageFile;
                }
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
        return null;
    }

    /**
     * For example, a source "/img/a.jpg" with a rect 200 wide and imageWidth 300 gets
     * scale=min(400, 300*100/200)=150. That gives "/img/a.jpg?scale=150", which is then prefixed
     * with the online view URL. The scale is an integer percentage capped at 400, and "&" is used
     * when the URL already has a query. An empty or null URL is returned unchanged.
     */
    public static String getImageUrl(Image imageView, int imageWidth, boolean showOnlyCached) {
        String absoluteUrl = imageView.getSrcUrl();

        if (TextUtils.isEmpty(absoluteUrl)) {
            return absoluteUrl;
        }
        if (showOnlyCached && imageView.getRect() != null && imageView.getRect().width > 0 && imageWidth > 0)
            absoluteUrl += ((absoluteUrl.contains("?") ? "&" : "?") + "scale=" + Math.min(400, imageWidth * 100 / imageView.getRect().width));

        // A protocol-relative URL gets "http:" so that URL parsing and the startsWith("http")
        // check below treat it as absolute.
        if (absoluteUrl.startsWith("//"))
            absoluteUrl = "http:" + absoluteUrl;

        if (!absoluteUrl.startsWith("http")) {
            absoluteUrl = ResourceUrl.ONLINE_SERVICES.getOnlineViewUrl(ServiceLocator.getInstance().getServiceManager().getPrimaryService()) + absoluteUrl;
        }
        return absoluteUrl;
    }

    /**
     * Article, page, issue and library item are read before the try, so any of them being null
     * throws out of this method. The file name stores 400 or 100, and any picSize other than 400
     * is both named 100 and cut straight from the pages archive.
     */
    public static File createCachedImageFile(PdfDocumentController pdfDocumentController, Image imageView, int picSize) {
        if (imageView == null || imageView.getRect() == null) return null;
        Article article = imageView.getArticle();
        Page page = article.getPage();
        int pageNumber = page.getNumber();
        File resCacheDir = article.getIssue().getMyLibraryItem().getCacheDir("article_html_image/");
        int picSizeNormalised = picSize == 400 ? 400 : 100;
        File imageFile = new File(resCacheDir, String.format(Locale.US, "%s_%s_%s_%s"
                , article.getIssue().getId()
                , article.getLongArticleId()
                , imageView.getRegionGuid()
                , picSizeNormalised
        ));
        if (imageFile != null) {
            if (imageFile.exists() && imageFile.length() != 0) {
                return imageFile;
            }
            try {
                Bitmap pageBitmap = null;
                if (picSize == 400) {
                    if (pdfDocumentController != null && PdfDocument.isPDFSupported() && article.getIssue().getMyLibraryItem().hasPdf() && pdfDocumentController.getDocument(pageNumber) != null) {
                        // Renders at four times the region's page size. For example, a 50x30 rect
                        // at (10,20) gives a 200x120 bitmap with the slice origin at (40,80).
                        float zoom = 4f;
                        pageBitmap = Bitmap.createBitmap((int) (imageView.getRect().width * zoom)
                                , (int) (imageView.getRect().height * zoom), Bitmap.Config.RGB_565);
                        PdfDocument document = pdfDocumentController.getDocument(pageNumber);
                        if (document.renderPageSliceToBitmap(
                                pageBitmap
                                , pageNumber
                                , Math.max(0, (int) (imageView.getRect().x * zoom))
                                , Math.max(0, (int) (imageView.getRect().y * zoom))
                                , imageView.getRect().width
                                , imageView.getRect().height
                                , zoom, zoom)) {
                            FileOutputStream fos = new FileOutputStream(imageFile);
                            try {
                                pageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                                pageBitmap.recycle();
                            } finally {
                                fos.close();
                            }
                            if (imageFile.exists() && imageFile.length() > 0) return imageFile;
                        } else {
                            // When the render call fails, the page archive is used instead.
                            pageBitmap.recycle();
                            pageBitmap = null;
                        }
                    } else if (article.getIssue().getMyLibraryItem().getZoomsFile().exists()) {
                        File zoomsFile = article.getIssue().getMyLibraryItem().getZoomsFile();
                        pageBitmap = PageBitmapLoader.loadBitmap(zoomsFile, "p" + pageNumber + "_bg.jpg");
                    } else {
                        pageBitmap = null;
                    }
                }
                // The pages archive is searched for p<N>.jpg, then p<N>.png, then p<N>_bg.jpg.
                if (pageBitmap == null) {
                    File file = article.getIssue().getMyLibraryItem().getPagesFile();
                    ZipFile zipFile = new ZipFile(file);
                    ZipEntry zipEntry = zipFile.getEntry("p" + pageNumber + ".jpg");
                    if (zipEntry == null) {
                        zipEntry = zipFile.getEntry("p" + pageNumber + ".png");
                        if (zipEntry == null) {
                            zipEntry = zipFile.getEntry("p" + pageNumber + "_bg.jpg");
                        }
                    }
                    BitmapFactory.Options options;
                    BufferedInputStream is = null;
                    try {
                        options = new BitmapFactory.Options();
                        // A mutable decode lets the foreground layer be drawn straight onto the
                        // page. If the decoder still returns an immutable bitmap, an RGB_565 copy
                        // is made and the original recycled.
                        options.inMutable = true;
                        is = new BufferedInputStream(zipFile.getInputStream(zipEntry));

                        pageBitmap = BitmapFactory.decodeStream(is, null, options);
                        // Draw the foreground layer over the page background when present
                        zipEntry = zipFile.getEntry("p" + pageNumber + "_fg.png");
                        if (zipEntry != null) {
                            if (!pageBitmap.isMutable()) {
                                Bitmap existingBitmap = pageBitmap;
                                pageBitmap = existingBitmap.copy(Bitmap.Config.RGB_565, true);
                                existingBitmap.recycle();
                            }
                            BufferedInputStream fis = null;
                            try {
                                fis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                                Canvas canvas = new Canvas(pageBitmap);
                                Bitmap imageBitmap = BitmapFactory.decodeStream(fis);
                                // The foreground is drawn unscaled at the origin, so it is
                                // expected to match the background's pixel size. If decoding or
                                // drawing fails, the error is logged and the background alone is
                                // kept.
                                canvas.drawBitmap(imageBitmap, 0, 0, null);
                            } catch (OutOfMemoryError | Exception oom) {
                                Timber.e(oom);
                            } finally {
                                try {
                                    if (fis != null) {
                                        fis.close();
                                    }
                                } catch (IOException e) {
                                    Timber.e(e);
                                }
                            }
                        }
                    } finally {
                        // The stream and the zip each close in their own try, so a failed close is
                        // logged and does not stop the crop below.
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                            Timber.e(e);
                        }
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            Timber.e(e);
                        }
                    }
                }

                // k maps page coordinates to bitmap pixels. For example, a 2000px-wide bitmap of a
                // page 1000 units wide gives k=2. The scaled rect is then clipped to the bitmap:
                // right and bottom to its width and height, left and top to 0.
                float k = pageBitmap.getWidth() * 1f / page.getRect().width;
                RectF destRect = imageView.getRect().getRectF(k);
                if (destRect.right > pageBitmap.getWidth())
                    destRect = new RectF(destRect.left, destRect.top, pageBitmap.getWidth(), destRect.bottom);
                if (destRect.bottom > pageBitmap.getHeight())
                    destRect = new RectF(destRect.left, destRect.top, destRect.right, pageBitmap.getHeight());

                if (destRect.left < 0) destRect.left = 0;
                if (destRect.top < 0) destRect.top = 0;
                // The crop uses the clipped rect truncated to whole pixels, and the full page
                // bitmap is freed as soon as the crop exists.
                Bitmap imagePartBitmap = Bitmap.createBitmap(pageBitmap, (int) destRect.left, (int) destRect.top
                        , (int) destRect.width(), (int) destRect.height());
                pageBitmap.recycle();

                FileOutputStream fos = new FileOutputStream(imageFile);
                try {
                    imagePartBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    imagePartBitmap.recycle();
                } finally {
                    fos.close();
                }

                return imageFile;
            } catch (OutOfMemoryError | Exception e) {
                // Out-of-memory and other failures are logged and give a null result instead of a
                // file.
                Timber.e(e);
            }

        }
        return null;
    }

    /**
     * Builds the query that getImageFile reads back through its "artId" and "regid" branch.
     */
    public static String formatUrl(Image imageView) {
        return String.format("artId=%s&regid=%s"
                , imageView.getArticle().getLongArticleId()
                , imageView.getRegionGuid());
    }

    /**
     * A "page" plus "width" pair takes priority over "artId" plus "regid". Non-numeric values make
     * parseInt throw NumberFormatException to the caller. Without either pair, the result is null.
     */
    public static File getImageFile(PdfDocumentController pdfController, IssueLayout layout, String url) {
        Map<String, String> mPageParams = HttpLocalWebServerBase.getUrlParams(url);

        if (mPageParams.containsKey("page") && mPageParams.containsKey("width")) {
            int width = Integer.parseInt(mPageParams.get("width"));
            int pageNumber = Integer.parseInt(mPageParams.get("page"));
            // The cached thumbnail is keyed by page and width; a non-empty file is returned
            // without loading anything.
            File thumbFile = layout.getMyLibraryItem().getCacheThumbnail(true, pageNumber, width, 0);

            if (thumbFile.exists() && thumbFile.length() > 0) {
                return thumbFile;
            } else {
                PageBitmapLoader.ThumbnailParams thumbParams = new PageBitmapLoader.ThumbnailParams();
                thumbParams.load = false;
                thumbParams.useHighQualityScale = true;
                thumbParams.options = new BitmapFactory.Options();
                thumbParams.options.inPreferredConfig = Bitmap.Config.RGB_565;
                // A PDF document is attached only when a controller is given; otherwise the loader
                // works from the pages archive passed in.
                if (pdfController != null)
                    thumbParams.pdfDocument = pdfController.getDocument(pageNumber);

                try {
                    ZipFile zipFile = new ZipFile(layout.getMyLibraryItem().getPagesFile());
                    PageBitmapLoader.loadThumbnailBitmap(thumbFile, layout.getMyLibraryItem(), pageNumber, zipFile, width, 0, thumbParams);
                    zipFile.close();
                    return thumbFile;
                } catch (IOException e) {
                    Timber.e(e);
                }
                return null;
            }
        } else {
            if (mPageParams.containsKey("regid") && mPageParams.containsKey("artId")) {
                String artId = mPageParams.get("artId");
                String regid = mPageParams.get("regid");
                int picSize = 100;
                // The scale defaults to 100, and only 400 selects the PDF or zoom rendering path
                // in createCachedImageFile.
                if (mPageParams.containsKey("scale")) {
                    picSize = Integer.parseInt(mPageParams.get("scale"));
                }
                Article article = layout.getArticle(artId);
                Image imageView = article.getImageByRegionId(regid);
                return ArticleImageUtils.createCachedImageFile(pdfController, imageView, picSize);
            }
        }
        return null;
    }

    /**
     * Draws the ic_video icon, tinted white with SRC_IN, at 48 scaled dimension units and centred
     * on imageBitmap. The bitmap must be mutable because a Canvas cannot wrap an immutable bitmap.
     * For example, a 300x200 bitmap with a 96px icon puts it at (102, 52).
     */
    public static void applyVideoPlayButton(Bitmap imageBitmap) {
        Drawable vectorDrawable = ContextCompat.getDrawable(ServiceLocator.getInstance().getContext(), R.drawable.ic_video);
        int size = GlobalConfiguration.getDimensionSize(48);

        Bitmap videoIconBM = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(videoIconBM);
        vectorDrawable.setBounds(0, 0, c.getWidth(), c.getHeight());
        int color = Color.WHITE;
        vectorDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        vectorDrawable.draw(c);
        // The icon canvas is detached before the icon bitmap is drawn elsewhere and recycled at
        // the end.
        c.setBitmap(null);

        Canvas bC = new Canvas(imageBitmap);
        float left = (bC.getWidth() - size) * 1f / 2;
        float top = (bC.getHeight() - size) * 1f / 2;
        bC.drawBitmap(videoIconBM, left, top, null);
        bC.setBitmap(null);

        videoIconBM.recycle();
    }
}
