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
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CommentDataService;
import com.evsanor.pressreader.android.reading.nativeflow.model.CollectionHelperKt;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentsThread;

import io.reactivex.Single;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The article tools of an issue the signed-in premium account reads: bookmarking (J37) and comments (J36) reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleToolsTest {

    private static Service signedIn() throws Exception {
        ReaderStart.registered();
        return ServiceLocator.getInstance().getDeviceAuthorizationManager().authorize(null, "pressreader", "ada@reader.test", "s3cret-pass", "Phone");
    }

    /** The first article of the premium issue, opened in the page view. */
    private static Article firstArticle(Service service) throws Exception {
        MyLibraryItem item = ReadingStart.downloaded(service, "1001", "2026-12-11");
        ReadingStart.open(item);
        ReaderStart.await("the layout", () -> item.getLayout() != null);
        return item.getLayout().getPage(1).getArticles().get(0);
    }

    /** What a request of the app answers, its callbacks run on the main looper meanwhile. */
    private static <T> T answer(Single<T> request) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        request.subscribe(result::set);
        ReaderStart.await("the answer", () -> result.get() != null);
        return result.get();
    }

    @Test
    public void articleBookmarkIsSavedInReadLater() throws Exception {
        Service service = signedIn();
        Article article = firstArticle(service);

        // the quick bookmark (collections dialog off): the stand-in records the article in read-later
        boolean[] saved = {false};
        CollectionHelperKt.quickBookmarkArticle(service, article, () -> null).subscribe(() -> saved[0] = true);
        ReaderStart.await("the bookmark", () -> saved[0]);
        JsonArray recorded = CollectionsService.getArticleCollections(service, article.getBaseLongArticleId())
                .blockingGet().getAsJsonObject().getAsJsonArray("collections");
        assertEquals("readlater", recorded.get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(article.getCollections().contains("readlater"));
    }

    @Test
    public void postedCommentJoinsTheArticleThread() throws Exception {
        Service service = signedIn();
        Article article = firstArticle(service);
        CommentDataService comments = new CommentDataService(ServiceLocator.getInstance().getServiceManager());

        CommentsThread thread = answer(comments.getArticleThread(service, article));
        int before = thread.getTotalCommentCount();
        answer(comments.postComment(service, false, thread, null, "Good news for the east bank", new ArrayList<>()));
        CommentsThread after = answer(comments.getArticleThread(service, article));
        assertEquals(before + 1, after.getTotalCommentCount());
        boolean listed = false;
        for (int i = 0; i < after.getTotalCommentCount(); i++) listed |= "Good news for the east bank".equals(after.get(i).getCommentText());
        assertTrue("the posted comment is listed", listed);
    }
}
