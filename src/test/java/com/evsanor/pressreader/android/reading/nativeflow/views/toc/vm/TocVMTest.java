package com.evsanor.pressreader.android.reading.nativeflow.views.toc.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.core.layout.IssueLayout;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.layout.Section;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of contents merges consecutive pages of one section into one entry, skips unnamed
 * pages, starts a new entry when a section comes back later, and selects the entry holding the
 * current page.
 */
@RunWith(RobolectricTestRunner.class)
public class TocVMTest {

    /**
     * mSection is set directly; page(n, "") gives a page with an empty section name.
     */
    private static Page page(int number, String section) {
        Page page = new Page(number);
        page.mSection = section;
        return page;
    }

    @Test
    public void consecutivePagesOfASectionMakeOneEntry() throws Exception {
        ReaderStart.startSdk(); // the library item reads the reader's configuration
        final List<Page> pages = new ArrayList<>();
        pages.add(page(1, "News"));
        pages.add(page(2, "News"));
        pages.add(page(3, "Sports"));
        // An empty section name: this page gets no entry at all.
        pages.add(page(4, ""));
        // "News" again after "Sports": a third entry, not merged into the first.
        pages.add(page(5, "News"));
        MyLibraryItem item = new MyLibraryItem();
        item.setLayout(new IssueLayout() {{
            mPages = pages;
        }});
        // Page 2 is current, so the entry covering pages 1 to 2 must be the selected one.
        item.setCurrentPageNumber(2, false);

        // blockingGet waits on the test thread for the sections.
        List<Section> sections = new TocVM(item).getSections().blockingGet();

        assertEquals(3, sections.size());
        assertEquals(1, sections.get(0).getStartPage().getNumber());
        assertEquals(2, sections.get(0).getEndPage().getNumber());
        assertTrue(sections.get(0).isSelected());
        // The "Sports" entry spans page 3 alone; the skipped page 4 does not extend it.
        assertEquals(3, sections.get(1).getEndPage().getNumber());
        assertFalse(sections.get(1).isSelected());
        assertEquals(5, sections.get(2).getStartPage().getNumber());
    }
}
