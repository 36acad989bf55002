package com.evsanor.pressreader.android.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonArray;

import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.CollectionsService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.model.CollectionHelperKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The article tools of an issue the signed-in premium account reads: sharing (J38) and bookmarking (J37) reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleToolsTest {

    private static Service signedIn() throws Exception {
        ReaderStart.registered();
        return ServiceLocator.getInstance().getDeviceAuthorizationManager().authorize(null, "pressreader", "ada@reader.test", "s3cret-pass", "Phone");
    }

    @Test
    public void sharedArticleCarriesItsDirectLinkAndBookmarkIsSaved() throws Exception {
        Service service = signedIn();
        MyLibraryItem item = ReadingStart.downloaded(service, "1001", "2026-12-11");
        NewspaperView view = ReadingStart.open(item);
        ReaderStart.await("the layout", () -> item.getLayout() != null);
        Article article = item.getLayout().getPage(1).getArticles().get(0);

        // the article menu's share: the stand-in's direct link in a plain-text chooser
        ServiceLocator.getInstance().getSharingRepository().share(view, service, article);
        ReaderStart.await("the share chooser", () -> shadowOf(view).peekNextStartedActivity() != null);
        Intent shared = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("City council approves new river bridge"));
        assertTrue(text, text.contains(ReaderStart.server().baseUrl() + "article/" + article.getBaseLongArticleId()));

        // the quick bookmark (collections dialog off): the stand-in records the article in read-later
        CollectionHelperKt.quickBookmarkArticle(service, article, () -> null).blockingAwait();
        JsonArray recorded = CollectionsService.getArticleCollections(service, article.getBaseLongArticleId())
                .blockingGet().getAsJsonObject().getAsJsonArray("collections");
        assertEquals("readlater", recorded.get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(article.getCollections().contains("readlater"));
    }
}
