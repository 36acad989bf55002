/*
 * Base for radio data sources: subclasses supply navigation over sections and articles, while this
 * class owns the reactive streams that publish issue data, article changes and article preview
 * images. The streams are BehaviorSubjects, so a late subscriber at once receives the latest
 * value. Each article change starts an image fetch on the IO scheduler, from the network when
 * online or rendered from the local document otherwise, and the result is pushed to image
 * subscribers on the main thread. All fetch subscriptions live in one CompositeDisposable that
 * release clears.
 */
package com.evsanor.pressreader.android.radio.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Optional;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.utils.ArticleImageUtils;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.radio.events.ArticleChangedEvent;
import com.evsanor.pressreader.android.radio.model.RadioArticle;
import com.evsanor.pressreader.android.radio.model.RadioData;
import com.evsanor.pressreader.android.radio.model.RadioSection;
import com.evsanor.pressreader.android.radio.v2.ui.OnBeforeNextArticleListener;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import ep.odyssey.PdfDocumentController;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.util.List;

import timber.log.Timber;

public abstract class RadioDataProvider {
    final static private int ARTICLE_PREVIEW_MAX_SCALE = 400;
    final static private int ARTICLE_PREVIEW_DEFAULT = 150;

    /**
     * The default hook accepts every article.
     */
    protected OnBeforeNextArticleListener beforeNextArticleListener = (article) -> true;
    /**
     * Subclasses push issue data here; getData delivers it to subscribers on the main thread.
     */
    protected BehaviorSubject<RadioData> mSubject = BehaviorSubject.create();
    private BehaviorSubject<ArticleChangedEvent> mArticleListener = BehaviorSubject.create();
    PdfDocumentController mPdfDocumentController;
    BehaviorSubject<Bitmap> mArticleImageListener = BehaviorSubject.create();
    CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Taken from the service locator when the provider is constructed and used only for the
     * offline image path.
     */
    private ArticlePreviewLayoutManager mLayoutManager = ServiceLocator.getInstance().getLayoutManagerBackground();

    protected RadioDataProvider() {

    }

    public Disposable getData(Consumer<RadioData> onSuccess, Consumer<? super Throwable> onError) {
        return mSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
    }

    public Disposable onArticleChanged(Consumer<ArticleChangedEvent> onSuccess) {
        return mArticleListener.observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess);
    }

    public Disposable onArticleImageChanged(Consumer<Bitmap> onSuccess) {
        // No observeOn here: downloadArticleImage already emits on the main thread.
        return mArticleImageListener.subscribe(onSuccess);
    }

    protected void changeArticle(ArticleChangedEvent event) {
        // The image fetch starts before the event is published, but it runs asynchronously, so the
        // image arrives after listeners see the change.
        downloadArticleImage(event.getArticle());
        mArticleListener.onNext(event);
    }

    protected void downloadArticleImage(RadioArticle article) {
        mDisposable.add(
                Single.<Optional<Bitmap>>fromCallable(() -> {
                    if (NetworkConnectionManager.isNetworkAvailable()) {
                        return Optional.of(getArticleImageFromWeb(article));
                    }

                    // Offline: render the best article image from the local document
                    Image firstImage = mLayoutManager.findBestImage(article.getArticle());

                    if(firstImage != null) {
                        // The image width is reduced against the layout manager's maxWidth, then
                        // rendered to a temporary file and decoded back into a Bitmap.
                        File tmp = ArticleImageUtils.createImageBySize(mPdfDocumentController, firstImage, ArticlePreviewLayoutManager.getReducedWidth(firstImage, mLayoutManager.maxWidth), 1);
                        Bitmap bitmap = BitmapFactory.decodeFile(tmp.getAbsolutePath());
                        return Optional.of(bitmap);
                    }

                    return Optional.empty();
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bitmapOptional -> {
                            // An empty result emits nothing, so image subscribers keep the last
                            // bitmap they received.
                            if(bitmapOptional.getValue() != null) {
                                mArticleImageListener.onNext(bitmapOptional.getValue());
                            }
                        }, e-> Timber.e(e))
        );
    }

    private Bitmap getArticleImageFromWeb(RadioArticle article) throws Exception {
        if(!TextUtils.isEmpty(article.getImageUrl())) {
            // submit().get() blocks until the bitmap loads, which is acceptable because the caller
            // runs on the IO scheduler.
            return Glide.with(ServiceLocator.getInstance().getContext().getApplicationContext())
                    .asBitmap()
                    .load(article.getImageUrl() + (!article.getImageUrl().contains("?") ? "?" : "&") + "scale=" + getArticleImageScale(article))
                    .submit().get();
        }
        return null;
    }

    protected int getArticleImageScale(RadioArticle article) {
        Rect pictureOnScreenRect = article.getPictureBounds();
        if (pictureOnScreenRect != null) {
            Point realScreenSize = GlobalConfiguration.getRealScreenSize(ServiceLocator.getInstance().getContext().getApplicationContext());
            // Fits the picture within the screen width minus 50 px and half the screen height. On
            // a 1080x1920 screen, a 500x400 picture gives min(1030/500, 960/400) = 2.06, so the
            // scale is 206.
            float szRatio = Math.min((float) (realScreenSize.x - 50) / pictureOnScreenRect.width(), (float) realScreenSize.y / 2 / pictureOnScreenRect.height());
            // The scale is a percentage capped at 400: a 200x200 picture gives min(5.15, 4.8) =
            // 4.8, which becomes 480 and is capped to 400.
            return Math.min(ARTICLE_PREVIEW_MAX_SCALE, (int) (szRatio * 100));
        }
        return ARTICLE_PREVIEW_DEFAULT;
    }

    public void release() {
        // clear rather than dispose, so the container can still accept new downloads after
        // release.
        mDisposable.clear();
    }

    public abstract void gotoSection(int position);

    public abstract String getCurrentArticleKey();

    public abstract List<RadioSection> getSections();

    public abstract void playPrevArticle();

    public abstract void playNextArticleIfExists();

    public abstract void playNextArticle(Boolean performViewTransition);

    public abstract void playPrevSection();

    public abstract void playNextSection();

    public abstract void playCurrentArticle();

    public abstract int getCurrentSection();

    public abstract int getCurrentArticleIndex();

    public abstract List<RadioArticle> getSectionArticles(int position);

    public abstract boolean isLastArticle();

    public abstract boolean isFirstArticle();

    public abstract RadioArticle getCurrentArticle();

    public abstract String getLanguage();

    public abstract String getOriginalLanguage();

    public abstract JsonElement getEnriches();

    public abstract boolean isLimitedAccess(int sectionIndex, String url);

    abstract public boolean isUseTts();

    abstract public void saveState();

    public void setBeforeNextArticleListener(OnBeforeNextArticleListener beforeNextArticleListener) {
        this.beforeNextArticleListener = beforeNextArticleListener;
    }
}
