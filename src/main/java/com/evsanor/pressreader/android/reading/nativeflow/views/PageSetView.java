/*
 * Shows bookmarked newspaper pages as one stretched card or as a horizontal list of page cards,
 * and tapping a page opens that issue at that page through FlowListener. build() clears earlier
 * children, then chooses by count: nothing for an empty list, a single CardView for one page,
 * otherwise a RecyclerView backed by PageItemAdapter. Both paths render pages through addPageView,
 * which fetches the thumbnail base link, sizes the image, loads it with Glide and adds it to the
 * given parent. setOuterPaddingNeeded only takes effect if called before build().
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ThumbnailUrl;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.glide.PRLibraryGlideModule;
import com.evsanor.pressreader.android.core.graphics.glide.transformation.TopCropTransformation;
import com.evsanor.pressreader.android.core.net.ClientConfigService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener;
import com.evsanor.pressreader.android.reading.nativeflow.model.BookmarkedPage;
import com.evsanor.pressreader.android.view.RecyclerViewAdapter;
import com.evsanor.pressreader.android.view.RecyclerViewEx;
import com.evsanor.pressreader.android.view.ViewHolderCleanable;
import com.evsanor.pressreader.android.view.decoration.HorizontalPageSetItemDecoration;
import com.evsanor.pressreader.android.view.decoration.HorizontalPageSetItemDecorationNoOuterPaddings;

import java.util.List;

import timber.log.Timber;

public class PageSetView extends FrameLayout {

    /**
     * Caps both each page image's height and the list's height.
     */
    public static final int MAX_PAGE_HEIGHT = GlobalConfiguration.getDimensionSize(400);
    private static final String TAG = "PageSetView";
    private final ThumbnailUrl thumbnailUrl = new ThumbnailUrl();
    private FlowListener mListener;
    /**
     * Read only when building the multi-page list, where it picks the item decoration.
     */
    private boolean isOuterPaddingNeeded = true;
    /**
     * Set only by the single-page path so clean() can cancel its Glide load; null when addPageView
     * found no link.
     */
    private ImageView mImageView;

    public PageSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void build(List<BookmarkedPage> items, int pageHeight, boolean isReverseOrder, boolean isNeedToShowInfoOnSinglePage, FlowListener flowListener, ArticlePreviewLayoutManager articlePreviewLayoutManager) {
        // Clearing first lets a repeated build replace the old content, and the listener is
        // updated even for an empty list.
        removeAllViews();

        mListener = flowListener;

        if (items.isEmpty()) {
            return;
        }

        if (items.size() == 1) {
            CardView cardView = new CardView(getContext());

            ViewCompat.setElevation(cardView, GlobalConfiguration.getDimensionSize(2));

            // The compat padding is part of the card padding that addPageView subtracts from the
            // stretched width.
            cardView.setUseCompatPadding(true);
            addView(cardView);

            // The single page is stretched to the preview width.
            mImageView = addPageView(items.get(0), true, isNeedToShowInfoOnSinglePage, articlePreviewLayoutManager, cardView);
            return;
        }

        RecyclerView innerList = new RecyclerViewEx(getContext(), null);

        // Items wrap their content instead of filling the list, so each card takes its page's own
        // size.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setReverseLayout(isReverseOrder);

        innerList.setLayoutManager(layoutManager);

        innerList.setAdapter(new PageItemAdapter(items, articlePreviewLayoutManager));
        // Both decorations get the reverse flag, a spacing of size 20 and the page list.
        innerList.addItemDecoration(isOuterPaddingNeeded ? new HorizontalPageSetItemDecoration(isReverseOrder, GlobalConfiguration.getDimensionSize(20), items)
                : new HorizontalPageSetItemDecorationNoOuterPaddings(isReverseOrder, GlobalConfiguration.getDimensionSize(20), items));

        // The list is the capped page height tall plus the size-20 margin; any pageHeight above
        // MAX_PAGE_HEIGHT counts as MAX_PAGE_HEIGHT.
        addView(innerList, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                (pageHeight > MAX_PAGE_HEIGHT ? MAX_PAGE_HEIGHT : pageHeight) + GlobalConfiguration.getDimensionSize(20)));
    }

    /**
     * Shows the info label on a lone page by default.
     */
    public void build(List<BookmarkedPage> items, int pageHeight, boolean isReverseOrder, FlowListener flowListener, ArticlePreviewLayoutManager articlePreviewLayoutManager) {
        build(items, pageHeight, isReverseOrder, true, flowListener, articlePreviewLayoutManager);
    }

    /**
     * Releases only the single-page image; list items release theirs in MyViewHolder.clean.
     */
    public void clean() {
        PRLibraryGlideModule.clear(getContext(), mImageView);
    }

    public void setOuterPaddingNeeded(boolean isOuterPaddingNeeded) {
        this.isOuterPaddingNeeded = isOuterPaddingNeeded;
    }

    /**
     * Returns null and adds nothing when there is no network, no primary service or an empty base
     * link.
     */
    private ImageView addPageView(@NonNull final BookmarkedPage page,
                                  boolean isStretch,
                                  boolean isNeedToShowInfoOnSinglePage,
                                  @NonNull ArticlePreviewLayoutManager layoutManager,
                                  @NonNull ViewGroup parent) {

        Service service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        // blockingGet waits on the calling thread for the thumbnail base link.
        String serviceImageLink =
                NetworkConnectionManager.isNetworkAvailable() && service != null
                        ? ClientConfigService.getThumbnailUrl(service).blockingGet()
                        : null;

        if (TextUtils.isEmpty(serviceImageLink)) {
            return null;
        }

        ImageView imageView = new ImageView(getContext());

        int bitmapWidth = page.getBitmapWidth();
        // A stretched page fills the preview width minus the parent's horizontal padding and a
        // margin of size 30; otherwise it uses the page's own width.
        int pageWidth = isStretch ? layoutManager.maxWidth - parent.getPaddingLeft() - parent.getPaddingRight() - GlobalConfiguration.getDimensionSize(30) : page.getPageWidth();

        // Example: pageWidth 300 and bitmapWidth 600 give ratio 0.5, so an adjusted height of 1000
        // becomes 500. With a cap of 400, an unstretched page narrows to 400/500 × 300 = 240,
        // keeping its aspect. A stretched page keeps its width and is top-cropped instead.
        float ratio = 1.0f * pageWidth / bitmapWidth;

        int height = (int) (ratio * page.getAdjustedPageHeight());
        if (height > MAX_PAGE_HEIGHT) {
            if (!isStretch) {
                pageWidth = (int) (1.0f * MAX_PAGE_HEIGHT / height * pageWidth);
            }
            height = MAX_PAGE_HEIGHT;
        }

        // The URL asks for the bitmap's full width; the image is scaled down afterwards.
        String url = thumbnailUrl.create(serviceImageLink,
                new ThumbnailUrl.Parameters(page.getCid(), page.getPageNumber(),
                        null, page.getIssueDate(), page.getIssueVersion(),
                        null, bitmapWidth, null, page.getTicket()));
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).load(url);

        // Stretched images are top-cropped to fill the frame; others are decoded at exactly the
        // computed size.
        if (isStretch) {
            requestBuilder.apply(RequestOptions.bitmapTransform(new TopCropTransformation()));
        } else {
            requestBuilder.apply(RequestOptions.overrideOf(pageWidth, height));
        }
        requestBuilder.into(imageView);
        parent.addView(imageView, new LinearLayout.LayoutParams(pageWidth, height));

        // The label is pinned to the bottom of the card over the image, at the image's width.
        if (isNeedToShowInfoOnSinglePage) {
            View overlay = LayoutInflater.from(imageView.getContext()).inflate(R.layout.page_set_bottom_label, null);
            ((TextView) overlay.findViewById(R.id.issue)).setText(page.getName());
            ((TextView) overlay.findViewById(R.id.issue_date)).setText(page.getDisplayDate());

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pageWidth, GlobalConfiguration.getDimensionSize(40));
            layoutParams.gravity = Gravity.BOTTOM;

            parent.addView(overlay, layoutParams);
        }

        // The issue date is parsed with the request format; a parse failure or any other exception
        // is logged, and the tap is then ignored.
        imageView.setOnClickListener(view -> {
            try {
                NewspaperInfo info = new NewspaperInfo();
                info.cid = page.getCid();
                info.date = BookmarkedPage.sRequestFormat.parse(page.getIssueDate());
                info.pageNumber = page.getPageNumber();
                mListener.openNewspaper(info, true);

            } catch (Exception e) {
                Timber.tag(TAG).d("can't open newspaper " + page.getCid() + " from " + page.getIssueDate() + " : " + e.getMessage());
            }
        });
        return imageView;
    }

    /**
     * Holds the caller's page list by reference; a null list counts as empty.
     */
    private class PageItemAdapter extends RecyclerViewAdapter<MyViewHolder> {

        private List<BookmarkedPage> mBookmarkedPages;

        private ArticlePreviewLayoutManager mArticlePreviewLayoutManager;

        public PageItemAdapter(List<BookmarkedPage> bookmarkedPages, ArticlePreviewLayoutManager articlePreviewLayoutManager) {
            mBookmarkedPages = bookmarkedPages;
            mArticlePreviewLayoutManager = articlePreviewLayoutManager;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(new CardView(getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The previous Glide load and views are cleared before the card is reused, and only
            // position 0 shows the info label.
            holder.clean();
            holder.frame.removeAllViews();
            holder.image = addPageView(mBookmarkedPages.get(position), false, position == 0, mArticlePreviewLayoutManager, holder.frame);
        }

        @Override
        public int getItemCount() {
            return mBookmarkedPages != null ? mBookmarkedPages.size() : 0;
        }
    }

    /**
     * Wraps a CardView item; image may be null when no link was available.
     */
    private class MyViewHolder extends ViewHolderCleanable {

        CardView frame;

        ImageView image;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            frame = (CardView)itemView;
            ViewCompat.setElevation(frame, GlobalConfiguration.getDimensionSize(4));

        }

        @Override
        public void clean() {
            if (image != null) {
                PRLibraryGlideModule.clear(getContext(), image);
            }
        }
    }
}
