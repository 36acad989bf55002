package com.evsanor.pressreader.android.reading;

import static org.junit.Assert.assertEquals;


import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.layout.Section;
import com.evsanor.pressreader.android.flow.TextViewFeedFragment;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView;
import com.evsanor.pressreader.android.reading.nativeflow.views.toc.vm.TocVM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The page view (J32) and its text flow (J33) of an issue downloaded from the stand-in, without the native PDF renderer. */
@RunWith(RobolectricTestRunner.class)
public class PageViewTest {

    @Test
    public void downloadedIssueShowsItsPagesContentsAndTextFlow() throws Exception {
        MyLibraryItem item = ReadingStart.downloaded(ReaderStart.registered(), "2002", "2026-12-11");
        NewspaperView view = ReadingStart.open(item);
        NewspaperRenderView pages = view.findViewById(R.id.single_page_view);
        ReaderStart.await("the first page", () -> pages.getCurrent().getCurrentPage() != null);
        assertEquals("Une", pages.getCurrent().getCurrentPage().getName());

        List<Section> contents = new TocVM(item).getSections().blockingGet();
        assertEquals(1, contents.size());
        assertEquals("Economie", contents.get(0).getStartPage().mSection);

        view.findViewById(R.id.tools_switch_to_sf).performClick();
        ReaderStart.await("the text flow", () -> view.getMainRouter().getTopBaseFragment() != null);
        TextViewFeedFragment flow = (TextViewFeedFragment) view.getMainRouter().getTopBaseFragment();
        ReaderStart.await("the text flow's articles", () -> flow.adapter.getItemCount() > 1);
        ArticleCardView card = (ArticleCardView) flow.adapter.getItemAtPosition(1).getData();
        assertEquals("La bourse de Paris termine en hausse", card.getArticle().getTitle().getText());
    }
}
