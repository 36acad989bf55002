package com.evsanor.pressreader.android.reading;

import static org.junit.Assert.assertEquals;

import com.alletia.ReaderStart;
import com.alletia.ShadowXml;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page view (J32) of an issue downloaded from the stand-in, without the native PDF renderer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class PageViewTest {

    @Test
    public void downloadedIssueOpensInThePageView() throws Exception {
        MyLibraryItem item = ReadingStart.downloaded("2002", "2026-12-11");
        NewspaperView view = ReadingStart.open(item);
        ReaderStart.await("the layout", () -> item.getLayout() != null);
        assertEquals(1, item.getLayout().getPages().size());
    }
}
