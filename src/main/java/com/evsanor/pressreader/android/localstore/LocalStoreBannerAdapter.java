/*
 * Binds a list of filter-button items into horizontally sized buttons, each with a title, an
 * optional icon or country flag, and a click callback. Item width comes from the thumbnail size,
 * and a StaticLayout measures the title first to decide whether country buttons are shrink-wrapped
 * or shown centered at full width. reload() redisplays the current items, then fetches a fresh
 * list on an IO thread and swaps it in on the main thread. The disposables from reload() live in
 * one CompositeDisposable that is cleared when the adapter leaves its RecyclerView.
 */
package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilterKt;
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.CountryImageUriBuilder;
import com.evsanor.pressreader.android.core.graphics.glide.rx.url.RxUrlLoadModel;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.view.RecyclerViewAdapter;
import com.evsanor.pressreader.android.view.ViewHolderCleanable;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

import timber.log.Timber;

public class LocalStoreBannerAdapter extends RecyclerViewAdapter<LocalStoreBannerAdapter.LocalStoreBannerViewHolder> {

    /**
     * Inset of GlobalConfiguration.getDimensionSize(2) on every side, subtracted from the item
     * width when computing the title's maximum width.
     */
    public static final Rect shadowPadding = new Rect();

    static {
        shadowPadding.set(GlobalConfiguration.getDimensionSize(2), GlobalConfiguration.getDimensionSize(2),
                GlobalConfiguration.getDimensionSize(2), GlobalConfiguration.getDimensionSize(2));
    }

    /**
     * Holds the subscriptions started by reload() so onDetachedFromRecyclerView can dispose them
     * together.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Fixed by the constructor: icons are always shown and counts are never turned on.
     */
    private final boolean isShowingFilterIcons;
    private final boolean isShowingCounts;
    private final Context mContext;
    private final LocalStoreThumbnailSize mLocalStoreThumbnailSize;
    private final boolean mIsUnlimitedMode;
    private final NewspaperFilter mFilter;
    private final BooksRepository mBooksRepository;
    private final AppConfiguration mAppConfiguration;
    /**
     * Replaced wholesale by reload() when a fetch succeeds.
     */
    private List<LocalStoreFilterAdapter.Item> mItems;
    private Listener mListener;

    public LocalStoreBannerAdapter(Context context, List<LocalStoreFilterAdapter.Item> items,
                                   LocalStoreThumbnailSize localStoreThumbnailSize, BooksRepository booksRepository,
                                   AppConfiguration appConfiguration) {
        isShowingFilterIcons = true;
        isShowingCounts = false;

        this.mContext = context;
        this.mLocalStoreThumbnailSize = localStoreThumbnailSize;
        // The unlimited flag and the empty filter are the query that reload() passes to the
        // repository; setServices() mutates this same filter.
        mIsUnlimitedMode = false;
        mFilter = NewspaperFilterKt.createEmptyFilter();
        this.mItems = items;
        mBooksRepository = booksRepository;
        mAppConfiguration = appConfiguration;
    }

    /**
     * Fixed button height, applied by the view holder's layout params.
     */
    public static int getItemHeight() {
        return GlobalConfiguration.getDimensionSize(48);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public LocalStoreBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root has no layout params until the view holder
        // constructor sets LinearLayout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.filter_button, null);
        return new LocalStoreBannerViewHolder(view);
    }

    /**
     * Tablets use the thumbnail width. Phones use width / 2.25, widened when the items would not
     * fill the row. Example: width 900 and DPI 1 give 400 per item; with 2 items 800 < 900, so
     * with padding 16 the usable width is 900 - 2*(16 - 8) = 884, countForScreen = 2, and each
     * item becomes 442.
     */
    protected int getItemWidth() {
        if (GlobalConfiguration.isTablet()) {
            return mLocalStoreThumbnailSize.getThumbnailWidth();
        }

        float width = mLocalStoreThumbnailSize.getWidth();
        float thumbnailWidth = width / 2.25f;

        // Spreading happens only when all items together are narrower than the row.
        if (getItemCount() * thumbnailWidth < width) {
            int countForScreen = (int) ((width
                    - 2 * (mLocalStoreThumbnailSize.getDetailsPaddingHorizontal()
                    - 8 * GlobalConfiguration.DPI)) / thumbnailWidth);
            thumbnailWidth = (width - 2 * (mLocalStoreThumbnailSize.getDetailsPaddingHorizontal() - 8 * GlobalConfiguration.DPI))
                    / Math.min(getItemCount(), countForScreen);
        }

        return (int) thumbnailWidth;
    }

