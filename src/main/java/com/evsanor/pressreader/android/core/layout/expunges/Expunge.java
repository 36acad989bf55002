/*
 * Plain data holder for one expunge: a labeled, colored, optionally bordered area made of one or
 * more rectangles on a page of a library item. Both loaders fill the public fields directly and
 * ExpungeRenderer reads them; the getters only return them.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import com.evsanor.pressreader.android.core.layout.LayoutRect;

import java.util.ArrayList;
import java.util.List;

public class Expunge {

    public long mMyLibraryItemId;
    public int mPageNumber;
    public String mLabel;
    public int mOrientation;
    public String mFontName;
    public int mFontSize;
    public int mFontColor;
    public BorderStyle mBorderStyle;
    public BorderThickness mBorderThickness;
    public int mBorderColor;
    public int mFillColor;
    /**
     * Starts empty so loaders can append rectangles one by one.
     */
    public List<LayoutRect> mRects = new ArrayList<LayoutRect>();

    /**
     * Declaration order matters: the database loader maps stored integers to these constants by
     * ordinal.
     */
    public enum BorderStyle {
        None,
        Solid
    }

    /**
     * Ordinal plus one is the border width the renderer uses, so reordering changes drawn widths.
     */
    public enum BorderThickness {
        Thin,
        Medium,
        Thick
    }

    public long getMyLibraryItemId() {
        return mMyLibraryItemId;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public String getFontName() {
        return mFontName;
    }

    public int getFontSize() {
        return mFontSize;
    }

    public int getFontColor() {
        return mFontColor;
    }

    public BorderStyle getBorderStyle() {
        return mBorderStyle;
    }

    public BorderThickness getBorderThickness() {
        return mBorderThickness;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public List<LayoutRect> getRects() {
        return mRects;
    }

    public int getFillColor() {
        return mFillColor;
    }
}
