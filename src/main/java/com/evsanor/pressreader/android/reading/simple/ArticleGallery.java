/*
 * A swipeable full-screen pager over an article's images, on a black background with spaced,
 * transformed pages. showImages builds an adapter that inflates one page per image. Each page gets
 * its caption, byline and position, and its picture loads at source resolution into a zoomable
 * view. A single tap toggles a shared full-screen flag that hides the text overlay, and pages
 * bound later read the same flag, so they open in the current mode.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.glide.ArticleImageLoaderFactory;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.view.TouchImageView;

import ep.odyssey.PdfDocumentController;

import java.util.List;

public class ArticleGallery extends ViewPager {
    /**
     * Set by clear, which runs when the view leaves the window.
     */
    private boolean mIsFinished;
    /**
     * Shared by all pages: true hides a page's caption overlay when that page is bound or tapped.
     */
    private boolean mFullScreen;

    public ArticleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.BLACK);
        setPageMargin(GlobalConfiguration.getDimensionSize(10));
        setPageTransformer(true, new ArticleGalleryPageTransformer());
    }

    @Override
    protected void onDetachedFromWindow() {
        clear();
        super.onDetachedFromWindow();
    }

    private int getImageMaxWidth() {
        int width = getDisplayRectangle().width();

        // Falls back to the screen width when the visible frame has zero width.
        return width != 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    private Rect getDisplayRectangle() {
        Rect rect = new Rect();
        // Visible frame of the hosting activity's window, which leaves out screen decorations such
        // as the status bar.
        Window window = NavigationController.getActivity(getContext()).getWindow();
        View       view   = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    public void clear() {
        mIsFinished = true;
    }

    public void showImages(final List<Image> items, final Image current,
            final PdfDocumentController pdfController) {
        // Pages are built on demand and removed when destroyed; each page view serves as its own
        // key object.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            private void bindData(final View itemView, final Image image) {
                final TouchImageView imageView = itemView.findViewById(R.id.image);
                // A single tap toggles full screen and returns false, so the tap is not reported
                // as consumed; double taps are left unhandled here.
                imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onSingleTap(itemView);
                        return false;
                    }
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }
                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                });

                TextView titleView = itemView.findViewById(R.id.title);
                TextView indexView = itemView.findViewById(R.id.index);
                TextView authorView = itemView.findViewById(R.id.author);
                ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
                View dataLayout = itemView.findViewById(R.id.dataLayout);

                dataLayout.setVisibility(mFullScreen ? View.INVISIBLE : View.VISIBLE);

                // The position is 1-based from indexOf, so the third of five images passes 3 and 5
                // to the title format; duplicate images all show the position of the first match.
                indexView.setText(ServiceLocator.getInstance().getContext().getString(
                        R.string.title_page, items.indexOf(image) + 1, getCount()));
                // A lone image gets no position label.
                indexView.setVisibility(getCount() > 1 ? View.VISIBLE : View.INVISIBLE);

                // Author and title stay empty when the image has no byline or caption.
                authorView.setText("");
                if (image.getByline() != null) {
                    authorView.setText(image.getByline().getText());
                }

                titleView.setText("");
                if (image.getCaption() != null) {
                    titleView.setText(image.getCaption().getText());
                }

                progressBar.setVisibility(VISIBLE);

                // Loads at original size so zooming keeps detail, with the loader given the
                // display width as its maximum; the spinner is hidden only when a drawable
                // arrives.
                Glide.with(imageView)
                        .load(ArticleImageLoaderFactory.create(pdfController, image, getImageMaxWidth()))
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                    @Nullable Transition<? super Drawable> transition) {
                                progressBar.setVisibility(GONE);
                                imageView.setImageDrawable(resource);
                                // Resets the zoom so each new drawable starts unzoomed.
                                imageView.setZoom(1f);
                            }
                        });
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated without attaching and then added by hand, because the returned view is
                // also the adapter's key.
                View itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.article_gallery_item, container, false);
                Image image = items.get(position);

                container.addView(itemView);
                bindData(itemView, image);
                return itemView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Page views double as keys, so identity matching is enough.
                return view == object;
            }
        };

        setAdapter(pagerAdapter);
        // indexOf returns -1 when current is not in items.
        setCurrentItem(items.indexOf(current));
    }

    private void onSingleTap(View itemView) {
        // Only the tapped page's overlay changes now; pages already built keep theirs until they
        // are bound again.
        mFullScreen = !mFullScreen;
        View dataLayout = itemView.findViewById(R.id.dataLayout);

        dataLayout.setVisibility(mFullScreen ? View.INVISIBLE : View.VISIBLE);
    }
}