    @Override
    public void onBindViewHolder(LocalStoreBannerViewHolder holder, int position) {
        // Resets subscriptions left from this recycled holder's previous binding.
        holder.subscription.clear();
        View view = holder.itemView;
        // Resets the width because the country branch below may set a fixed width, and a recycled
        // view would otherwise keep it.
        view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        final LocalStoreFilterAdapter.Item item = mItems.get(position);
        float width = getItemWidth();

        // Subtracts 20 (tablet) or 10 (phone) times 2 times DPI, then both shadow insets and a
        // 36-unit icon, clamped at 0. Example: phone, DPI 1, item 442 and insets of 2 give 442 -
        // 20 - 4 - 36 = 382.
        float pageSpacing = (GlobalConfiguration.isTablet() ? 20 : 10) * 2 * GlobalConfiguration.DPI;
        width -= pageSpacing;
        int iconWidth = 36;

        int maxWidth = Math.max(0,
                (int) ((int) (width - shadowPadding.left - shadowPadding.right) - iconWidth * GlobalConfiguration.DPI));
        TextView title = holder.title;
        // The word count is compared with the measured line count to choose the layout mode.
        String[] words = item.title.split(" ");
        // Measures the uppercased title with the TextView's own paint at maxWidth, giving line
        // count and line widths before the view lays out.
        StaticLayout titleLayout = new StaticLayout(item.title.toUpperCase(),
                title.getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
        boolean isRawMode = false;
        // Country titles that wrap into no more lines than they have words get a tight width;
        // every other item falls to the raw mode below.
        if (item.type == LocalStoreFilterAdapter.Item.COUNTRY &&
                titleLayout.getLineCount() <= words.length) {
            int realMaxCharsInLine = 0;
            isRawMode = false;
            title.setGravity(Gravity.NO_GRAVITY);
            for (int i = 0; i < titleLayout.getLineCount(); i++) {
                // Tracks the widest measured line in pixels, truncated to int.
                realMaxCharsInLine = (int) Math.max(realMaxCharsInLine, titleLayout.getLineWidth(i));
            }
            // The extra pixel offsets the truncation of the float line width.
            title.getLayoutParams().width = realMaxCharsInLine + 1;
            // On phones, multi-word country titles are allowed at least two lines.
            if (!GlobalConfiguration.isTablet() && words.length > 1) {
                title.setMaxLines((Math.max(2, titleLayout.getLineCount())));
            } else {
                title.setMaxLines((titleLayout.getLineCount()));
            }
            // On phones with more than two items, the whole button is sized to the title width
            // plus 37 and 32 dimension units; otherwise it keeps WRAP_CONTENT.
            if (!GlobalConfiguration.isTablet() && mItems.size() > 2) {
                view.getLayoutParams().width = title.getLayoutParams().width +
                        GlobalConfiguration.getDimensionSize(37) + GlobalConfiguration.getDimensionSize(32);
            }
        } else {
            title.setGravity(Gravity.CENTER);
            title.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            title.setMaxLines(Integer.MAX_VALUE);
            isRawMode = true;
        }
        // Needed because the layout params were changed in place rather than set again.
        title.requestLayout();
        title.setText(item.title);

        holder.counter.setVisibility(View.GONE);

        ImageView image = holder.image;
        // Starts hidden with no tag; only the branches below make it visible again.
        image.setTag(null);
        image.setVisibility(View.GONE);

        if (isShowingFilterIcons) {
            // Chevrons mark language and country list buttons. For TYPES, Free mode decides the
            // icon before the publication type does, which is how the builder's free button gets
            // its own icon.
            if (item.type == LocalStoreFilterAdapter.Item.LANGUAGES
                    || item.type == LocalStoreFilterAdapter.Item.COUNTRIES) {
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.drawable.ic_chevron_left);
            } else if (item.type == LocalStoreFilterAdapter.Item.TYPES) {
                image.setVisibility(View.VISIBLE);
                if (item.filter.getMode() == NewspaperFilter.Mode.Free) {
                    image.setImageResource(R.drawable.ic_free);
                } else {
                    if (item.filter.getType() == Newspaper.NewspaperType.Magazine) {
                        image.setImageResource(R.drawable.ic_magazine);
                    } else if (item.filter.getType() == Newspaper.NewspaperType.Book) {
                        image.setImageResource(R.drawable.ic_books);
                    } else {
                        image.setImageResource(R.drawable.ic_newspaper);
                    }
                }
            } else if (item.type == LocalStoreFilterAdapter.Item.COUNTRY) {
                // A flag is loaded only for tight-layout country buttons with a title and a
                // country, and only when the flag feature is on.
                if (!isRawMode && !TextUtils.isEmpty(item.title)) {
                    if (item.filter.getCountry() != null
                            && mAppConfiguration.getFeatures().getShowCountryFlagsInCatalog()) {
                        // Clears any tint the recycled ImageView may carry before showing the
                        // flag.
                        image.setColorFilter(null);
                        image.setVisibility(View.VISIBLE);
                        int imageSize = GlobalConfiguration.getDimensionSize(30);
                        Glide.with(image)
                                .load(new RxUrlLoadModel(
                                        new CountryImageUriBuilder().getCountryFlagUri(item.filter.getCountry()),
                                        item.filter.getCountry().getISOCode()))
                                .apply(RequestOptions.overrideOf(imageSize, imageSize))
                                .into(image);
                    }
                }
            }
        }

        // The listener is read at click time, so a listener set after binding still works; with
        // none set, clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Notifies at once with the current items, then waits for the books-availability Single and
     * loads the filter buttons on an IO thread. On success the list is replaced and the view is
     * notified again on the main thread.
     */
    @Deprecated
    public void reload() {

        notifyDataSetChanged();
        Disposable disposable = mBooksRepository.isBooksAvailable()
                .flatMap(new Function<Boolean, SingleSource<List<LocalStoreFilterAdapter.Item>>>() {
                    @Override
                    public SingleSource<List<LocalStoreFilterAdapter.Item>> apply(final Boolean isBooksAvailable)
                            throws Exception {
                        return Single.fromCallable(new Callable<List<LocalStoreFilterAdapter.Item>>() {
                            @Override
                            public List<LocalStoreFilterAdapter.Item> call() throws Exception {
                                return LocalStoreMainRepository.getInstance()
                                        .getFilterButtons(mIsUnlimitedMode, mFilter, false);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LocalStoreFilterAdapter.Item>>() {
                    @Override
                    public void accept(List<LocalStoreFilterAdapter.Item> items) throws Exception {
                        mItems = items;
                        notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The current items stay shown when the fetch fails.
                        Timber.e(throwable);
                    }
                });
        // Tracked so detaching from the RecyclerView disposes a fetch still in flight.
        mCompositeDisposable.add(disposable);
    }

    /**
     * Changes only the filter used by the next reload(); nothing is refreshed here.
     */
    public void setServices(List<Service> services) {
        mFilter.setServices(services);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Cleared before the superclass call, so no pending fetch writes mItems after detachment.
        mCompositeDisposable.clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Ids equal positions, so an id follows the slot, not the item.
     */
    public long getItemId(int position) {
        return position;
    }

    public interface Listener {
        void onItemClick(LocalStoreFilterAdapter.Item item, View view);
    }

    /**
     * Looks up the title, counter and image views once and fixes the row height; clean() clears
     * the image tag and this holder's subscriptions.
     */
    public class LocalStoreBannerViewHolder extends ViewHolderCleanable {
        public TextView title;
        public TextView counter;
        public ImageView image;
        private CompositeDisposable subscription = new CompositeDisposable();

        public LocalStoreBannerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            counter = itemView.findViewById(R.id.counter);
            image = itemView.findViewById(R.id.image);

            counter.setTextSize(10);
            // These LinearLayout params are the ones whose width onBindViewHolder later changes in
            // place.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    LocalStoreBannerAdapter.getItemHeight()));

            counter.setPadding(0, 0, GlobalConfiguration.getDimensionSize(5),
                    GlobalConfiguration.getDimensionSize(GlobalConfiguration.isTablet() ? 3 : 1));
        }

        @Override
        public void clean() {
            image.setTag(null);
            subscription.clear();
        }
    }
}
