/*
 * Builds expunges from a license XML document by hooking SAX listeners into the Page, Expunge and
 * Rect elements under a parent element, then stores them for one library item. The page number
 * read when a Page starts is shared with the Expunge listener. That listener creates and keeps the
 * current expunge so that the Rect text that follows can be attached to it. When the parent
 * element ends, the item's stored expunges are replaced with the ones collected.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.layout.LayoutRect;
import com.evsanor.pressreader.android.core.layout.expunges.trx.ExpungeDbAdapter;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class LoaderFromLicenseXml {
    /**
     * Holds one entry per Expunge element, in document order, across all pages.
     */
    private List<Expunge> mPages = new ArrayList<>();

    public LoaderFromLicenseXml(final MyLibraryItem mli, String namespace, Element parent) {
        parent.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                // With nothing collected, the stored rows are left as they are; otherwise the
                // item's old rows are deleted before the new ones are inserted, so they are
                // replaced rather than duplicated.
                if (!mPages.isEmpty()) {
                    ExpungeDbAdapter.delete(mli);
                    ExpungeDbAdapter.insert(mPages);
                }
            }
        });

        // Mutable holders let the anonymous listeners share the current page number and expunge
        // between callbacks.
        final NDWrapper<Integer> pageNumber = new NDWrapper<>();
        final NDWrapper<Expunge> expunge = new NDWrapper<>();
        Element ePage = parent.getChild(namespace, "Page");
        ePage.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes atts) {
                pageNumber.value = Integer.valueOf(atts.getValue("PageNumber"));
            }
        });
        Element e = ePage.getChild(namespace, "Expunge");
        e.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes atts) {
                expunge.value = new Expunge();
                Expunge ex = expunge.value;
                ex.mMyLibraryItemId = mli.getId();
                ex.mPageNumber = pageNumber.value;
                ex.mLabel = atts.getValue("Label");
                ex.mOrientation = Integer.parseInt(atts.getValue("LabelOrientation"));
                ex.mFontName = atts.getValue("FontName");
                ex.mFontSize = Integer.parseInt(atts.getValue("FontSize"));
                // OR with 0xFF000000 sets the alpha byte, making the color opaque: a FontColor of
                // 255 becomes 0xFF0000FF.
                ex.mFontColor = Integer.parseInt(atts.getValue("FontColor")) | 0xFF000000;
                // valueOf needs the exact constant name, such as Solid or Thick, and throws on any
                // other text.
                ex.mBorderStyle = Expunge.BorderStyle.valueOf(atts.getValue("BorderStyle"));
                ex.mBorderThickness = Expunge.BorderThickness.valueOf(atts.getValue("BorderThickness"));
                ex.mBorderColor = Integer.parseInt(atts.getValue("BorderColor")) | 0xFF000000;
                ex.mFillColor = Integer.parseInt(atts.getValue("FillColor")) | 0xFF000000;
                mPages.add(ex);
            }
        });

        e.getChild(namespace, "Rect").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String s) {
                expunge.value.mRects.add(LayoutRect.create(s));
            }
        });
    }

    public int getCount() {
        return mPages.size();
    }

    public List<Expunge> getPages() {
        return mPages;
    }
}
