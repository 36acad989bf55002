/*
 * Picks the model object that Glide loads for an article page or an article image. It returns a
 * PDF-backed model that renders from the local document when a document controller is present and
 * the article's issue has a library item. Otherwise it returns a web URL string. The return type
 * is Object because Glide dispatches on the model's class: the PDF models reach the loaders
 * registered in the Glide module, and a String goes through Glide's own URL handling. Both image
 * overloads apply the same eligibility test and differ only in whether a size is passed to the URL
 * builder.
 */
package com.evsanor.pressreader.android.core.graphics.glide;

import com.evsanor.pressreader.android.core.graphics.glide.pdf.image.PdfImageLoaderModel;
import com.evsanor.pressreader.android.core.graphics.glide.pdf.page.PdfPageLoaderModel;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.utils.ArticleImageUtils;

import ep.odyssey.PdfDocumentController;

import timber.log.Timber;

public class ArticleImageLoaderFactory {

    public static Object create(
            PdfDocumentController documentController,
            Article article,
            String onlineUrl) {
        // The chain short-circuits, so getIssue() is never called on a null article. A null at any
        // link falls back to the online URL, which may itself be null if the caller passed null.
        if (documentController != null && article != null && article.getIssue() != null &&
                article.getIssue().getMyLibraryItem() != null) {
            // The PDF page model is built with both scaling flags false.
            Page page = article.getPage();

            //Don't need to download article image for local content
            return new PdfPageLoaderModel(documentController, page);
        }

        //return image web url
        return onlineUrl;
    }

    public static Object create(
            PdfDocumentController documentController,
            Image image,
            int size) {
        // The image itself must be non-null, because getArticle() runs before any check. A null
        // article only selects the online branch.
        Article article = image.getArticle();
        boolean canCreatePdfImageLoader =
                documentController != null && article != null && article.getIssue() != null &&
                        article.getIssue().getMyLibraryItem() != null;

        Object result;
        if (canCreatePdfImageLoader) {
            // The size is only logged here. PdfImageLoaderModel receives no size, so the PDF path
            // takes its output size from Glide's requested dimensions.
            Timber.i("Creating pdf loader %s", size);
            result = createPdfLoader(documentController, image);
        } else {
            Timber.i("Creating online loader %s", size);
            result = createOnlineLoader(image, size);
        }
        return result;
    }

    public static Object create(
            PdfDocumentController documentController,
            Image image) {
        Article article = image.getArticle();
        boolean canCreatePdfImageLoader =
                documentController != null && article != null && article.getIssue() != null &&
                        article.getIssue().getMyLibraryItem() != null;

        Object result;
        if (canCreatePdfImageLoader) {
            result = createPdfLoader(documentController, image);
        } else {
            result = createOnlineLoader(image);
        }
        return result;
    }

    public static Object createOnlineLoader(Image image, int size) {
        // The sized variant passes the requested size with true. The unsized variant below passes
        // 0 and false.
        String url = ArticleImageUtils.getImageUrl(image, size, true);
        Timber.i("Creating online url %s", url);
        return url;
    }

    public static String createOnlineLoader(Image image) {
        String url = ArticleImageUtils.getImageUrl(image, 0, false);
        Timber.i("Creating online url %s", url);
        return url;
    }

    public static Object createPdfLoader(PdfDocumentController documentController, Image image) {
        return new PdfImageLoaderModel(documentController, image);
    }
}
