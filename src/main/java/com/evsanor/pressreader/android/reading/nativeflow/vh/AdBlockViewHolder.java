/*
 * Shows an ad block: a newspaper cover as an animated background, a horizontal list of newspapers
 * drawn over it, and a favorite toggle for the newspaper. bind stores the service, newspaper and
 * list items, subscribes to newspaper updates to keep the favorite state current, sizes the views
 * with loadItems and starts loadBackground. The list stays invisible until mRect holds a cover's
 * intrinsic size; that size comes from either a small preload or the full cover, and whichever
 * arrives first calls loadItems again so the list is rebuilt at the cover's aspect ratio. Choosing
 * a list item loads its cover with an animated change. clean disposes subscriptions, clears Glide
 * targets and resets mRect, so the next bind measures again.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Optional;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver;
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailParams;
import com.evsanor.pressreader.android.core.graphics.glide.GlideThumbnailUrl;
import com.evsanor.pressreader.android.core.graphics.glide.PRLibraryGlideModule;
import com.evsanor.pressreader.android.core.net.ClientConfigService;
import com.evsanor.pressreader.android.core.net.PublicationFavoriteService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.AdBlock;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

import ep.odyssey.PdfDocumentController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class AdBlockViewHolder extends FlowItemViewHolder<AdBlock> {

    private final String TAG = getClass().getSimpleName();
    /**
     * Holds the cover's intrinsic size in right and bottom while left and top stay 0, so width()
     * and height() give that size; 0 means not measured yet.
     */
    private final Rect mRect = new Rect();
    /**
     * Fixed heights above and below the newspaper list, added to the list height to size the
     * background and tint.
     */
    private final int bottomHeight = GlobalConfiguration.getDimensionSize(62);
    private final int topHeight = GlobalConfiguration.getDimensionSize(108);
    private final NewspaperListView mNewspaperListView;
    /**
     * Collects every Rx subscription of the holder; cleared in clean, which leaves it usable for
     * the next bind.
     */
    private CompositeDisposable mSubscription = new CompositeDisposable();
    private Newspaper mNewspaper;
    private ArticlePreviewLayoutManager mArticlePreviewLayoutManager;
    private FlowListener mFlowListener;
    /**
     * Pending Glide request for the background; it is cleared before each new load so a cover for
     * an earlier choice cannot land after a later one.
     */
    private Target mNextBackgroundTarget;
    /**
     * Request that fetches a small cover only to learn its size.
     */
    private Target mPreloadSize;
    private AnimatedImageSwitcher mBackground;
    private View favorite;
    private final ImageView favoriteIcon;
    private final TextView favoriteText;
    private final ProgressBar favoriteProgress;
    private final View mTintView;
    private Service mService;
    private List<Newspaper> mItems;
    /**
     * The state shown on the button, which runs ahead of mNewspaper.isFavorite() while a favorite
     * request is pending.
     */
    private boolean mIsFavorite;

    private AdBlockViewHolder(View itemView) {
        super(itemView);
        mBackground = itemView.findViewById(R.id.background);
        mNewspaperListView = itemView.findViewById(R.id.newspaperListView);
        favoriteIcon = itemView.findViewById(R.id.favoriteIcon);
        favoriteText = itemView.findViewById(R.id.favoriteText);
        favoriteProgress = itemView.findViewById(R.id.favoriteProgress);
        mTintView = itemView.findViewById(R.id.tintView);
        favorite = itemView.findViewById(R.id.favorite);
        favorite.setOnClickListener(v -> changeFavorite());
        // A list pick loads that item's cover with changed true, so it goes through
        // setDrawableAnimated; mItems is the list set in bind.
        mNewspaperListView.setListener(position -> loadBackground(mItems.get(position), true));
    }

    public static AdBlockViewHolder create(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pr_adblock, parent, false);
        return new AdBlockViewHolder(view);
    }

    /**
     * The icon flips at once, before the server answers. If the request fails, mIsFavorite and
     * the icon return to the newspaper's value.
     */
    private void changeFavorite() {
        // Derived from the stored newspaper value, which only changes on success, so a second tap
        // before the answer asks for the same value again.
        mIsFavorite = !mNewspaper.isFavorite();
        mSubscription.add(new PublicationFavoriteService().setFavorite(mService, mNewspaper.getCid(), mIsFavorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    mNewspaper.setIsFavorite(mIsFavorite);
                    updateFavorite();
                }, e -> {
                    Timber.tag(TAG).e(e);
                    mIsFavorite = mNewspaper.isFavorite();
                    updateFavorite();
                }));
        // Runs right after subscribing, before the io request completes, which gives the immediate
        // flip.
        updateFavorite();
    }

    /**
     * Every call hides the progress bar and enables the button; icon and text follow mIsFavorite.
     */
    private void updateFavorite() {
        favoriteProgress.setVisibility(View.INVISIBLE);
        favorite.setEnabled(true);
        favoriteIcon.setImageResource(mIsFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
        favoriteText.setText(mIsFavorite ? R.string.my_publication : R.string.add_my_publications);
    }

    /**
     * Requests the cover at half the layout's maximum width, e.g. maxWidth 1080 gives 540. With
     * changed true the new cover goes to setDrawableAnimated; with false it is set directly and
     * then startAnimation runs.
     */
    private void loadBackground(Newspaper newspaper, boolean changed) {
        final Context context = itemView.getContext();

        PRLibraryGlideModule.clear(context, mNextBackgroundTarget);
        mNextBackgroundTarget = null;

        final LoadIssueThumbnailParams params = new LoadIssueThumbnailParams(newspaper);
        params.width = (int) (mArticlePreviewLayoutManager.maxWidth / 2.0);

        // Without a service nothing is requested, and an empty thumbnail URL from the config
        // service also stops the load.
        if (mService != null) {
            mSubscription.add(ClientConfigService.getThumbnailUrl(mService)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        url -> {
                            if (TextUtils.isEmpty(url))
                                return;

                            // Preload size
                            PRLibraryGlideModule.clear(context, mPreloadSize);
                            mPreloadSize = null;

                            GlideUrl thumbnailUrl = null;
                            // The preload and the 80-width thumbnail are only set up while the
                            // cover size is unknown; once measured, thumbnailUrl stays null.
                            if (mRect.width() == 0) {
                                LoadIssueThumbnailParams sp = (LoadIssueThumbnailParams) params.clone();
                                sp.width = ImageSizeResolver.findNearestByWidth(1);

                                mPreloadSize = Glide.with(context)
                                        .load(GlideThumbnailUrl.thumbnailUrl(url, sp.getUrlParams()))
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                // Checked again here because the full cover may have
                                                // measured mRect first; then the preload changes
                                                // nothing.
                                                if (resource != null
                                                        && (mRect.width() == 0 || mRect.height() == 0)) {

                                                    mRect.right = resource.getIntrinsicWidth();
                                                    mRect.bottom = resource.getIntrinsicHeight();

                                                    loadItems();
                                                }
                                            }
                                        });

                                // The same cloned params are reused for the Glide thumbnail
                                // request that shows while the full cover loads.
                                sp.width = ImageSizeResolver.findNearestByWidth(80);
                                thumbnailUrl = GlideThumbnailUrl.thumbnailUrl(url, sp.getUrlParams());
                            }

                            mNextBackgroundTarget = Glide.with(context)
                                    .load(GlideThumbnailUrl.thumbnailUrl(url, params.getUrlParams()))
                                    .thumbnail(Glide.with(context).load(thumbnailUrl))
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            if (resource == null) return;
                                            // The first of the preload and the full cover to
                                            // arrive sets the size and rebuilds the list; the
                                            // later one skips this.
                                            if (mRect.width() == 0 || mRect.height() == 0) {
                                                mRect.right = resource.getIntrinsicWidth();
                                                mRect.bottom = resource.getIntrinsicHeight();

                                                loadItems();
                                            }
                                            if (changed)
                                                mBackground.setDrawableAnimated(resource);
                                            else {
                                                mBackground.setDrawable(resource);
                                                mBackground.startAnimation();
                                            }
                                        }
                                    });
                        }
                    )
            );
        }
    }

    @Override
    public void bind(Service service,
                     AdBlock imageBlock,
                     FlowListener flowListener,
                     PdfDocumentController pdfDocController,
                     ArticlePreviewLayoutManager articlePreviewLayoutManager,
                     FlowMode flowMode) {

        // The layout manager must be stored before loadItems and loadBackground run below, since
        // both read its maxWidth.
        mService = service;
        mNewspaper = imageBlock.getNewspaper();
        mItems = imageBlock.getItems();
        // Later newspaper updates copy the favorite flag onto the bound newspaper and refresh the
        // button on the main thread.
        mSubscription.add(ServiceLocator.getInstance().getNewspaperProvider().getNewspaperObs(imageBlock.getNewspaper().getCid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Optional<Newspaper> optional) -> {
                            Newspaper newspaper = optional.getValue();
                            if (newspaper != null) {
                                mNewspaper.setIsFavorite(newspaper.isFavorite());
                                this.mIsFavorite = mNewspaper.isFavorite();
                                updateFavorite();
                            }
                        },
                        e -> Timber.tag(TAG).e(e)
                ));

        this.mArticlePreviewLayoutManager = articlePreviewLayoutManager;
        this.mFlowListener = flowListener;
        this.mIsFavorite = mNewspaper.isFavorite();
        updateFavorite();
        loadItems();
        loadBackground(mNewspaper, false);
    }

    /**
     * Sizes background and tint, then builds the list once the cover is measured. If
     * getDimensionSize(20) were 40 and maxWidth 1080, listWidth is (1080 - 80) / 1.25 = 800; a 600
     * by 800 cover then gives listHeight 800 * 800 / 600 = 1066. Before measuring, listHeight is
     * width minus top and bottom heights.
     */
    private void loadItems() {
        final int width = mArticlePreviewLayoutManager.maxWidth;
        final Rect padding = new Rect();
        // The shadow drawable's padding is added to the total height so the list's shadow fits
        // inside the background.
        itemView.getContext().getResources().getDrawable(R.drawable.shadow2).getPadding(padding);

        int listWidth = (int) ((width - GlobalConfiguration.getDimensionSize(20) * 2) / 1.25f);
        int listHeight = width - topHeight - bottomHeight;

        if (mRect.width() > 0 && mRect.height() > 0) {
            listHeight = (int) (listWidth * 1.f * mRect.height() / mRect.width());
        }
        int height = topHeight + bottomHeight + listHeight + (padding.top + padding.bottom);

        mBackground.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        mTintView.getLayoutParams().width = width;
        mTintView.getLayoutParams().height = height;
        mTintView.requestLayout();

        // Building only with a measured cover keeps the list from being laid out at the fallback
        // height.
        if (mRect.width() > 0 && mRect.height() > 0) {
            mNewspaperListView.setVisibility(View.VISIBLE);

            mNewspaperListView.build(mItems,
                    listWidth,
                    listHeight,
                    mFlowListener,
                    mArticlePreviewLayoutManager);
        } else {
            mNewspaperListView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void clean() {
        final Context context = itemView.getContext();

        // Disposes pending favorite, newspaper and thumbnail-URL subscriptions so none calls back
        // into a recycled holder.
        mSubscription.clear();

        PRLibraryGlideModule.clear(context, mBackground.getBackgroundImage());
        PRLibraryGlideModule.clear(context, mBackground.getForegroundImage());
        PRLibraryGlideModule.clear(context, mNextBackgroundTarget);
        mNextBackgroundTarget = null;
        PRLibraryGlideModule.clear(context, mPreloadSize);
        mPreloadSize = null;
        mNewspaperListView.cleanup();
        // Resetting the size makes the next bind preload and measure the new newspaper's cover.
        mRect.right = 0;
        mRect.bottom = 0;
    }

    /**
     * Halves the offset and applies it only when no effect is set (-1) or the new value is
     * smaller, so the shift only decreases: offsets 100 then 60 give 50 then 30, and a later 80
     * (40) is ignored.
     */
    @Override
    public void applyParallaxEffect(int offset) {
        final int fOffset = offset / 2;
        if (getParallaxEffect() == -1 || getParallaxEffect() > fOffset) {
            setParallaxEffect(fOffset);
            mNewspaperListView.setTranslationX(fOffset);
        }
    }
}
