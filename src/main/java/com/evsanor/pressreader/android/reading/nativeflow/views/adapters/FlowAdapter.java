/*
 * Feeds a RecyclerView with rows built from pages that a DataProvider hands out one at a time.
 * Each page goes from getDataNext through an optional subclass hook, is turned into ViewFlowBlock
 * rows according to the FlowMode, and gets span sizes on a computation thread. The rows are then
 * appended to mData on the main thread, with insert notifications and a matching rangeInserted
 * event. A loading placeholder sits at the end of mData while a page is pending, and the base
 * class's loading flag keeps loads from overlapping. Binding a row near the end, or tapping a
 * manual "show more" cell, starts the next page. In composite tablet layouts, blocks that did not
 * fit into a row carry over to the next page through mUnusedBlocks.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.CategoryDataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.SearchDataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.TextViewFeedDataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.CompositeArticlesBlock;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.PageSetBlock;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener;
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowBlockViewHolderFactory;
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder;
import com.evsanor.pressreader.android.reading.nativeflow.vh.LoadingViewHolder;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.ArticleLayoutFactory;
import com.evsanor.pressreader.android.reading.nativeflow.vm.ArticleViewBlock;
import com.evsanor.pressreader.android.reading.nativeflow.vm.Loading;
import com.evsanor.pressreader.android.reading.nativeflow.vm.LoadingFullscreen;
import com.evsanor.pressreader.android.reading.nativeflow.vm.LoadingManual;
import com.evsanor.pressreader.android.reading.nativeflow.vm.PageSetViewFlowBlock;
import com.evsanor.pressreader.android.reading.nativeflow.vm.ViewFlowBlock;
import com.evsanor.pressreader.android.view.paging.PaginationLoadingAdapter;

import ep.odyssey.PdfDocumentController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class FlowAdapter extends PaginationLoadingAdapter<FlowItemViewHolder> {

    /**
     * Emits (start, count) for each page appended by loadMore, using the same values passed to
     * notifyItemRangeInserted; it does not fire for the custom no-data row or for
     * addPreloadedDataFromProvider.
     */
    public PublishSubject<Pair<Integer, Integer>> rangeInserted = PublishSubject.create();
    protected final FlowListener mListener;
    /**
     * Blocks the layout factory could not fit into a complete row; they are put in front of the
     * next page's blocks in composite mode and dropped on every reload.
     */
    protected final List<FlowBlock> mUnusedBlocks = new ArrayList<>();
    /**
     * Rows in adapter order, touched on the main thread by the load subscriber; hasLoadingBlock
     * only looks at the last element, so placeholders must always be appended at the end.
     */
    protected final List<ViewFlowBlock> mData = new LinkedList<>();
    protected DataProvider mProvider;
    protected FlowBlockViewHolderFactory mViewHolderFactory;
    protected PdfDocumentController mPdfDocumentController;
    protected ArticlePreviewLayoutManager mArticlePreviewLayoutManager;
    protected FlowMode mMode;
    /**
     * Holds the in-flight page request; clear() disposes it but leaves the container usable for
     * later loads.
     */
    protected CompositeDisposable mProviderSubscription = new CompositeDisposable();
    /**
     * Run at most once, after the next load finishes or fails, then set to null by doOnComplete.
     */
    protected Runnable mPostReloadTask;
    protected Runnable mErrorCallback;
    protected FlowBlock mCustomNoDataBlock;
    /**
     * A bind within this many rows of the end starts the next page; for example, with 50 rows,
     * binding position 31 gives 50 - 31 = 19 < 20. A negative value never passes that check,
     * because the difference is at least 1, and it enables the manual loading cell instead.
     */
    private int preFetchDistance = 20;
    private ArticleLayoutFactory articleLayoutBuilder;


    public FlowAdapter(DataProvider provider, FlowListener listener, PdfDocumentController controller, ArticlePreviewLayoutManager articlePreviewLayoutManager, FlowMode mode) {
        this(provider, listener, controller, articlePreviewLayoutManager, mode, false, null);
    }

    public FlowAdapter(DataProvider provider, FlowListener listener, PdfDocumentController controller, ArticlePreviewLayoutManager articlePreviewLayoutManager, FlowMode mode, boolean isLoadOnCreate, Runnable postReloadTask) {
        this(provider, new FlowBlockViewHolderFactory(), listener, controller, articlePreviewLayoutManager, mode, isLoadOnCreate, postReloadTask);
    }

    public FlowAdapter(DataProvider provider, FlowBlockViewHolderFactory viewHolderFactory, FlowListener listener, PdfDocumentController controller, ArticlePreviewLayoutManager articlePreviewLayoutManager, FlowMode mode) {
        this(provider, viewHolderFactory, listener, controller, articlePreviewLayoutManager, mode, false, null);
    }

    public FlowAdapter(DataProvider provider, FlowBlockViewHolderFactory viewHolderFactory, FlowListener listener, PdfDocumentController controller, ArticlePreviewLayoutManager articlePreviewLayoutManager, FlowMode mode, boolean isLoadOnCreate, Runnable postReloadTask) {
        this(provider, viewHolderFactory, listener, controller, articlePreviewLayoutManager, mode, isLoadOnCreate, postReloadTask, null, null);
    }

    /**
     * The layout factory is built before the optional first load, because composite conversion of
     * the first page needs it. Stable ids depend on each ViewFlowBlock's getItemId.
     */
    public FlowAdapter(DataProvider provider, FlowBlockViewHolderFactory viewHolderFactory, FlowListener listener, PdfDocumentController controller, ArticlePreviewLayoutManager articlePreviewLayoutManager, FlowMode mode, boolean isLoadOnCreate, Runnable postReloadTask, Runnable errorCallback, FlowBlock customNoDataBlock) {
        mProvider = provider;
        mViewHolderFactory = viewHolderFactory;
        mListener = listener;
        mPdfDocumentController = controller;
        mArticlePreviewLayoutManager = articlePreviewLayoutManager;
        mMode = mode;
        mPostReloadTask = postReloadTask;
        mErrorCallback = errorCallback;
        mCustomNoDataBlock = customNoDataBlock;
        initArticleLayoutFactory();
        setHasStableIds(true);
        if (isLoadOnCreate) {
            loadMore();
        }
    }


    /**
     * Captures screen size and orientation at the time of the call, so composite packing keeps
     * using those values until this runs again.
     */
    public void initArticleLayoutFactory() {
        Context context = ServiceLocator.getInstance().getContext();
        articleLayoutBuilder = new ArticleLayoutFactory(context, GlobalConfiguration.getAppUsableScreenSize(context), context.getResources().getConfiguration().orientation);
    }

    public void setPreFetchDistance(int distance) {
        preFetchDistance = distance;
    }

    public void reload() {
        reload(false);
    }

    /**
     * Without the remote check, rows are cleared at once and a normal load with a loading cell
     * follows. With it, the provider is reset but the old rows stay visible. The load then skips
     * the loading flag and cell, and the subscriber clears mData right before adding the new page.
     * Either way, loadMore's own gate still applies.
     */
    public void reload(boolean isRemoteCheckPublications) {
        if (!isRemoteCheckPublications) {
            clearDataOnReload();
        } else {
            mUnusedBlocks.clear();
            mProvider.resetData();
            mProvider.reset();
        }
        loadMore(false, isRemoteCheckPublications);
    }

    protected void clearData() {
        mData.clear();
    }

    /**
     * The task runs once, when that reload's page arrives or fails.
     */
    public void reloadAndDo(Runnable run, boolean isRemoteCheck) {
        mPostReloadTask = run;
        reload(isRemoteCheck);
    }

    public DataProvider getProvider() {
        return mProvider;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Cancels any pending page before the provider clears, so no late result is appended after
        // detach.
        clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void clear() {
        mProviderSubscription.clear();
        mProvider.clear();
    }

    @Override
    public void onViewDetachedFromWindow(FlowItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.clearParallaxEffect();
    }

    @Override
    public FlowItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, which is the row's own type value.
        return mViewHolderFactory.createViewHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).getItemId();
    }

    /**
     * Bind and autoload are skipped when the provider has no service or the row has no block data.
     * extraBind runs regardless, so loading holders still get their button listener.
     */
    @Override
    public void onBindViewHolder(FlowItemViewHolder holder, int position) {
        Service service = mProvider.getService();
        ViewFlowBlock block = mData.get(position);

        FlowBlock flowBlock = block.getData();
        if (service != null && flowBlock != null) {
            holder.bind(service, flowBlock, mListener, mPdfDocumentController, mArticlePreviewLayoutManager, mMode);
            //Load more (autoload)
            if ((mData.size() - position) < preFetchDistance &&
                    (!isLoading())) {
                // Posted rather than called directly, because loadMore may insert a loading row,
                // and RecyclerView rejects adapter changes made during its layout or bind pass.
                holder.itemView.post(this::loadMore);
            }
        }
        extraBind(holder);
    }

    private void extraBind(FlowItemViewHolder holder) {
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
            if (loadingHolder.showMoreButton != null) {
                // A tap goes through the same gate as autoload, so it does nothing while a page is
                // pending or once the provider is at its end.
                loadingHolder.showMoreButton.setOnClickListener(__ -> loadMore());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public ViewFlowBlock getItemAtPosition(int position) {
        return mData.get(position);
    }

    @Override
    public int getTotalItemCount() {
        // Counts one extra slot for the page still to come; for example, 30 rows with more data
        // gives 31, and 30 at the end gives 30.
        return mData.size() + (!mProvider.isAtEnd() ? 1 : 0);

    }

    @Override
    public int getLoadedItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unused")
    protected boolean isNotLoaded() {
        // True with no rows, or when the only row is a loading placeholder; && binds tighter than
        // ||.
        return mData.size() == 0 || mData.size() == 1 && hasLoadingBlock();
    }

    /**
     * Subclass hook that may replace or extend a raw page before conversion; it runs on the
     * computation scheduler, and the default passes the page through unchanged.
     */
    protected Observable<List<FlowBlock>> loadAdditionalData(List<FlowBlock> blocks) {
        return Observable.just(blocks);
    }

    @Override
    public synchronized void loadMore() {
        loadMore(false, false);
    }

    /**
     * Proceeds only when not loading and not at the end, or always when loadMoreAfterFilter is
     * set. That flag marks the follow-up call from the subscriber, which is made while the loading
     * flag is still true. A remote-check load skips both the flag and the loading cell.
     */
    public synchronized void loadMore(boolean loadMoreAfterFilter, boolean isRemoteCheckPublications) {
        if (!isLoading() && !mProvider.isAtEnd() || loadMoreAfterFilter) {
            if (!isRemoteCheckPublications) {
                setLoading(true);
                if (!loadMoreAfterFilter)
                    addLoadingCell();
            }
            // Conversion and span setting run off the main thread; mData and the notifications are
            // only changed after observeOn(mainThread).
            mProviderSubscription.add(mProvider.getDataNext()
                    .observeOn(Schedulers.computation())
                    .flatMap(this::loadAdditionalData)
                    .observeOn(Schedulers.computation())
                    .map(this::convertToViewFlowBlocks)
                    .map(this::setSpans)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((viewFlowBlocks) -> {
                        // Old rows are removed in the same main-thread step that adds the new
                        // page, so the list is not left empty in between.
                        if (isRemoteCheckPublications) {
                            clearData();
                            notifyDataSetChanged();
                        }
                        // In composite mode a page can pack into zero rows when every block went
                        // into mUnusedBlocks. In that case another page is requested unless the
                        // provider is exhausted, and the loading cell and flag stay in place.
                        if (!isUsingCompositeLayouts() || viewFlowBlocks.size() != 0 || mProvider.isAtEnd()) {
                            removeLoadingCellIfNeeded();
                            setLoading(false);
                            // When the provider is at its end and its loaded data is empty, or
                            // starts with a type 6 block, the custom block is shown and this
                            // page's converted rows are not added.
                            if (mCustomNoDataBlock != null && mProvider.isAtEnd() && (mProvider.getLoadedData().size() == 0 || mProvider.getLoadedData().get(0).getType() == 6)) {
                                mData.add(new ViewFlowBlock(mCustomNoDataBlock));
                                notifyItemInserted(mData.size() - 1);
                            } else {
                                mData.addAll(viewFlowBlocks);
                                // The start index is the size after appending minus the page size;
                                // for example, 12 existing rows plus 5 new gives 17 - 5 = 12.
                                notifyItemRangeInserted(Math.max(0, mData.size() - viewFlowBlocks.size()), viewFlowBlocks.size());
                                rangeInserted.onNext(new Pair<>(Math.max(0, mData.size() - viewFlowBlocks.size()), viewFlowBlocks.size()));
                            }
                            // Added after the new rows so the manual cell stays last, where
                            // hasLoadingBlock can find it.
                            addManualLoadingCell();
                            doOnComplete();
                        } else {
                            // Chains the next page without resetting the loading state, so the
                            // placeholder remains until rows actually arrive.
                            loadMore(true, isRemoteCheckPublications);
                        }
                    }, throwable -> {
                        Timber.e(throwable);
                        Toast.makeText(ServiceLocator.getInstance().getContext(), ServiceLocator.getInstance().getContext().getString(R.string.error_network_error), Toast.LENGTH_SHORT).show();
                        // The flag is set first because removeLoadingCellIfNeeded only removes the
                        // placeholder while loading is true; it is cleared again right after.
                        setLoading(true);
                        removeLoadingCellIfNeeded();
                        setLoading(false);
                        // In manual mode this leaves a "show more" cell so the user can retry the
                        // failed page.
                        addManualLoadingCell();
                        doOnComplete();
                        if (mErrorCallback != null) {
                            mErrorCallback.run();
                        }
                    }));
        }
    }

    /**
     * The task is moved to a local and cleared before it runs, so a task that calls reloadAndDo
     * installs its new task without it being wiped or run again here.
     */
    private void doOnComplete() {
        setLoading(false);
        if (mPostReloadTask != null) {
            Runnable tmp = mPostReloadTask;
            mPostReloadTask = null;
            tmp.run();
        }
    }

    /**
     * Converts all of the provider's loaded data again, then appends only the blocks from index
     * mData.size() - cachedSize onward. For example, with 25 rows and cachedSize 5, blocks 20 and
     * later are appended when there are more than 20 blocks. Nothing happens when startIndex is 0
     * or less, or when the last row is the custom no-data block.
     */
    public void addPreloadedDataFromProvider(int cachedSize) {
        List<ViewFlowBlock> blocks = convertToViewFlowBlocks(mProvider.getLoadedData());
        blocks = setSpans(blocks);

        if (hasCustomNoDataBlock()) return;

        int startIndex = mData.size() - cachedSize;
        if (startIndex > 0) {
            if (blocks.size() > startIndex) {
                // Setting loading first lets removeLoadingCellIfNeeded remove the placeholder; the
                // loop then appends after it.
                setLoading(true);
                removeLoadingCellIfNeeded();
                int insertStart = mData.size();
                for (int i = startIndex; i < blocks.size(); i++) {
                    mData.add(blocks.get(i));
                }
                // The insert range starts at the size after the loading cell was removed and covers
                // every row appended after it; a manual loading cell notifies its own insert.
                notifyItemRangeInserted(insertStart, mData.size() - insertStart);
                addManualLoadingCell();
                setLoading(false);
            }
        }
    }

    /**
     * True when the last row has the same type as the custom no-data block.
     */
    private boolean hasCustomNoDataBlock() {
        if (mCustomNoDataBlock != null
                && mData.size() > 0
                && mData.get(mData.size() - 1).getType() == mCustomNoDataBlock.getType()) {
            return true;
        }
        return false;
    }

    /**
     * Any existing placeholder is removed first, so at most one sits at the end. The full-screen
     * variant is used when there are no rows yet, and the inline one otherwise.
     */
    protected void addLoadingCell() {
        if (hasLoadingBlock()) {
            removeLoadingCell();
        }
        if (mData.isEmpty())
            mData.add(new LoadingFullscreen());
        else
            mData.add(new Loading());
        ignoreException(() -> notifyItemInserted(mData.size() - 1));
    }

    /**
     * Logs and swallows any exception the action throws, such as a notification rejected during
     * layout.
     */
    private void ignoreException(Runnable action) {
        try {
            action.run();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    protected void removeLoadingCellIfNeeded() {
        if (isLoading() && hasLoadingBlock()) {
            removeLoadingCell();
        }
    }

    /**
     * Removes the last row whether or not it is a placeholder; callers check hasLoadingBlock
     * first. When exactly one row remains, the whole list is refreshed.
     */
    protected void removeLoadingCell() {
        final int position = mData.size() - 1;
        mData.remove(position);
        ignoreException(() -> notifyItemRemoved(position));
        if (mData.size() == 1) {
            notifyDataSetChanged();
        }
    }

    public boolean hasLoadingBlock() {
        // Only the last row is checked, and instanceof also matches subclasses of Loading.
        return (mData.size() > 0) && (mData.get(mData.size() - 1) instanceof Loading);
    }

    /**
     * Shown only in manual mode, meaning a negative preFetchDistance, and while the provider has
     * more data.
     */
    private void addManualLoadingCell() {
        if (hasLoadingBlock()) {
            removeLoadingCell();
        }
        if (preFetchDistance < 0 && !mProvider.isAtEnd()) {
            mData.add(new LoadingManual());
            notifyItemInserted(mData.size() - 1);
        }
    }

    /**
     * Matches cards by base long id and page sets by page-set id, stopping at the first match. The
     * provider is asked to delete the card's full long id. Rows that group several articles are
     * not searched.
     */
    public void deleteItem(String cplid) {
        ViewFlowBlock block = null;
        for (ViewFlowBlock b : mData) {
            if (b.getData() instanceof ArticleCardView) {
                Article article = ((ArticleCardView) b.getData()).getArticle();
                if (article.getBaseLongArticleId().equals(cplid)) {
                    block = b;
                    mProvider.deleteItem(article.getLongArticleId());
                    break;
                }
            } else if (b.getData() instanceof PageSetBlock) {
                PageSetBlock pageSetBlock = ((PageSetBlock) b.getData());
                String pageSetId = pageSetBlock.getPageSet().getPageSetId();
                if (pageSetId.equals(cplid)) {
                    block = b;
                    mProvider.deleteItem(pageSetId);
                    break;
                }
            }
        }
        if (block != null) {
            int index = mData.indexOf(block);
            mData.remove(block);
            notifyItemRemoved(index);
        }
    }

    /**
     * A row is inserted at the top only if the provider accepts the article. Tablets get an
     * ArticleViewBlock and phones a plain ViewFlowBlock, and no span pass runs for it.
     */
    public void addArticle(Article article) {
        if (article == null) {
            return;
        }
        if (mProvider.addArticle(article)) {
            if (GlobalConfiguration.isTablet()) {
                mData.add(0, new ArticleViewBlock(new ArticleCardView(article)));
            } else {
                mData.add(0, new ViewFlowBlock(new ArticleCardView(article)));
            }

            notifyItemInserted(0);
        }
    }

    public boolean contains(String cplid) {
        return mProvider.contains(cplid);
    }

    /**
     * Indexes the provider's loaded articles, not adapter rows, so the two positions can differ.
     */
    public Article getArticle(int position) {
        return mProvider.getLoadedArticles().get(position);
    }

    /**
     * For a composite row, returns the article of its first card; out-of-range positions and other
     * block types give null.
     */
    public Article getArticleFromLayout(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        FlowBlock block = mData.get(position).getData();
        if (block instanceof ArticleCardView) {
            return ((ArticleCardView) block).getArticle();
        }
        if (block instanceof CompositeArticlesBlock) {
            return ((ArticleCardView) ((CompositeArticlesBlock) block).getArticles().get(0)).getArticle();
        }
        return null;
    }

    /**
     * Uses article indexes; for example, with 40 loaded articles, any position from 37 on starts a
     * load, posted so it runs outside the caller's pass.
     */
    public void loadMoreIfNeeded(View view, int position) {
        if (position >= mProvider.getLoadedArticles().size() - 3) {
            view.post(this::loadMore);
        }
    }

    /**
     * Returns the row holding the article, looking inside composite rows too. A null article or no
     * match gives 0, the same value as the first row.
     */
    public int getArticleLayoutPosition(Article article) {
        if (article == null) {
            return 0;
        }
        for (int i = 0; i < mData.size(); i++) {
            FlowBlock block = mData.get(i).getData();
            if (block instanceof ArticleCardView) {
                Article currentArticle = ((ArticleCardView) block).getArticle();
                if (article.getLongArticleId().equals(currentArticle.getLongArticleId())) {
                    return i;
                }
            } else if (block instanceof CompositeArticlesBlock) {
                for (ArticleCardView card : ((CompositeArticlesBlock) block).getArticles()) {
                    if (article.getLongArticleId().equals(card.getArticle().getLongArticleId())) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Index among the provider's loaded articles by long id, or -1 when absent; the article must
     * not be null.
     */
    public int getArticlePosition(Article article) {
        for (int i = 0; i < mProvider.getLoadedArticles().size(); i++) {
            if (article.getLongArticleId().equals(mProvider.getLoadedArticles().get(i).getLongArticleId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index among the provider's raw loaded blocks, counting only ArticleCardView matches; -1 when
     * absent.
     */
    public int getFlowBlockPosition(Article article) {
        for (int i = 0; i < mProvider.getLoadedData().size(); i++) {
            FlowBlock currentArticle = mProvider.getLoadedData().get(i);
            if (currentArticle instanceof ArticleCardView &&
                    ((ArticleCardView) currentArticle).getArticle().getLongArticleId().equals(article.getLongArticleId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live row list, not a copy; changes to it bypass adapter notifications.
     */
    public List<ViewFlowBlock> getData() {
        return mData;
    }

    protected List<ViewFlowBlock> convertToViewFlowBlocks(List<FlowBlock> rawBlocks) {
        return convertToViewFlowBlocks(rawBlocks, "", null);
    }

    /**
     * Composite packing applies on tablets in every mode except Search, though SmartFlow and
     * Bookmarks are handled before it in conversion.
     */
    protected boolean isUsingCompositeLayouts() {
        return !(mMode == FlowMode.Search) && GlobalConfiguration.isTablet();
    }

    /**
     * SmartFlow, and Bookmarks on phones, wrap each block one to one. The remaining three branches
     * add card handling.
     */
    protected List<ViewFlowBlock> convertToViewFlowBlocks(List<FlowBlock> rawBlocks, String searchText, List<String> searchTokens) {
        if (mMode == FlowMode.SmartFlow || (mMode == FlowMode.Bookmarks && !GlobalConfiguration.isTablet())) {
            List<ViewFlowBlock> result = new ArrayList<>(rawBlocks.size());
            for (FlowBlock block : rawBlocks) {
                result.add(new ViewFlowBlock(block));
            }
            return result;
        } else if (mMode == FlowMode.Bookmarks) {
            List<ViewFlowBlock> result = new ArrayList<>(rawBlocks.size());
            for (FlowBlock block : rawBlocks) {
                if (block.getType() == 2 && block instanceof ArticleCardView) {
                    ArticleCardView block1 = (ArticleCardView) block;
                    Article article = block1.getArticle();
                    // The best image is looked up only once, because it is stored on the shared
                    // Article.
                    if (article.getTopImage() == null) {
                        article.setTopImage(mArticlePreviewLayoutManager.findBestImage(article));
                    }
                    ArticleViewBlock articleBlock = new ArticleViewBlock(block1);
                    articleBlock.setSpanSize(2);
                    result.add(articleBlock);
                } else if (block.getType() != 2 && block instanceof PageSetBlock) {
                    PageSetViewFlowBlock pageSetBlock = new PageSetViewFlowBlock(block);
                    result.add(pageSetBlock);
                } else {
                    result.add(new ViewFlowBlock(block));
                }
            }
            return result;
        } else if (isUsingCompositeLayouts()) {
            boolean hasNoDataBlock = false;
            // Repacking with the section's cached layout happens only when there is at most one
            // row, meaning no rows or just the loading cell.
            boolean isNeedToRepack = mData.size() <= 1;

            for (FlowBlock rawBlock : rawBlocks) {
                if (rawBlock.getType() == 6) {
                    hasNoDataBlock = true;
                }
            }
            List<Integer> layout = null;
            if (mProvider instanceof CategoryDataProvider && isNeedToRepack) {
                layout = ((CategoryDataProvider) mProvider).getSection().getCachedLayout(ServiceLocator.getInstance().getContext().getResources().getConfiguration().orientation);
            }
            List<FlowBlock> unpackedBlocks = new ArrayList<>();
            List<FlowBlock> allBlocksToPack = new ArrayList<>();
            // Carried-over blocks go first so that article order across pages is kept.
            allBlocksToPack.addAll(mUnusedBlocks);
            allBlocksToPack.addAll(rawBlocks);
            mUnusedBlocks.clear();
            // Full-row packing is used when the page holds a type 6 block or the provider is a
            // TextViewFeedDataProvider.
            boolean isFullRowMode = hasNoDataBlock || mProvider instanceof TextViewFeedDataProvider;
            List<ViewFlowBlock> groupedBlocks = articleLayoutBuilder.buildLayout(allBlocksToPack, unpackedBlocks, layout, isFullRowMode);
            // Whatever the factory could not place is kept for the next page.
            mUnusedBlocks.addAll(unpackedBlocks);
            return groupedBlocks;
        } else {
            // Default branch: type 2 article cards get an image and search text and become article
            // rows, while other blocks are wrapped plainly.
            List<ViewFlowBlock> blocks = new ArrayList<>(rawBlocks.size());
            for (FlowBlock rawBlock : rawBlocks) {
                if (rawBlock.getType() == 2 && rawBlock instanceof ArticleCardView) {
                    ArticleCardView articleBlock = (ArticleCardView) rawBlock;
                    Article article = articleBlock.getArticle();
                    if (article.getTopImage() == null) {
                        article.setTopImage(mArticlePreviewLayoutManager.findBestImage(article));
                    }
                    if (mProvider instanceof SearchDataProvider) {
                        // A search provider's text takes precedence over the argument;
                        // searchTokens are left untouched in that case.
                        article.searchText = ((SearchDataProvider) mProvider).getSearchText();
                    } else {
                        article.searchText = searchText;
                        article.searchTokens = searchTokens;
                    }
                    blocks.add(new ArticleViewBlock(articleBlock));
                } else {
                    blocks.add(new ViewFlowBlock(rawBlock));
                }
            }
            return blocks;
        }
    }

    /**
     * Span 2 is full width and span 1 is half width; SmartFlow and Bookmarks keep their spans as
     * set.
     */
    protected List<ViewFlowBlock> setSpans(List<ViewFlowBlock> blocks) {
        if (mMode == FlowMode.SmartFlow || mMode == FlowMode.Bookmarks) {
            return blocks;
        }

        // Single-span blocks that can't be paired with a neighbour are widened to full width
        boolean isNeedToSkipSpan = false;
        ViewFlowBlock block;
        ViewFlowBlock prevBlock;

        for (int i = 0; i < blocks.size(); i++) {
            if (i > 0) {
                prevBlock = blocks.get(i - 1);
            } else
                prevBlock = null;
            block = blocks.get(i);

            if (block instanceof ArticleViewBlock) {
                if ((prevBlock != null) && ((prevBlock.getType() == 10) || (prevBlock.getType() == 12))) {
                    // An article right after a type 10 or 12 row is forced to full width with type
                    // 101.
                    block.setSpanSize(2);
                    ((ArticleViewBlock) block).setType(101);
                }
            }
            if (block.getSpanSize() != 1) {
                // A full-width row resets the pairing, so the next single-span row starts a new
                // pair.
                isNeedToSkipSpan = false;
                continue;
            }
            // For example, spans [1,1,1] become [1,1,2]: the first two pair up, and the unpaired
            // last one widens. [1,2] becomes [2,2].
            if (i == blocks.size() - 1) {
                if (!isNeedToSkipSpan) {
                    block.setSpanSize(2);
                }
                continue;
            }
            if ((block.getSpanSize() == 1)) {
                if ((blocks.get(i + 1).getSpanSize() == 2) && !isNeedToSkipSpan) {
                    block.setSpanSize(2);
                } else {
                    // The toggle is true when the current single-span row is the left half of a
                    // pair, so the next one counts as its right half.
                    isNeedToSkipSpan = !isNeedToSkipSpan;
                }
            }
        }

        // Second pass: adjacent single-span article rows are marked left and right, share each
        // other's titles, and get half the max width. Full-width articles get the whole width.
        for (int i = 0; i < blocks.size(); i++) {
            block = blocks.get(i);
            if (block instanceof ArticleViewBlock) {
                if (block.getSpanSize() == 1) {
                    if (i < blocks.size() - 1) {
                        if (blocks.get(i + 1).getSpanSize() == 1) {
                            ArticleCardView block1 = ((ArticleCardView) block.getData());
                            ArticleCardView block2 = ((ArticleCardView) blocks.get(i + 1).getData());

                            block1.setLeft(true);
                            block2.setLeft(false);

                            // When either title is missing, the pair keeps its sides but gets no
                            // opposite titles or widths.
                            if (block1.getArticle().getTitle() != null && block2.getArticle().getTitle() != null) {
                                String t1 = block1.getArticle().getTitle().getText();
                                String t2 = block2.getArticle().getTitle().getText();

                                block1.setOppositeTitle(t2);
                                block2.setOppositeTitle(t1);

                                block1.setWidth(mArticlePreviewLayoutManager.maxWidth / 2);
                                block2.setWidth(mArticlePreviewLayoutManager.maxWidth / 2);

                                block1.setSpanSize(1);
                                block2.setSpanSize(1);
                            }
                            // Skips the right-hand partner so it is not paired again with the row
                            // after it.
                            i++;
                            continue;
                        }
                    }
                }
                if (block.getSpanSize() == 2)
                    ((ArticleCardView) block.getData()).setWidth(mArticlePreviewLayoutManager.maxWidth);
            }
        }

        return blocks;
    }

    /**
     * Later conversions and span passes read images and widths from the new manager.
     */
    public void setArticlePreviewLayoutManager(ArticlePreviewLayoutManager articlePreviewLayoutManager) {
        this.mArticlePreviewLayoutManager = articlePreviewLayoutManager;
    }

    private void clearDataOnReload() {
        // A page still loading is dropped with the data it belongs to; otherwise loadMore below skips (still
        // loading) and that page's rows show without their articles in the reset provider.
        mProviderSubscription.clear();
        setLoading(false);
        clearData();
        mUnusedBlocks.clear();
        mProvider.resetData();
        mProvider.reset();
        // All rows were removed at once, so a full refresh is the only accurate notification.
        notifyDataSetChanged();
    }

}
