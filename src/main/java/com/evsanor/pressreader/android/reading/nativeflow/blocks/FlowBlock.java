package com.evsanor.pressreader.android.reading.nativeflow.blocks;

/**
 * Contract for every feed item; getType values must stay distinct because they identify the kind
 * of item.
 */
public interface FlowBlock {


    // Common simple types.
    int TYPE_SECTION = 1;
    /**
     * Simple types use small positive values, composite article layouts use hundreds by column
     * count (201, 301, 401), and loading rows use negatives.
     */
    int TYPE_ARTICLE = 2;
    int TYPE_SEARCH_NOTHING = 5;
    int TYPE_END_OF_STREAM = 6;
    int TYPE_CAMPAIGN_GIFT = 7;
    int TYPE_BOOKMARKED_PAGE_SET = 8;
    int TYPE_ADBLOCK = 9;

    /**
     * Values 10 to 28 are scattered across groups below; check every constant before adding a new
     * number.
     */
    int TYPE_SECTION_HOMEFEED = 10;
    int TYPE_SECTION_HOMEFEED_CONTINUE = 11;
    int TYPE_ONBOARDING_FINISHED_BANNER = 13;
    int TYPE_RECOMMENDED = 14;
    final static int TYPE_SECTION_HOMEFEED_HEADER = 12;

    // 2-column layouts
    final static int TYPE_ARTICLE_COMPOSITE_2COL_2ART = 201;
    final static int TYPE_ARTICLE_COMPOSITE_2COL_1ART = 202;
    final static int TYPE_ARTICLE_COMPOSITE_2COL_2ART_NOIMAGES = 203;
    final static int TYPE_ARTICLE_COMPOSITE_2COL_3ART_1LARGEIMAGE = 204;
    final static int TYPE_ARTICLE_COMPOSITE_2COL_4ART_1LARGE_2SMALL_IMAGES = 205;
    final static int TYPE_ARTICLE_COMPOSITE_2COL_3ART_2SMALLIMAGES = 206;
    final static int TYPE_ARTICLE_COMPOSITE_2COL_4ART_3SMALLIMAGES = 207;
    final static int TYPE_ARTICLE_COMPOSITE_2COL_1ART_IMAGE = 208;
    final static int TYPE_ARTICLE_COMPOSITE_2COL_2ART_1IMAGE = 209;
    final static int TYPE_ARTICLE_COMPOSITE_2COL_3ART_NO_IMAGE = 210;
    final static int TYPE_ARTICLE_COMPOSITE_2COL_UNIVERSAL = 211;

    // 3-column layouts
    final static int TYPE_ARTICLE_COMPOSITE_3COL_3ART_NOIMAGE = 301;
    final static int TYPE_ARTICLE_COMPOSITE_3COL_3ART_NOIMAGE_1NOTEXT = 302;
    final static int TYPE_ARTICLE_COMPOSITE_3COL_3ART_WITHIMAGES = 303;
    final static int TYPE_ARTICLE_COMPOSITE_3COL_3ART_1IMAGE = 304;
    final static int TYPE_ARTICLE_COMPOSITE_3COL_3ART_2IMAGES = 305;
    final static int TYPE_ARTICLE_COMPOSITE_3COL_1ART_1IMAGE = 306;
    final static int TYPE_ARTICLE_COMPOSITE_3COL_2ART_NOIMAGE = 307;
    final static int TYPE_ARTICLE_COMPOSITE_3COL_2ART_RIGHTIMAGE = 308;
    final static int TYPE_ARTICLE_COMPOSITE_3COL_2ART_LEFTIMAGE = 309;
    final static int TYPE_ARTICLE_COMPOSITE_3COL_2ART_CENTERIMAGE = 310;
    final static int TYPE_ARTICLE_COMPOSITE_3COL_4ART_2IMAGES = 311;
    final static int TYPE_ARTICLE_COMPOSITE_3COL_5ART_NOIMAGE = 312;
    final static int TYPE_ARTICLE_COMPOSITE_3COL_6ART_WITHIMAGES = 313;
    final static int TYPE_ARTICLE_COMPOSITE_3COL_UNIVERSAL = 314;

    // 4-column layouts
    final static int TYPE_ARTICLE_COMPOSITE_4COL_3ART_2SIDE = 401;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_4ART_NOIMAGE = 402;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_4ART_IMAGES = 403;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_3ART_2COL_2SIDE = 404;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_5ART_IMAGES = 405;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_4ART_2NOIMAGES = 406;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_4ART_2NOIMAGES_LONG = 407;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_8ART_IMAGES = 408;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_6ART_NOIMAGE = 409;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_3ART_CENTER_2SIDE = 410;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_3ART_CENTER_2SIDE_ONEROW = 411;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_3ART_NOIMAGE = 412;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_3ART_2SIDE_IMAGE = 413;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_3ART_ONESIDE = 414;
    final static int TYPE_ARTICLE_COMPOSITE_4COL_3ART_NOIMAGE_2COL = 415;
    /**
     * Each column group ends with a UNIVERSAL layout as its last value.
     */
    final static int TYPE_ARTICLE_COMPOSITE_4COL_UNIVERSAL = 416;

    // Loading and placeholders
    final static int TYPE_LOADING = -2;
    final static int TYPE_LOADING_FULL = -3;
    final static int TYPE_LOADING_MANUAL = -4;
    final static int TYPE_LOADING_PLACEHOLDER = -5;

    /**
     * Debug types sit at Integer.MAX_VALUE and one below it, far above any real type.
     */
    final static int TYPE_DEBUG = 2147483646;
    final static int TYPE_DEBUGUNKOWN = 2147483647;

    final static int TYPE_SEARCH_LOAD_STORIES = 22;
    final static int TYPE_SEARCH_PUBLICATIONS_CAROUSEL = 19;
    final static int TYPE_SEARCH_INTERESTS_CAROUSEL = 21;
    final static int TYPE_SEARCH_SORTING = 20;

    final static int TYPE_PUBLICATION_SECTION_HEADER = 15;
    final static int TYPE_PUBLICATION_SECTION = 16;

    final static int TYPE_BANNERS_CAROUSEL = 17;
    final static int TYPE_RSS_SECTION = 18;

    final static int TYPE_CATEGORIES_SECTION = 23;
    final static int TYPE_INTERESTS_SECTION_HEADER = 24;
    final static int TYPE_INTERESTS_SECTION = 25;

    final static int TYPE_SEARCH_BOOKS_CAROUSEL = 27;
    final static int TYPE_ADBANNER = 26;
    final static int TYPE_HOTSPOT_BANNER = 28;

	long getItemId();
	String getToken();
	int getType();
}
