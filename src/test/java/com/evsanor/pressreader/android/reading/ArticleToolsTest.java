/*
 * Each test builds its own reader through reader(), taps the article's tools and waits with
 * ReaderStart.await for the screen to change. It then checks what was recorded by querying the
 * primary service and blocking on the result. shown and find walk the view tree depth-first, and
 * sizes reads the body and title text sizes for the font test.
 */
package com.evsanor.pressreader.android.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alletia.ReaderStart;
import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.CatalogService;
import com.evsanor.pressreader.android.core.net.CollectionsService;
import com.evsanor.pressreader.android.core.net.CommentsService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogFragment;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentVideoAttachment;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentsThread;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The article tools of the signed-in premium account's reader, tapped as the user taps them: comments (J36), bookmarking into a
 * collection (J37) and the font size; and the reading map (J72) of the article read.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleToolsTest {
    private static final String BRIDGE = "281474990000101";

    /** Every text shown under the view. */
    private static String shown(View v) {
        // A TextView contributes its text and a newline, which keeps neighbouring texts from
        // running together; other leaf views contribute nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        // Children are visited in child order, and an empty group gives an empty string.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(shown(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** The reader of the signed-in premium account, the bridge article of its issue opened by its id (as bookmark links open it). */
    private static NewspaperView reader() throws Exception {
        // Each step feeds the next: authorize returns the service the issue is ordered for, and
        // open starts the reader on the downloaded item.
        ReaderStart.registered();
        Service service = ServiceLocator.getInstance().getDeviceAuthorizationManager().authorize(null, "pressreader", "ada@reader.test", "s3cret-pass", "Phone");
        NewspaperView reader = ReadingStart.open(ReadingStart.downloaded(service, "1001", "2026-12-11"));
        ServiceLocator.getInstance().getNavigationController().openSingleArticle(reader.getDialogRouter(), null, BRIDGE);
        // Waiting for the title text, not just the fragment type, holds the test until the
        // article's content is shown.
        ReaderStart.await("the article", () -> reader.getDialogRouter().getTopBaseFragment() instanceof ArticleDetailsFragment
                && shown(reader.getDialogRouter().getTopBaseFragment().getView()).contains("City council approves new river bridge"));
        return reader;
    }

    @Test
    public void commentPostedFromTheArticleJoinsItsThread() throws Exception {
        NewspaperView reader = reader();
        // The thread opens as the top fragment, not the top base fragment. The wait also requires
        // an existing comment's text.
        reader.getDialogRouter().getTopBaseFragment().getView().findViewById(R.id.tools_comment_icon).performClick();
        ReaderStart.await("the thread", () -> reader.getDialogRouter().getTopFragment() instanceof CommentsThreadDialogFragment
                && shown(reader.getDialogRouter().getTopFragment().getView()).contains("About time, the road bridge is no place to walk."));
        View thread = reader.getDialogRouter().getTopFragment().getView();

        // add_comment is clicked twice: once here before the text is entered, and again below
        // after the video is attached, which is when the comment is expected to post.
        thread.findViewById(R.id.add_comment).performClick();
        ((TextView) thread.findViewById(R.id.comment_text)).setText("Good news for the east bank");
        // a video link attached (social/addcommentvideo)
        thread.findViewById(R.id.comment_add_video).performClick();
        // The latest dialog is the video-URL prompt that the attach button just opened.
        AlertDialog video = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) video.findViewById(R.id.comments_video_url)).setText("https://youtu.be/bridge2026");
        video.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One child in the attachment list means the preview is shown before posting.
        ReaderStart.await("the video's preview", () -> ((ViewGroup) thread.findViewById(R.id.attachment_list)).getChildCount() == 1);
        thread.findViewById(R.id.add_comment).performClick();
        RecyclerView list = thread.findViewById(R.id.scroll_container);
        // The list shows three items while the service reports two comments below, so the list
        // holds one item beyond the comments.
        ReaderStart.await("the posted comment", () -> list.getAdapter().getItemCount() == 3);
        // the reader's comment is dated by its PostTimeStamp (ms): Dec 11, 2025
        assertTrue(shown(list), shown(list).contains("Dec 11, 2025"));
        // RecyclerView lays out only rows near the visible area, so position 2 is scrolled in
        // before its text is searched.
        list.scrollToPosition(2);
        ReaderStart.await("the posted comment's row", () -> shown(list).contains("Good news for the east bank"));
        View posted = null;
        // Rows are found by their text among the laid-out children, whose indexes are not adapter
        // positions.
        for (int i = 0; i < list.getChildCount(); i++) if (shown(list.getChildAt(i)).contains("Good news")) posted = list.getChildAt(i);
        // A 1970 date would mean the row's timestamp came out as the epoch. The row must also show
        // at least one video.
        assertTrue(shown(posted), !shown(posted).contains("1970") && ((ViewGroup) posted.findViewById(R.id.comment_videos)).getChildCount() > 0);
        Service service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        // The thread is read straight from the service, with blockingGet waiting for the single
        // result.
        CommentsThread held = CommentsService.getArticleThread(service, BRIDGE).blockingGet();
        assertEquals(2, held.getTotalCommentCount());
        assertEquals("Good news for the east bank", held.get(1).getCommentText());
        assertEquals("https://youtu.be/bridge2026", ((CommentVideoAttachment) held.get(1).getVideoAttachments().get(0)).getVideoUrl());
    }

    @Test
    public void articleBookmarkedIntoANewCollection() throws Exception {
        NewspaperView reader = reader();
        View details = reader.getDialogRouter().getTopBaseFragment().getView();
        // The bookmark icon opens a dialog, and its collections list is waited on until it shows
        // "Read later".
        details.findViewById(R.id.tools_bookmark_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView collections = dialog.findViewById(R.id.bookmarks);
        ReaderStart.await("the collections", () -> shown(collections).contains("Read later"));

        collections.getChildAt(0).performClick(); // "create new collection"
        ((TextInputLayout) dialog.findViewById(R.id.create_label).findViewById(R.id.label_name)).getEditText().setText("Bridges");
        dialog.findViewById(R.id.create_label_button).performClick();
        // The list has three items once the new collection is added. The new row is then scrolled
        // in, since only laid-out rows can be searched.
        ReaderStart.await("the new collection", () -> collections.getAdapter().getItemCount() == 3);
        collections.scrollToPosition(2);
        ReaderStart.await("the new collection's row", () -> shown(collections).contains("Bridges"));
        for (int i = 0; i < collections.getChildCount(); i++) {
            if (shown(collections.getChildAt(i)).contains("Bridges")) collections.getChildAt(i).findViewById(R.id.selection).performClick();
        }
        dialog.findViewById(R.id.dialog_done).performClick();
        ReaderStart.await("the bookmark", () -> !dialog.isShowing());

        Service service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        // The service's collections for the article, taken as text, must name the new collection
        // and also include the readlater id.
        String recorded = CollectionsService.getArticleCollections(service, BRIDGE).blockingGet().toString();
        assertTrue(recorded, recorded.contains("\"name\":\"Bridges\"") && recorded.contains("\"id\":\"readlater\""));
        // Robolectric's shadow drawable records the resource it was created from, so the icon can
        // be matched to ic_bookmark_filled.
        ReaderStart.await("the filled bookmark icon", () -> shadowOf(((ImageView) details.findViewById(R.id.tools_bookmark_icon)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_bookmark_filled);
    }

    /** J72: the article read for a few seconds, then closed, reaches the reading map (ReadArticles/Add): its issue comes back as read. */
    @Test
    public void articleReadReachesTheReadingMap() throws Exception {
        NewspaperView reader = reader();
        // Reading time is measured on elapsedRealtime from the moment the article was shown.
        long opened = SystemClock.elapsedRealtime();
        ReaderStart.await("a few seconds of reading", () -> SystemClock.elapsedRealtime() - opened >= 3000);
        // Back closes the article, and the wait below confirms it has left the top before the read
        // issues are polled.
        reader.onBackPressed();
        ReaderStart.await("the article to close", () -> !(reader.getDialogRouter().getTopBaseFragment() instanceof ArticleDetailsFragment));
        Service service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        // Polls the latest read issues until cid 1001, the issue downloaded in reader(), is among
        // them.
        ReaderStart.await("the read issue", () -> CatalogService.getLatestReadIssue(service).blockingGet().stream().anyMatch(i -> i.getCid().equals("1001")));
    }

    /** The first view under the view that passes {@code test}. */
    private static View find(View v, Predicate<View> test) {
        // Searches in pre-order: first the view itself, then each child's subtree, stopping at the
        // first hit. It returns null when nothing passes.
        View found = test.test(v) ? v : null;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount() && found == null; i++) found = find(((ViewGroup) v).getChildAt(i), test);
        return found;
    }

    /** The text sizes of the article's first paragraph and its title. */
    private static String sizes(View details) {
        // The body is the first TextView whose text starts with "The council voted". Climbing its
        // parents to the ArticleDetailsView finds the title within the same article.
        View body = find(details, v -> v instanceof TextView && shown(v).startsWith("The council voted")), article = body;
        while (!(article instanceof ArticleDetailsView)) article = (View) article.getParent();
        // Returns both sizes in pixels as "body title", which later code compares as text and
        // splits on the space.
        return ((TextView) body).getTextSize() + " " + ((TextView) article.findViewById(R.id.title)).getTextSize();
    }

    @Test
    public void fontSettingSizesTheArticlesText() throws Exception {
        NewspaperView reader = reader();
        View details = reader.getDialogRouter().getTopBaseFragment().getView();
        details.findViewById(R.id.tools_font_icon).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        ReaderStart.await("the font setting", () -> fonts.findViewById(R.id.am_font_increase) != null);
        // seen[0] holds the sizes before any tap, and seen[i + 1] holds the sizes after tap i.
        String[] seen = {sizes(details), null, null, null};
        int[] taps = {R.id.am_font_increase, R.id.am_font_increase, R.id.am_font_decrease};
        for (int i = 0; i < taps.length; i++) {
            fonts.findViewById(taps[i]).performClick();
            // Copied to a local because the lambda can capture only effectively final variables.
            String before = seen[i];
            // Each tap must change the sizes; a tap that changes nothing makes this wait fail.
            ReaderStart.await("the article's new text sizes", () -> !sizes(details).equals(before));
            seen[i + 1] = sizes(details);
        }
        for (int i = 0; i < 3; i++) {
            String[] was = seen[i].split(" "), now = seen[i + 1].split(" ");
            for (int k = 0; k < 2; k++) {
                // Taps 0 and 1 increase, so both sizes must grow; tap 2 decreases, so both must
                // shrink. The failure message lists all four snapshots separated by " | ".
                assertTrue(String.join(" | ", seen), i < 2 ? Float.parseFloat(now[k]) > Float.parseFloat(was[k]) : Float.parseFloat(now[k]) < Float.parseFloat(was[k]));
            }
        }
    }
}
