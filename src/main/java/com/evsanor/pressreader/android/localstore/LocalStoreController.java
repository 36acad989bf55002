/*
 * Holds shared local store state: the current scroll listener, the owned MyLibraryController, and
 * a set of recently read issues. Each issue key is the publication cid followed by its latest
 * issue date as yyyyMMdd. setRecentlyNewspapers builds those keys and isRecentlyRead rebuilds one
 * for lookup. Setting a different library controller destroys the previous one.
 */
package com.evsanor.pressreader.android.localstore;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.mylibrary.MyLibraryController;
import com.evsanor.pressreader.android.view.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class LocalStoreController {

    /**
     * One fixed pattern and US locale keep the keys written and read in identical form.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private ViewUtils.ScrollListener mScrollListener;
    private HashSet<String> recentlyNewspapers = new HashSet<>();
    private MyLibraryController mMyLibraryController;

    public void setScrollListener(ViewUtils.ScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    public ViewUtils.ScrollListener getScrollListener() {
        return this.mScrollListener;
    }

    /**
     * Returns false for an empty cid or a null date; otherwise matches only the same cid with the
     * same issue day.
     */
    public boolean isRecentlyRead(String cid, Date latestIssueDate) {
        if (TextUtils.isEmpty(cid) || latestIssueDate == null) {
            return false;
        } else {
            return recentlyNewspapers.contains(cid + dateFormat.format(latestIssueDate));
        }
    }

    public void setRecentlyNewspapers(List<Newspaper> newspapers) {
        // Replaces the whole set, so publications absent from the new list stop counting as
        // recently read.
        recentlyNewspapers = new HashSet<>();
        for (Newspaper newspaper : newspapers) {
            // Entries without a latest issue date cannot form a key and are skipped.
            if (newspaper.latestIssueDate == null) {
                continue;
            }
            recentlyNewspapers.add(newspaper.getCid() + dateFormat.format(newspaper.latestIssueDate));
        }

    }

    public List<Service> getServices() {
        return ServiceLocator.getInstance().getServiceReachability().getOnlineServices(true);
    }

    public MyLibraryController getMyLibraryController() {
        return mMyLibraryController;
    }

    public void setMyLibraryController(MyLibraryController myLibraryController) {
        // The previous controller is destroyed only when a different instance, or null, replaces
        // it; passing the same instance again keeps it alive.
        if (mMyLibraryController != null && mMyLibraryController != myLibraryController) {
            mMyLibraryController.onDestroy();
        }
        mMyLibraryController = myLibraryController;
    }

}
