package com.evsanor.pressreader.android.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.CollectionsService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.model.CollectionHelperKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The article tools of an issue the signed-in premium account reads: bookmarking (J37) reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleToolsTest {

    private static Service signedIn() throws Exception {
        ReaderStart.registered();
        return ServiceLocator.getInstance().getDeviceAuthorizationManager().authorize(null, "pressreader", "ada@reader.test", "s3cret-pass", "Phone");
    }

    @Test
    public void articleBookmarkIsSavedInReadLater() throws Exception {
        Service service = signedIn();
        MyLibraryItem item = ReadingStart.downloaded(service, "1001", "2026-12-11");
        ReadingStart.open(item);
        ReaderStart.await("the layout", () -> item.getLayout() != null);
        Article article = item.getLayout().getPage(1).getArticles().get(0);

        // the quick bookmark (collections dialog off): the stand-in records the article in read-later
        boolean[] saved = {false};
        CollectionHelperKt.quickBookmarkArticle(service, article, () -> null).subscribe(() -> saved[0] = true);
        ReaderStart.await("the bookmark", () -> saved[0]);
        JsonArray recorded = CollectionsService.getArticleCollections(service, article.getBaseLongArticleId())
                .blockingGet().getAsJsonObject().getAsJsonArray("collections");
        assertEquals("readlater", recorded.get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(article.getCollections().contains("readlater"));
    }
}
