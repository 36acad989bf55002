/*
 * Holds one list entry: a type fixed at construction, an optional title from the text argument,
 * and public fields the caller fills in afterwards.
 */
package com.evsanor.pressreader.android.mylibrary;

import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class Item {
    public final int type;
    public Newspaper virtualPurchaseAdvice;
    public MyLibraryItem item;
    public boolean isNew;
    public String title;
    public int count;
    public boolean isSupplement;
    public String sectionTitle;

    public Item(int type) {
        this(type, null);
    }

    public Item(int type, String text) {
        this.type = type;
        this.title = text;
    }
}
