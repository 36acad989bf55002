/*
 * Prepares library item lists. filter first repairs and saves any item's missing parent cid, then
 * keeps only items that match the filter's cid. filterMainTitleOnly keeps the items marked as main
 * titles.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter;
import com.evsanor.pressreader.android.di.ServiceLocator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyLibrarySorter {

    public static List<MyLibraryItem> filter(MyLibraryFilter filter, List<MyLibraryItem> items) {
        List<MyLibraryItem> result = null;
        // A null or empty input gives a new empty list. Otherwise the items are changed in place
        // and saved before filtering, and the result may be the input list itself.
        if (items != null && !items.isEmpty()) {
            fixMissingParentCid(items);
            result = filterByCid(items, filter.cid);
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    public static List<MyLibraryItem> filterMainTitleOnly(List<MyLibraryItem> items) {
        List<MyLibraryItem> result = new LinkedList<>();
        for (MyLibraryItem item : items) {
            if(item.isMainTitle()){
                result.add(item);
            }
        }
        return result;
    }

    /**
     * For each item with no parent cid, copies the parent cid, supplement name and parent name
     * from the catalog newspaper when one exists. Each item touched is written back through the
     * database adapter, so later calls skip it.
     */
    private static void fixMissingParentCid(List<MyLibraryItem> items) {
        for (MyLibraryItem item : items) {
            if (TextUtils.isEmpty(item.getParentCid())) {

                final Service service = ServiceLocator.getInstance().getServiceManager().getByName(item.getServiceName());

                Newspaper newspaper = ServiceLocator.getInstance().getNewspaperProvider().getNewspaper(service, item.getCid());
                if (newspaper != null) {
                    item.setParentCid(newspaper.getParentCid());
                    item.setSupplementName(newspaper.getSupplementName());
                    item.setParentName(newspaper.getParentName());
                }
                // Without a catalog parent the item becomes its own parent with no parent name.
                // For example, cid "x" with no catalog entry ends up with parent cid "x".
                if (TextUtils.isEmpty(item.getParentCid())) {
                    item.setParentCid(item.getCid());
                    item.setParentName(null);
                }
                MyLibraryItemDbAdapter.update(item);
            }
        }
    }

    private static List<MyLibraryItem> filterByCid(List<MyLibraryItem> data, String currentCid) {
        // A null or empty cid means no restriction, and the input list itself is returned rather
        // than a copy.
        if(!TextUtils.isEmpty(currentCid)){
            List<MyLibraryItem> res = new LinkedList<>();
            for (MyLibraryItem item : data) {
                if(item.getCid().equals(currentCid)){
                    res.add(item);
                }
            }
            return res;
        }
        return data;
    }
}
