package com.evsanor.pressreader.android.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.alletia.ReaderStart;
import com.alletia.ShadowXml;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** My Library (J40) and the issue download service (J41) from the reader's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class MyLibraryTest {
    private static final String ISSUE_ID = "20022026121100000000001001"; // Le Quotidien du Soir of 2026-12-11, free

    /** Orders the free issue as the order screens do (OrderHelper: get-issues, then get-messages) and waits for its download. */
    private static MyLibraryItem orderIssue(FragmentActivity activity) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; ReaderStart.server().setVerbose(true); timber.log.Timber.plant(new timber.log.Timber.DebugTree()); //DEBUG
        Service service = ReaderStart.registered();
        ServiceLocator.getInstance().getOrderHelper(activity)
                .setIssue("2002", new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-11"), service)
                .confirmOrder();
        MyLibraryCatalog catalog = ServiceLocator.getInstance().getMyLibraryCatalog();
        ReaderStart.await("download complete", () -> catalog.findItem(ISSUE_ID) != null && catalog.findItem(ISSUE_ID).isReady());
        return catalog.findItem(ISSUE_ID);
    }

    @Test
    public void anOrderedIssueDownloadsAndIsListed() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyLibraryItem item = orderIssue(activity);

        assertEquals("Le Quotidien du Soir", item.getTitle());
        assertTrue("download complete", item.isReady());
        List<MyLibraryItem> listed = ServiceLocator.getInstance().getMyLibraryCatalog().getItems();
        assertEquals(1, listed.size());
        assertTrue("pages on disk", item.getZoomsFile().length() > 0);
    }
}
