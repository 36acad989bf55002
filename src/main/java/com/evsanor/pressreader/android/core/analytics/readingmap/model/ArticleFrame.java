/*
 * Records one article-reading frame. addItem appends an Item per visible article and returns it.
 * serialize writes the inherited timing fields plus every item, in insertion order, into a JSON
 * object with an "items" array. The frame counts as valid only once at least one item has been
 * added.
 */
package com.evsanor.pressreader.android.core.analytics.readingmap.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class ArticleFrame extends BaseFrame {

    /**
     * Filled only through addItem; order here is the order of the serialized "items" array.
     */
    protected final ArrayList<Item> mItems = new ArrayList<>();

    public Item addItem(String id, float visibleAreaOffset, float visibleAreaSize, float visibilityRate, boolean isExpanded, String articleLanguage, String sourceLanguage, JsonElement enrich) {
        Item item = new Item(id,
                visibleAreaOffset,
                visibleAreaSize,
                visibilityRate,
                isExpanded,
                articleLanguage,
                sourceLanguage,
                enrich);

        mItems.add(item);
        return item;
    }

    @Override
    public JsonElement serialize() {
        JsonObject result = new JsonObject();
        result.addProperty("startTime", mStartTime);
        // Duration goes out as a JSON string, so 1500 becomes "1500", while readingDuration below
        // stays a number.
        result.addProperty("duration", String.valueOf(mDuration));
        result.addProperty("readingDuration", mReadingDuration);

        JsonArray array = new JsonArray();
        for (Item item : mItems) {
            array.add(item.serialize());
        }

        result.add("items", array);
        return result;
    }

    @Override
    public boolean isValid() {
        // An empty frame is invalid, which makes ReadingMapEntity.isValid false for the whole
        // batch it sits in.
        return !mItems.isEmpty();
    }

    /**
     * One article's visibility sample inside a frame; it is serialized with capitalized keys,
     * unlike the frame's own camelCase keys.
     */
    public static class Item {

        final String mId;
        final float mVisibleAreaOffset;
        /**
         * The only non-final field, so code in this package can change the size after the item is
         * created.
         */
        float mVisibleAreaSize;
        final float mVisibilityRate;
        final boolean mExpanded;
        final String mArticleLanguage;
        final String mSourceLanguage;
        final JsonElement mEnriches;

        /**
         * Private, so items only come into being through addItem and are always registered in a
         * frame's list.
         */
        private Item(String id, float areaOffset, float areaSize, float visibilityRate, boolean isExpanded, String articleLanguage, String sourceLanguage, JsonElement enrich) {
            mId = id;
            mVisibleAreaOffset = areaOffset;
            mVisibleAreaSize = areaSize;
            mVisibilityRate = visibilityRate;
            mExpanded = isExpanded;
            mArticleLanguage = articleLanguage;
            mSourceLanguage = sourceLanguage;
            mEnriches = enrich;
        }

        public JsonElement serialize() {
            JsonObject result = new JsonObject();
            result.addProperty("Id", mId);
            result.addProperty("VisibleAreaOffset", mVisibleAreaOffset);
            result.addProperty("VisibleAreaSize", mVisibleAreaSize);
            result.addProperty("VisibilityRate", mVisibilityRate);

            // The Expanded key is written only when true; a collapsed item omits it rather than
            // sending false.
            if (mExpanded) {
                result.addProperty("Expanded", mExpanded);
            }

            result.addProperty("ArticleLanguage", mArticleLanguage);
            result.addProperty("SourceLanguage", mSourceLanguage);

            // Enriches is left out entirely when no enrichment element was given.
            if (mEnriches != null) {
                result.add("Enriches", mEnriches);
            }

            return result;
        }
    }
}
