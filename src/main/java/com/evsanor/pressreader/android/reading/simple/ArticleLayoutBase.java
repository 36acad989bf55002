/*
 * An abstract FrameLayout base that holds the state shared by article views: the article, the PDF
 * controller, the top image and an image URL. It declares the calls a host makes to show, refresh
 * and scroll an article, and subclasses implement them.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.resources.TranslationLanguages;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider;

import ep.odyssey.PdfDocumentController;

public abstract class ArticleLayoutBase extends FrameLayout {
    /**
     * Null until a subclass assigns it; getArticle returns it as is.
     */
    protected Article mArticle;
    protected PdfDocumentController mPdfController;
    protected Image mTopImage;
    protected String mImageUrl;

    public ArticleLayoutBase(Context context) {
        super(context);
    }

    public ArticleLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Article getArticle() {
        return mArticle;
    }

    /**
     * Only stores the controller; subclasses decide when to read it.
     */
    public void setPdfController(PdfDocumentController pdfController) {
        mPdfController = pdfController;
    }

    /**
     * Declared here so a host can show an article without knowing which layout subclass it holds.
     */
    abstract public void showArticle(Article article,
            Service requestService,
            String pressClipping,
            Image topImage,
            FlowMode flowMode,
            TranslationLanguages.Translation articleTranslation,
            DataProvider dataProvider);

    abstract public void updateView();

    abstract public void scrollToTop();
}
