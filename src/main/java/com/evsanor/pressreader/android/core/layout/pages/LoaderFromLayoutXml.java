/*
 * Turns a SAX page element and its children into Page objects while an issue layout file is
 * parsed. The start listener builds a Page from the element's attributes and hands it to the
 * article loader; the link, media and article loaders then collect the child content, and the end
 * listener moves their results into the page and resets them for the next page. The page being
 * parsed lives in a shared field, and finished pages and all media content accumulate in lists
 * that stay null until the first page ends. The listeners take effect only if this object is built
 * before the parse starts.
 */
package com.evsanor.pressreader.android.core.layout.pages;

import android.sax.Element;

import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.layout.IssueLayout;
import com.evsanor.pressreader.android.core.layout.LayoutRect;
import com.evsanor.pressreader.android.core.layout.Link;
import com.evsanor.pressreader.android.core.layout.MediaContent;
import com.evsanor.pressreader.android.core.layout.Page;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class LoaderFromLayoutXml {
    private List<Page> mPages = null;
    private List<MediaContent> mMediaContentList = null;
    private Page page;

    public LoaderFromLayoutXml(final IssueLayout issueLayout, Element root, boolean forEpub) {

        // The link loader handles the link children of each page and is emptied after every page.
        final Link.Loader linkLoader = new Link.Loader(root.getChild("link"));
        // The wrapper is final so the lambdas can read it, while its value is only set inside the
        // try below and stays null if building the media loader fails.
        final NDWrapper<MediaContent.Loader> refMediaContentLoader = new NDWrapper<MediaContent.Loader>();

        // EPUB layouts get no media loader, so their pages never receive media content.
        if (!forEpub) {
            try {
                refMediaContentLoader.value = new MediaContent.Loader(issueLayout.getLayoutFile(), root.getChild("mediaRegions").getChild("mediaRegion"));
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        // Fully qualified because the article loader class has the same simple name as this class.
        final com.evsanor.pressreader.android.core.layout.article.LoaderFromLayoutXml articleLoader = new com.evsanor.pressreader.android.core.layout.article.LoaderFromLayoutXml(issueLayout, root.getChild("article"));

        linkLoader.load();

        root.setStartElementListener(attributes -> {
            page = new Page();
            page.setIssue(issueLayout);
            // A missing or non-numeric number attribute makes parseInt throw NumberFormatException
            // and stops the parse.
            page.setNumber(Integer.parseInt(attributes.getValue("number")));
            page.setName(attributes.getValue("name"));
            page.setSection(attributes.getValue("section"));
            page.setRect(LayoutRect.create(attributes.getValue("rect")));
            // For example, "100,200,400" becomes the array {100, 200, 400}; a missing zoom_scales
            // attribute throws a NullPointerException on split.
            String[] zoomScalesStrings = attributes.getValue("zoom_scales").split(",");
            page.setZoomScales(new int[zoomScalesStrings.length]);
            for (int i = 0; i < zoomScalesStrings.length; ++i)
                page.getZoomScales()[i] = Integer.parseInt(zoomScalesStrings[i]);
            articleLoader.setPage(page);
        });

        root.setEndElementListener(() -> {
            // The links are copied into a new list before the loader is reset, so the page keeps
            // its own links.
            page.mLinks = new ArrayList<>(linkLoader.getLinks());
            linkLoader.reset();

            // If the media loader failed to build for a non-EPUB layout, value is null and media
            // content is skipped for the page.
            if (!forEpub && refMediaContentLoader.value != null && refMediaContentLoader.value.hasContent()) {
                page.mMediaContent = refMediaContentLoader.value.getContent();
                // add media content to all content set for issue
                if (mMediaContentList == null)
                    mMediaContentList = new LinkedList<>();
                // Each media item is tagged with its page number before joining the issue-wide
                // list, so later lookups can map it back to its page.
                for (MediaContent mediaContent : refMediaContentLoader.value.getContent()) {
                    mediaContent.setPageNumber(page.getNumber());
                    mMediaContentList.add(mediaContent);
                }
                refMediaContentLoader.value.reset();
            }

            page.mArticles = articleLoader.getArticles();
            articleLoader.reset();

            // after article loader is applied
            if (mPages == null) {
                mPages = new ArrayList<>();
            }

            mPages.add(page);

        });
    }

    /**
     * Only the page list is cleared; collected media content keeps growing across resets.
     */
    public void reset() {
        mPages = null;
    }

    public List<Page> getPages() {
        return mPages;
    }

    public List<MediaContent> getMediaContent() {
        return mMediaContentList;
    }

}
