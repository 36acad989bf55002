/*
 * Shows a page preview image and switches between pages with a slide-and-fade transition.
 * animatePagePreview loads the image through Glide. The result is top-cropped to the view's size.
 * Then, on the view's message queue, the image either replaces the shown one at once or slides in
 * on the second preview while the first preview slides out. Stacked handlers share state:
 * currentUrl filters repeated and failed requests, and mLoadingTarget lets a newer request cancel
 * an older one. The two preview/container pairs swap roles at the end of each transition.
 * changePreviewVisibility fades both containers and sets the final visibility of this view and its
 * containers.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.graphics.glide.ArticleImageLoaderFactory;
import com.evsanor.pressreader.android.core.layout.Article;

import ep.odyssey.PdfDocumentController;

public class AnimatedPagePreview extends FrameLayout {

    /**
     * Slide-out duration in milliseconds; the slide-in uses this divided by 1.5, truncated to 266
     * ms.
     */
    private final static int ANIMATION_DURATION = 400;

    private PdfDocumentController mPdfDocumentController;
    /**
     * The pending Glide request for the latest URL, cancelled when another URL is requested so the
     * earlier load is abandoned.
     */
    private FutureTarget mLoadingTarget;
    /**
     * mPreview1 in mPreviewContainer1 holds the page currently shown and is the one that slides
     * out; mPreview2 in mPreviewContainer2 receives each new image and slides in.
     */
    private ImageView mPreview1;
    private ImageView mPreview2;
    private View mPreviewContainer1;
    private View mPreviewContainer2;
    /**
     * URL of the most recent request, used to skip repeated calls for the same page; a failed load
     * resets it to null so the same URL can be requested again.
     */
    private String currentUrl;

    public AnimatedPagePreview(Context context) {
        super(context);
        init();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The inflate call attaches the layout's children to this view, so the findViewById lookups
     * only work after it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.animated_page_preview, this);
        mPreview1 = findViewById(R.id.page_preview_1);
        mPreview2 = findViewById(R.id.page_preview_2);
        mPreviewContainer1 = findViewById(R.id.page_preview_container_1);
        mPreviewContainer2 = findViewById(R.id.page_preview_container_2);
    }

    public void setPdfDocumentController(PdfDocumentController pdfDocumentController) {
        mPdfDocumentController = pdfDocumentController;
    }

    /**
     * leftAnimation picks the slide direction; with isAnimated false the new image replaces the
     * old one without sliding.
     */
    public void animatePagePreview(Article article, String url, boolean leftAnimation, boolean isAnimated) {

        // A null URL, or the URL already shown or loading, leaves the view untouched and starts no
        // request.
        if (url == null || url.equals(currentUrl)) {
            return;
        }

        if (mLoadingTarget != null) {
            mLoadingTarget.cancel(true);
        }
        currentUrl = url;

        mLoadingTarget = Glide
                .with(mPreview2.getContext())
                .load(ArticleImageLoaderFactory.create(mPdfDocumentController, article, url))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Clearing the URL stops a later request for the same page from being
                        // skipped as a duplicate.
                        currentUrl = null;
                        post(() -> hide());
                        // Returning false lets Glide continue its own failure handling for the
                        // request.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Cropped before any posting, using the preview's current width and
                        // height.
                        Drawable newImage = topCropTransformation(resource);

                        if(!isAnimated){
                            // Both previews get the same image so a later animated switch starts
                            // from this page.
                            mPreview1.post(() -> {
                                mPreview1.setImageDrawable(newImage);
                                mPreview2.setImageDrawable(newImage);
                                // The fade-in runs only when the whole view is gone, so the first
                                // shown image appears gradually and later swaps do not flicker.
                                if (getVisibility() == GONE) {
                                    changePreviewVisibility(VISIBLE, 500, 0f, 1f);
                                }
                            });
                            return true;
                        }

                        // Each image travels half the preview width, e.g. 600 px wide gives 300:
                        // with leftAnimation the old image moves 0 to -300 while the new one
                        // enters from 300 to 0.
                        int offset = mPreview1.getWidth() / 2;
                        final AnimationSet animationOut = buildAnimation(0f, leftAnimation ? -offset : offset, 1f, 0f, ANIMATION_DURATION);
                        final AnimationSet animationIn = buildAnimation(leftAnimation ? offset : -offset, 0f, 0f, 1f, (int) (ANIMATION_DURATION / 1.5f));

                        animationOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Once the old image has slid away, the first preview takes the
                                // new image and its container is hidden, so the next transition
                                // again starts from the current page.
                                mPreview2.post(() -> {
                                    mPreview1.setImageDrawable(newImage);
                                    mPreviewContainer1.setVisibility(View.GONE);
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // The container is made visible again because the previous transition's
                        // end handler hid it; both animations start in the same posted task so
                        // they run together.
                        mPreviewContainer1.post(() -> {
                            mPreview2.setImageDrawable(newImage);
                            if (getVisibility() == GONE) {
                                changePreviewVisibility(VISIBLE, 500, 0f, 1f);
                            }
                            mPreviewContainer1.setVisibility(View.VISIBLE);
                            mPreviewContainer1.startAnimation(animationOut);
                            mPreviewContainer2.startAnimation(animationIn);
                        });
                        return false;
                    }
                })
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * Offsets are pixels relative to the view's own position, with no vertical movement; passing
     * true makes the translate and alpha animations share one interpolator and duration.
     */
    private AnimationSet buildAnimation(float startX, float endX, float startAlpha, float endAlpha, int duration) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(startX, endX, 0, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(duration);
        return animationSet;
    }

    /**
     * Scales the image to cover the preview completely, keeping its aspect ratio, then crops the
     * overflow: wider images are centred horizontally and taller images keep their top edge.
     */
    private Drawable topCropTransformation(Drawable target) {
        int mWidth = mPreview1.getWidth();
        int mHeight = mPreview1.getHeight();
        // Before layout the size is zero, so the image is returned uncropped.
        if (mWidth == 0 || mHeight == 0) {
            return target;
        }

        // The drawable must be a BitmapDrawable, otherwise this cast throws.
        Bitmap source = ((BitmapDrawable)target).getBitmap();

        final float widthRatio = 1f;
        final float heightRatio = 1f;

        final float scaleX;
        final float scaleY;
        final float dx;
        float dy = 0;
        // Compares aspect ratios by cross-multiplying; e.g. source 800x400 in a 400x300 view gives
        // 240000 > 160000, so scale 0.75, scaled width 600, and dx = -100 trims 100 px each side.
        if (source.getWidth() * mHeight > source.getHeight() * mWidth) {
            scaleY = mHeight / (float) source.getHeight() * (widthRatio / heightRatio);
            scaleX = scaleY;
            dx = (mWidth - source.getWidth() * scaleX) * 0.5f;
        } else {
            // E.g. source 400x800 in a 400x300 view: scale 1, dx and dy stay 0, so the top 300
            // rows are kept and the rest falls outside the bitmap.
            scaleX = mWidth / (float) source.getWidth() * (heightRatio / widthRatio);
            scaleY = scaleX;
            dx = 0;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        // The cast truncates toward zero, so a dx of -100 becomes -99 after adding 0.5.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        // Falls back to RGB_565 when the source bitmap reports no config.
        Bitmap result = Bitmap.createBitmap(mWidth, mHeight, source.getConfig() != null ? source.getConfig() : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(source, matrix, paint);
        // Detaches the canvas from the result bitmap once drawing is done.
        canvas.setBitmap(null);
        return new BitmapDrawable(mPreview1.getResources(), result);
    }

    /**
     * Zero duration: alpha jumps to 0 and the views are set GONE when the animator ends.
     */
    public void hide() {
        changePreviewVisibility(GONE, 0, 1f, 0f);
    }

    public void hideAnimated() {
        changePreviewVisibility(GONE, 500, 1f, 0f);
    }

    /**
     * steps are the alpha values animated on both containers. Visibility changes happen at the
     * ends of the fade so it stays visible: VISIBLE is applied before the fade-in starts, and GONE
     * only after the fade-out ends, with the containers hidden before this view.
     */
    private void changePreviewVisibility(int visibility, int duration, float... steps) {
        ValueAnimator animator = ValueAnimator.ofFloat(steps);
        animator.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float alpha = (float)animation.getAnimatedValue();
            mPreviewContainer1.setAlpha(alpha);
            mPreviewContainer2.setAlpha(alpha);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if(visibility == VISIBLE){
                    setVisibility(visibility);
                    mPreviewContainer1.setVisibility(visibility);
                    mPreviewContainer2.setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(visibility == GONE) {
                    mPreviewContainer1.setVisibility(visibility);
                    mPreviewContainer2.setVisibility(visibility);
                    setVisibility(visibility);
                }
            }
        });
        animator.start();
    }
}
