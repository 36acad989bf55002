/*
 * Feed block for a bookmarked page set, built from the set's JSON and its bookmark id. Its preload
 * method resolves the thumbnail base URL for the primary service. It then queues a Glide download
 * for each page's thumbnail, sized by the page's bitmap width.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ThumbnailUrl;
import com.evsanor.pressreader.android.core.net.ClientConfigService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.model.BookmarkedPage;
import com.evsanor.pressreader.android.reading.nativeflow.model.BookmarkedPageSet;

import java.util.Random;

public class PageSetBlock implements FlowBlock {

    private BookmarkedPageSet mPageSet;
    private String mToken;
    /**
     * One builder is reused for every page URL in preload.
     */
    private final ThumbnailUrl thumbnailUrl = new ThumbnailUrl();

    public PageSetBlock(String token, JsonObject json, String bookmarkId) {
        mToken = token;
        mPageSet = new BookmarkedPageSet(json, bookmarkId);
    }

    @Override
    public long getItemId() {
        // Uses the bookmark id's hash; without an id it returns a new non-negative random int on
        // each call.
        return mPageSet.getBookmarkId() != null ? mPageSet.getBookmarkId().hashCode() : new Random().nextInt(Integer.MAX_VALUE);
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public int getType() {
        return TYPE_BOOKMARKED_PAGE_SET;
    }

    public BookmarkedPageSet getPageSet() {
        return mPageSet;
    }

    /**
     * Blocks the calling thread on blockingGet until the thumbnail base URL resolves; it does
     * nothing when there is no primary service or the URL is empty.
     */
    public void preload() {
        ServiceLocator locator = ServiceLocator.getInstance();
        Service service = locator.getServiceManager().getPrimaryService();
        String url;
        if (service != null) {
            url = ClientConfigService.getThumbnailUrl(service).blockingGet();
        } else
            url = null;
        if (TextUtils.isEmpty(url))
            return;
        for (BookmarkedPage page : mPageSet.getPages()) {
            int scaledWidth = page.getBitmapWidth();
            String thumbUrl = thumbnailUrl.create(url, new ThumbnailUrl.Parameters(
                    page.getCid(), page.getPageNumber(), null, page.getIssueDate(), page.getIssueVersion(), null, scaledWidth, null, page.getTicket()
            ));
            // Each download is only submitted, not awaited, so preload returns before the images
            // arrive.
            Glide.with(locator.getContext())
                    .download(thumbUrl)
                    .submit();
        }
    }
}
