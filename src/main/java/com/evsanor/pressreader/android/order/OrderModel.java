/*
 * Mutable holder for the state of one order screen, with public fields that callers read and write
 * directly and no behaviour of its own.
 */
package com.evsanor.pressreader.android.order;

import com.evsanor.pressreader.android.core.OrderHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.cobranding.presentation.model.NotificationTitlesItem;

import java.util.ArrayList;
import java.util.List;

public class OrderModel {

    /**
     * One titled group of newspapers under a section type; its list starts empty, and the title
     * can come as a string or as a resource id.
     */
    public static class SubItems {

        public static enum Type {
            SUPPLEMENTS,
            LATEST_ISSUES
        }

        public SubItems(Type type) {
            this.type = type;
        }

        public Type type;
        public String title;
        public int titleRes;
        public List<Newspaper> items = new ArrayList<>();
    }

    /**
     * Starts as an empty result rather than null, as do mSupplements and mSubItems below, while
     * the service and issue date lists stay null until assigned.
     */
    public OrderHelper.Result mResult = new OrderHelper.Result();
    public Newspaper mMain;
    public int mClickOrigin;
    public String title;
    public Newspaper mSelectedNewspaper;
    public List<Service> mAllServices;
    public List<Service> mServices;
    public Service mPreferedService;
    public List<IssueDateInfo> mIssueDates;
    public List<Newspaper> mSupplements = new ArrayList<>();
    public List<SubItems> mSubItems = new ArrayList<>();
    public boolean mOrdering;
    public boolean mForceDownload;
    public boolean mCanLoadDates = false;
    public boolean mIsFavorites;
    public NotificationTitlesItem notificationTitlesItem;


}
