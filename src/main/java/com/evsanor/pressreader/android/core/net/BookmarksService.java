/*
 * Resolves a direct-link URL for an article, a page set or an issue, taking the first available
 * source in that order, and maps each JSON reply to its url string.
 */
package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Set;

public class BookmarksService {

    public static Single<String> directLink(Service s, Article article, Issue issue, PageSet pageSet, Set<Integer> forImages) {
        if (article != null) {
            return new JsonRequestHelper(s, String.format("v1/articles/%s/directlink/", article.getBaseLongArticleId()))
                    .get()
                    .map(getUrl());
        } else if (pageSet != null) {
            return PageSetService.directLink(pageSet.getId(), s)
                    .map(getUrl());
        } else if (issue != null && issue.getMyLibraryItem() != null) {
            final MyLibraryItem mli = issue.getMyLibraryItem();
            // The issue's layout may already hold a page set for the requested images; if so its
            // ID is used, otherwise the link is requested by issue ID.
            PageSet ps = mli.getLayout() == null ? null : mli.getLayout().getPageSet(forImages);

            if (ps == null) {
                return PageSetService.directLink(s, issue.getId(), forImages)
                        .map(getUrl())
                        .map(url -> {
                            if (mli.getLayout() != null) {
                                // The layout's page sets are reloaded once the link arrives, and
                                // the URL passes through unchanged.
                                mli.getLayout().loadPageSets();
                            }

                            return url;
                        });
            } else {
                return PageSetService.directLink(ps.getId(), s)
                        .map(getUrl());
            }

        } else {
            // With no usable source, an empty string is emitted instead of an error.
            return Single.just("");
        }
    }

    /**
     * Expects the reply to be an object with a string url field.
     */
    private static Function<JsonElement, String> getUrl() {
        return j -> j.getAsJsonObject().get("url").getAsString();
    }
}
