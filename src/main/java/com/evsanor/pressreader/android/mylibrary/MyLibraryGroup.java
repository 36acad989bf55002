/*
 * Wraps one library item with a selection flag for list display; the comparators in
 * MyLibraryFilter sort these groups.
 */
package com.evsanor.pressreader.android.mylibrary;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Date;

import timber.log.Timber;

public class MyLibraryGroup implements Cloneable {
    public final MyLibraryItem item;

    public boolean isSelected;

    public MyLibraryGroup(MyLibraryItem myLibraryItem) {
        item = myLibraryItem;
    }

    @Override
    public Object clone() {
        // The copy is shallow, so the clone shares the same item. On CloneNotSupportedException
        // the error is logged and null is returned.
        Object cloneObject = null;
        try {
            cloneObject = super.clone();
        } catch (CloneNotSupportedException e) {
            Timber.e(e);
        }
        return cloneObject;
    }

    public Date getSortIssueDate() {
        return item.getIssueDate();
    }
}
