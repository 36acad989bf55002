package com.evsanor.pressreader.android.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing (J38): the page view's share menu and the article view's share button ask the stand-in for a direct link and open the system chooser with it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The view under {@code v} showing {@code text}. */
    private static View showing(View v, String text) {
        // contentEquals compares characters, since getText may return a Spanned rather than a
        // String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // Depth first, in child order: the first match wins, and null means no descendant shows
        // the text.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = showing(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** What the chooser the reader started shares. */
    private static Intent shared(NewspaperView reader) throws Exception {
        // peek leaves the intent queued; the get below removes it, so the next call sees the next
        // started activity.
        ReaderStart.await("the chooser", () -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; its text and subject are what
        // the assertions check.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharedPageAndArticleCarryTheirDirectLinks() throws Exception {
        ReaderStart.registered();
        // sharing asks a signed-in reader (else the share buttons open the sign-in)
        Service service = ServiceLocator.getInstance().getDeviceAuthorizationManager().authorize(null, "pressreader", "ada@reader.test", "s3cret-pass", "Phone");
        MyLibraryItem item = ReadingStart.downloaded(service, "2002", "2026-12-11");
        NewspaperView reader = ReadingStart.open(item);
        String server = ReaderStart.server().baseUrl();

        // the page view's share menu: the stand-in makes a page set of the shown page and links it
        ReaderStart.await("the page view", () -> item.getLayout() != null);
        reader.findViewById(R.id.tools_share).performClick();
        ReaderStart.await("the share menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The match is the label; its click listener sits on an ancestor row, so the loop below
        // climbs parents until one has it.
        View share = showing(menu, reader.getString(R.string.btn_share));
        while (!share.hasOnClickListeners()) share = (View) share.getParent();
        share.performClick();
        String page = shared(reader).getStringExtra(Intent.EXTRA_TEXT);
        // baseUrl is joined straight to "pageset/", so it must already end with a slash.
        assertTrue(page, page.startsWith("Le Quotidien du Soir ") && page.endsWith("\n\n" + server + "pageset/" + item.getIssueId() + "-1"));

        // the article view's share button: the article's title and its link
        ServiceLocator.getInstance().getNavigationController().openSingleArticle(reader.getDialogRouter(), null, "281474990000201");
        // Each check guards the next against null: the fragment, then its view, then the title
        // shown in it.
        ReaderStart.await("the article view", () -> reader.getDialogRouter().getTopBaseFragment() != null
                && reader.getDialogRouter().getTopBaseFragment().getView() != null
                && showing(reader.getDialogRouter().getTopBaseFragment().getView(), "La bourse de Paris termine en hausse") != null);
        // The icon is looked up in the article fragment's view, not the activity, since the page
        // view has its own share tool.
        reader.getDialogRouter().getTopBaseFragment().getView().findViewById(R.id.tools_share_icon).performClick();
        Intent article = shared(reader);
        assertEquals("La bourse de Paris termine en hausse", article.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = article.getStringExtra(Intent.EXTRA_TEXT);
        // Only the end is fixed: whatever comes before the title is not checked.
        assertTrue(text, text.endsWith("La bourse de Paris termine en hausse\n\n" + server + "article/281474990000201"));
    }
}
