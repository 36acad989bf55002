/*
 * Shows a bookmarked page set row: owner name, avatar, page thumbnails and a context-menu button.
 * Page layout needs to know whether the newspaper reads right to left. Bind takes that from the
 * locally known Newspaper when available; otherwise it requests the page set and then its issue
 * info, reads the flag from the issue JSON, and falls back to left-to-right on error. Asynchronous
 * work is held in one CompositeDisposable that clean clears, so a recycled holder drops pending
 * results before its next bind.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.graphics.glide.PRLibraryGlideModule;
import com.evsanor.pressreader.android.core.net.IssueService;
import com.evsanor.pressreader.android.core.net.PageSetService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.PageSetBlock;
import com.evsanor.pressreader.android.reading.nativeflow.events.PageSetChangedEvent;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener;
import com.evsanor.pressreader.android.reading.nativeflow.model.BookmarkedPageSet;
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.view.AvatarView;

import ep.odyssey.PdfDocumentController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

public class PageSetViewHolder extends FlowItemViewHolder<PageSetBlock> {

    private AvatarView mAvatar;
    private TextView mOwner;
    private PageSetView mPages;
    private View mContextMenu;
    /**
     * Collects every subscription started by bind; clear in clean disposes them but keeps the
     * container usable for the next bind, which dispose would not.
     */
    private CompositeDisposable mSubscription = new CompositeDisposable();
    /**
     * Kept from the latest bind for the context-menu click, which builds a PageSet with it at
     * click time.
     */
    private Service mService;

    private PageSetViewHolder(View itemView) {
        super(itemView);
        mOwner = itemView.findViewById(R.id.owner);
        mPages = itemView.findViewById(R.id.pages_frame);
        mAvatar = itemView.findViewById(R.id.avatar);
        mContextMenu = itemView.findViewById(R.id.image_contextMenu);

    }

    @Override
    public void bind(Service service, PageSetBlock item, FlowListener fragment, PdfDocumentController pdfController,
            ArticlePreviewLayoutManager parent, FlowMode flowMode) {
        mService = service;
        final BookmarkedPageSet data = item.getPageSet();
        // Looks up the newspaper by the page set's cid; a null result sends bind down the path
        // that fetches the text direction.
        Newspaper newspaper = ServiceLocator.getInstance().getNewspaperProvider().getNewspaper(data.getCid());
        if (newspaper != null) {
                bind(data, newspaper.isRightToLeft(), fragment, parent);
        } else {
            // Chains two requests: the page set JSON supplies an issue id in its issue field,
            // which is then used to request issue info; an exception thrown inside the flatMap
            // mapper, such as a missing issue field, ends in the error handler below.
            mSubscription.add(PageSetService.getPageSet(service, data.getPageSetId())
                    .flatMap(pageSet -> IssueService.getIssueInfo(service, pageSet.getAsJsonObject().get("issue").getAsString()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(issue -> {
                        boolean isRightToLeft = issue.getAsJsonObject().get("Newspaper")
                                .getAsJsonObject().get("IsRightToLeft")
                                .getAsBoolean();

                        bind(data, isRightToLeft, fragment, parent);
                    }, t -> {
                        Timber.e(t);
                        bind(data, false, fragment, parent);
                    }));
        }


        // Added to the same container, so clean also disposes this event listener.
        mSubscription.add(RxBus.getDefault().observerFor(PageSetChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageSetChangedEvent -> {

                }));
    }

    /**
     * Fills the views once the direction is known; it runs either directly from bind or later from
     * the async callback.
     */
    private void bind(BookmarkedPageSet data, boolean  isRightToLeft, FlowListener fragment, ArticlePreviewLayoutManager parent) {
        mOwner.setText(data.getOwner());
        mPages.build(data.getPages(), data.getMaxPageHeight(), isRightToLeft, fragment, parent);
        mAvatar.load(data.getOwner(),
                data.getOwnerPhoto());
        mContextMenu.setOnClickListener(v -> fragment.showContextMenu(new PageSet(data, mService), mContextMenu));
    }

    @Override
    public void clean() {
        // Releases page thumbnails and the avatar image load before clearing subscriptions.
        mPages.clean();
        PRLibraryGlideModule.clear(itemView.getContext(), mAvatar);

        mSubscription.clear();
    }

    public static PageSetViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_flow_page_set, parent, false);
        return new PageSetViewHolder(view);
    }
}
