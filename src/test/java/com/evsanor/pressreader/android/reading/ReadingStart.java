package com.evsanor.pressreader.android.reading;

import androidx.fragment.app.FragmentActivity;

import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The reading part's start: the registered reader, an issue of the stand-in ordered and downloaded, opened as the library opens it. */
public final class ReadingStart {
    private ReadingStart() {
    }

    /** Orders the stand-in's issue of {@code cid} on {@code date} for {@code service} as the order screens do (OrderHelper) and waits for its download. */
    public static MyLibraryItem downloaded(Service service, String cid, String date) throws Exception {
        // The pattern has no zone, so the day parses to midnight in the default time zone; the
        // same Date is used to order and to look up, so the two always agree.
        Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        // getOrderHelper takes an activity; a Robolectric FragmentActivity that has gone through
        // setup() serves as one.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceLocator.getInstance().getOrderHelper(activity).setIssue(cid, day, service).confirmOrder();
        MyLibraryCatalog catalog = ServiceLocator.getInstance().getMyLibraryCatalog();
        try {
            // findItem is null until the order creates the item; isReady turns true only once its
            // download finishes.
            ReaderStart.await("the issue's download", () -> catalog.findItem(cid, day) != null && catalog.findItem(cid, day).isReady());
        } catch (AssertionError e) {
            MyLibraryItem item = catalog.findItem(cid, day);
            // On timeout, the message adds whether an item exists and its state in hex, and keeps
            // the wait's error as the cause.
            throw new AssertionError(e.getMessage() + (item == null ? ": no library item" : ": item state 0x" + Integer.toHexString(item.getState())), e);
        }
        return catalog.findItem(cid, day);
    }

    /** The page view of the item, started by the intent NavigationController builds for it. */
    public static NewspaperView open(MyLibraryItem item) {
        return Robolectric.buildActivity(NewspaperView.class,
                ServiceLocator.getInstance().getNavigationController().getNewspaperView(item, null)).setup().get();
    }
}
