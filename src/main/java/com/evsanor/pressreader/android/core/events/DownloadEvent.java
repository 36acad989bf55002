/*
 * Wraps a library item's download state and an attached tag as an event posted on the shared
 * RxBus. The one-argument constructor takes state and progress from the item; the three-argument
 * one takes them as given.
 */
package com.evsanor.pressreader.android.core.events;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.rx.RxBus;

import io.reactivex.Flowable;

public class DownloadEvent {

    public final int state;
    public final Object tag;
    public final MyLibraryItem item;
    public boolean completed = true;

    public DownloadEvent(MyLibraryItem item) {
        this.item = item;
        this.state = item.getState();
        this.tag = item.getProgress();
    }

    public DownloadEvent(MyLibraryItem item, int currentState, Object relatedDownload) {
        this.item = item;
        this.state = currentState;
        this.tag = relatedDownload;
    }

    /**
     * Subscribers that fall behind get only the newest event, and older undelivered ones are
     * dropped.
     */
    public static Flowable<DownloadEvent> createDownloadEventObs() {
        return RxBus.getDefault().observerFor(DownloadEvent.class).onBackpressureLatest();
    }
}
