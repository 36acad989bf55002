/*
 * Reads the stored expunges for a layout's library item from the database into Expunge objects,
 * one per cursor row. Column indexes are looked up once, then each row is copied field by field;
 * border style and thickness are stored as enum ordinals and the rectangles as a JSON list.
 * Returns null when the layout or the cursor is null, and an empty list when the cursor has no
 * rows.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsanor.pressreader.android.core.layout.IssueLayout;
import com.evsanor.pressreader.android.core.layout.LayoutRect;
import com.evsanor.pressreader.android.core.layout.expunges.trx.ExpungeDbAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class LoaderFromDatabase {
    public static List<Expunge> loadFromDb(IssueLayout layout) {
        if (layout == null) {
            return null;
        }
        Cursor c = ExpungeDbAdapter.getExpunges(layout.getMyLibraryItem());
        if (c == null) {
            return null;
        }
        // Gson needs the generic type token to build an ArrayList of LayoutRect rather than a list
        // of untyped maps.
        Type ListType = new TypeToken<ArrayList<LayoutRect>>() {}.getType();
        List<Expunge> result = new ArrayList<>();
        //noinspection TryFinallyCanBeTryWithResources
        try {
            int keyColumnIndex = c.getColumnIndex("my_library_item_id");
            int numberColumnIndex = c.getColumnIndex("page_number");
            int labelColumnIndex = c.getColumnIndex("label");
            int orientationColumnIndex = c.getColumnIndex("label_orientation");
            int fontNameColumnIndex = c.getColumnIndex("font_name");
            int fontSizeColumnIndex = c.getColumnIndex("font_size");
            int fontColorColumnIndex = c.getColumnIndex("font_color");
            int borderStyleColumnIndex = c.getColumnIndex("border_style");
            int borderThicknessColumnIndex = c.getColumnIndex("border_thickness");
            int borderColorColumnIndex = c.getColumnIndex("border_color");
            int fillColorColumnIndex = c.getColumnIndex("fill_color");
            int rectsColumnIndex = c.getColumnIndex("rects");
            // moveToNext starts before the first row, so the loop visits each row once.
            while (c.moveToNext()) {
                Expunge expunge = new Expunge();
                expunge.mMyLibraryItemId = c.getLong(keyColumnIndex);
                expunge.mPageNumber = c.getInt(numberColumnIndex);
                expunge.mLabel = c.getString(labelColumnIndex);
                expunge.mOrientation = c.getInt(orientationColumnIndex);
                expunge.mFontName = c.getString(fontNameColumnIndex);
                expunge.mFontSize = c.getInt(fontSizeColumnIndex);
                expunge.mFontColor = c.getInt(fontColorColumnIndex);
                // The integers are indexes into the enum constants, so 1 means Solid and 2 means
                // Thick; a value outside the constants throws.
                expunge.mBorderStyle = Expunge.BorderStyle.values()[c.getInt(borderStyleColumnIndex)];
                expunge.mBorderThickness = Expunge.BorderThickness.values()[c.getInt(borderThicknessColumnIndex)];
                expunge.mBorderColor = c.getInt(borderColorColumnIndex);
                expunge.mFillColor = c.getInt(fillColorColumnIndex);
                // If parsing throws, the error is logged and mRects keeps the empty list from the
                // field initializer, so the expunge is still added.
                try {
                    Gson gson = new Gson();
                    // A null rects column makes Gson return null, so an empty list is put in its place.
                    expunge.mRects = gson.fromJson(c.getString(rectsColumnIndex), ListType);
                    if (expunge.mRects == null) {
                        expunge.mRects = new ArrayList<>();
                    }
                } catch (Exception e){
                    Timber.e(e);
                }
                result.add(expunge);
            }
        } finally {
            // Closing in finally releases the cursor even if a row fails to read.
            c.close();
        }
        return result;
    }
}
