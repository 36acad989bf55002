/*
 * Describes a popup ad read from XML attributes: the edge it opens from, timings converted from
 * seconds to milliseconds, a side length scaled by screen DPI, and URLs for landscape and portrait
 * content. createTestItem builds a fixed sample without any XML.
 */
package com.evsanor.pressreader.android.core.advertisement;

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.utils.misc.Extensions;

import org.xml.sax.Attributes;

public class AdvertisementPopupItem {

    private AlignmentEnum mAlignment;
    private int mDuration;
    private int mTimeOpening;
    private int mSideLength;
    private String mLandscapeUrl;
    private String mPortraitUrl;

    /**
     * Private, so createTestItem is the only way to build an item without attributes.
     */
    private AdvertisementPopupItem() {
    }

    public AdvertisementPopupItem(Attributes xmlAttributes) {
        mAlignment = AlignmentEnum.parse(xmlAttributes.getValue("openFrom"));
        // Attribute values are in seconds, so a duration of 3 becomes 3000 ms; 0 is the fallback
        // handed to tryParse.
        mDuration = 1000 * Extensions.tryParse(xmlAttributes.getValue("duration"), 0);
        mTimeOpening = 1000 * Extensions.tryParse(xmlAttributes.getValue("timeOpening"), 0);
        // DPI is applied before truncating to int, so 160 at a DPI of 1.5 gives 240.
        mSideLength = (int) (GlobalConfiguration.DPI * Extensions.tryParse(xmlAttributes.getValue("sideLength"), 0));
        mLandscapeUrl = xmlAttributes.getValue("landscapeUrl");
        mPortraitUrl = xmlAttributes.getValue("portraitUrl");
    }

    /**
     * Uses bottom alignment, a 3000 ms duration, a 2000 ms opening time and a side of 160 scaled
     * by DPI, the same units the XML constructor produces.
     */
    public static AdvertisementPopupItem createTestItem() {
        AdvertisementPopupItem item = new AdvertisementPopupItem();
        item.mAlignment = AlignmentEnum.BOTTOM;
        item.mDuration = 3 * 1000;
        item.mTimeOpening = 2 * 1000;
        item.mSideLength = (int) (GlobalConfiguration.DPI * 160);
        item.mLandscapeUrl = "http://www.sample-publisher.example/";
        item.mPortraitUrl = "http://www.sample-publisher.example/";
        return item;
    }

    public AlignmentEnum getAlignment() {
        return mAlignment;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getTimeOpening() {
        return mTimeOpening;
    }

    public int getSideLength() {
        return mSideLength;
    }

    public String getLandscapeUrl() {
        return mLandscapeUrl;
    }

    public String getPortraitUrl() {
        return mPortraitUrl;
    }
}
