/*
 * Opens an issue already downloaded for a registered service in the newspaper view and checks what
 * each part renders, waiting through ReaderStart.await on every asynchronous step. The first test
 * walks one path: the first page, the compact slider's thumbnail, the contents popup opened from
 * the toolbar, then the switch to the text flow and its article card. The other tests start the
 * same way and then check the slider's section label, open an article from the text flow into the
 * dialog router, or detach the text flow and send a reconnect to see that its old view is left
 * untouched.
 */
package com.evsanor.pressreader.android.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.flow.TextViewFeedFragment;
import com.evsanor.pressreader.android.flow.articles.ArticleFragment;
import com.evsanor.pressreader.android.fragment.ArticleDetailsTest;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;
import com.evsanor.pressreader.android.reading.nativeflow.views.toc.view.TocPopupAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The page view (J32) and its text flow (J33) of an issue downloaded from the stand-in, without the native PDF renderer. */
@RunWith(RobolectricTestRunner.class)
public class PageViewTest {

    @Test
    public void downloadedIssueShowsItsPagesThumbnailsContentsAndTextFlow() throws Exception {
        MyLibraryItem item = ReadingStart.downloaded(ReaderStart.registered(), "2002", "2026-12-11");
        NewspaperView view = ReadingStart.open(item);
        NewspaperRenderView pages = view.findViewById(R.id.single_page_view);
        // getCurrent has no current page while the issue is loading, so the page's name is read
        // only after the wait.
        ReaderStart.await("the first page", () -> pages.getCurrent().getCurrentPage() != null);
        assertEquals("Une", pages.getCurrent().getCurrentPage().getName());

        View thumbnails = view.findViewById(R.id.pageSliderCompact);
        ReaderStart.await("the page's thumbnail", () -> {
            ImageView thumbnail = thumbnails.findViewById(R.id.imagePreview);
            return thumbnail != null && thumbnail.getDrawable() != null;
        });
        // The slider shows either the page image or the logo; an INVISIBLE logo confirms the real
        // thumbnail took its place.
        assertEquals("a thumbnail of the page, not the placeholder logo", View.INVISIBLE, thumbnails.findViewById(R.id.logo).getVisibility());

        view.findViewById(R.id.tools_toc).performClick();
        // The contents open in a PopupWindow, which Robolectric records on the application's
        // shadow rather than in the view tree, so it is fetched from there.
        ReaderStart.await("the contents popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView contents = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler);
        ReaderStart.await("the contents", () -> contents.getAdapter().getItemCount() > 0);
        TocPopupAdapter sections = (TocPopupAdapter) contents.getAdapter();
        // This issue's contents hold exactly one section, whose start page belongs to Economie.
        assertEquals(1, sections.getSections().size());
        assertEquals("Economie", sections.getSections().get(0).getStartPage().mSection);
        // One laid-out row shows the popup's RecyclerView has bound the section, not only that its
        // adapter holds it.
        ReaderStart.await("the contents' row shown", () -> contents.getChildCount() == 1);

        view.findViewById(R.id.tools_switch_to_sf).performClick();
        ReaderStart.await("the text flow", () -> view.getMainRouter().getTopBaseFragment() != null);
        // The switch button puts the text flow on top of the main router, so the top fragment is
        // cast to it.
        TextViewFeedFragment flow = (TextViewFeedFragment) view.getMainRouter().getTopBaseFragment();
        // The card is read at position 1, so at least two items must be loaded before it is
        // fetched.
        ReaderStart.await("the text flow's articles", () -> flow.adapter.getItemCount() > 1);
        ArticleCardView card = (ArticleCardView) flow.adapter.getItemAtPosition(1).getData();
        assertEquals("La bourse de Paris termine en hausse", card.getArticle().getTitle().getText());
    }

    /** J32: the page slider names a section over its first page, here the cover, which has no page before it. */
    @Test
    public void pageSliderNamesTheSectionOverItsFirstPage() throws Exception {
        NewspaperView view = ReadingStart.open(ReadingStart.downloaded(ReaderStart.registered(), "2002", "2026-12-11"));
        View thumbnails = view.findViewById(R.id.pageSliderCompact);
        // The label view exists only once the slider has bound its first page, so it is looked up
        // after the wait.
        ReaderStart.await("the first page's label", () -> thumbnails.findViewById(R.id.txt_section) != null);
        TextView label = thumbnails.findViewById(R.id.txt_section);
        // Economie is the first page's section, and the label must both show it and be VISIBLE.
        assertEquals("Economie", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    /** J33/J34: the user taps an article's card in the text flow; the article view shows its title, text and the stand-in's picture. */
    @Test
    public void articleTappedInTheTextFlowShowsItsTextAndImage() throws Exception {
        NewspaperView view = ReadingStart.open(ReadingStart.downloaded(ReaderStart.registered(), "2002", "2026-12-11"));
        view.findViewById(R.id.tools_switch_to_sf).performClick();
        ReaderStart.await("the text flow", () -> view.getMainRouter().getTopBaseFragment() instanceof TextViewFeedFragment);
        TextViewFeedFragment flow = (TextViewFeedFragment) view.getMainRouter().getTopBaseFragment();
        // The view holder at position 1 is the article card; it exists only after the RecyclerView
        // has laid that position out.
        ReaderStart.await("the article's card", () -> flow.getRecyclerView().findViewHolderForAdapterPosition(1) != null);
        // the card takes taps (No2TapOnClickListener) from a second of uptime on; Robolectric's clock starts near 0
        ReaderStart.await("a second of uptime", () -> SystemClock.elapsedRealtime() >= 1000);
        flow.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();

        // The tapped article opens in the dialog router, not the main one, and its article view
        // appears after the fragment itself, hence both conditions.
        ReaderStart.await("the article view", () -> view.getDialogRouter().getTopBaseFragment() instanceof ArticleFragment
                && ((ArticleFragment) view.getDialogRouter().getTopBaseFragment()).getCurrentArticleView() != null);
        ArticleDetailsView article = ((ArticleFragment) view.getDialogRouter().getTopBaseFragment()).getCurrentArticleView();
        ImageView image = article.findViewById(R.id.image);
        // The picture loads asynchronously into R.id.image; a drawable being set means it has
        // arrived.
        ReaderStart.await("the article's picture", () -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, image.getVisibility());
        // ArticleDetailsTest.shown gives the article's displayed text, which is checked for the
        // title and two passages of the body.
        String text = ArticleDetailsTest.shown(article);
        // The shown text is passed as the message, so a failing check prints everything that was
        // displayed.
        assertTrue(text, text.contains("La bourse de Paris termine en hausse"));
        assertTrue(text, text.contains("Le CAC 40 a gagne 1,2 % vendredi, porte par les valeurs bancaires."));
        assertTrue(text, text.contains("La corbeille du palais Brongniart"));
    }

    /** J33: the text flow's view is destroyed (the flow kept, as on a back stack); a connectivity change no longer tints its old translate button. */
    @Test
    public void textFlowsDestroyedViewIsNotTintedOnAConnectivityChange() throws Exception {
        NewspaperView view = ReadingStart.open(ReadingStart.downloaded(ReaderStart.registered(), "2002", "2026-12-11"));
        view.findViewById(R.id.tools_switch_to_sf).performClick();
        ReaderStart.await("the text flow", () -> view.getMainRouter().getTopBaseFragment() instanceof TextViewFeedFragment
                && view.getMainRouter().getTopBaseFragment().getView() != null);
        TextViewFeedFragment flow = (TextViewFeedFragment) view.getMainRouter().getTopBaseFragment();
        ImageView translate = flow.requireView().findViewById(R.id.tools_translate);
        // Detaching destroys the fragment's view but keeps the fragment in its manager, as a back
        // stack does, and commitNow does it before the next line.
        flow.getParentFragmentManager().beginTransaction().detach(flow).commitNow();
        // Clearing the filter first means any color filter found afterwards was set after the
        // detach.
        translate.clearColorFilter();

        NetworkConnectionManager.sendReconnect();
        // Idling the main looper runs any work the reconnect queued there before the filter is
        // checked.
        ShadowLooper.idleMainLooper();
        assertNull(translate.getColorFilter());
    }
}
