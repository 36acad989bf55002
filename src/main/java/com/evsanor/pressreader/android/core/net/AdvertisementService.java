/*
 * Fetches advertisement data from the backend for several placements, and each method follows the
 * same steps. It creates an HttpRequestHelper for an action name, sets a body that starts with the
 * screen size tag, registers a listener on response elements that adds a parsed item to a local
 * list, sends the request synchronously and returns the list. The listener is attached before
 * sendRequest, and the list is returned after that call with whatever the listener collected.
 * getGoogleAdsBanners and getTextViewAd log failures and return what was collected, possibly an
 * empty list, while the other methods let the exception reach the caller.
 */
package com.evsanor.pressreader.android.core.net;

import android.util.Pair;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.advertisement.AdItem;
import com.evsanor.pressreader.android.core.advertisement.AdvertisementItem;
import com.evsanor.pressreader.android.core.advertisement.AdvertisementPlasticBag;
import com.evsanor.pressreader.android.core.advertisement.AdvertisementPopupItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AdvertisementService {

    /**
     * Banners are read from banner elements nested under googleAds, not from top-level item
     * elements.
     */
    public static List<AdItem> getGoogleAdsBanners(Service service) {
        HttpRequestHelper requestHelper = new HttpRequestHelper("get-google-ads-banners");
        requestHelper.setRequestBody(getScreenCharacteristicsTag());

        List<AdItem> googleAdsList = new ArrayList<>();
        addGoogleAdBannerListener(requestHelper, googleAdsList);

        try {
            requestHelper.sendRequest(service);
        } catch (Exception e) {
            Timber.e(e);
        }

        return googleAdsList;
    }

    public static List<AdvertisementItem> getSplashScreenAdvertisement(Service service) throws Exception
    {
        HttpRequestHelper requestHelper = new HttpRequestHelper("get-ad-splash-screen");
        requestHelper.setRequestBody(getScreenCharacteristicsTag());

        List<AdvertisementItem> adList = new ArrayList<>();
        addAdvertisementItemListener(requestHelper, adList);

        requestHelper.sendRequest(service);
        return adList;
    }

    public static List<AdvertisementItem> getOrderAdvertisement(Service service, String orderCid) throws Exception
    {
        HttpRequestHelper requestHelper = new HttpRequestHelper("get-order-screen-ad");
        // The order cid follows the screen size tag inside a cid element.
        requestHelper.setRequestBody(getScreenCharacteristicsTag() +"<cid>" + orderCid + "</cid>");

        List<AdvertisementItem> adList = new ArrayList<>();
        addAdvertisementItemListener(requestHelper, adList);

        requestHelper.sendRequest(service);
        return adList;
    }

    public static List<AdvertisementPopupItem> getAdvertisementPopupBanners(Service service) throws Exception
    {
        HttpRequestHelper requestHelper = new HttpRequestHelper("get-ad-popup-banners");
        requestHelper.setRequestBody(getScreenCharacteristicsTag());

        List<AdvertisementPopupItem> adList = new ArrayList<>();
        addAdvertisementPopupItemListener(requestHelper, adList);

        requestHelper.sendRequest(service);

        return adList;
    }

    public static List<AdvertisementPopupItem> getTextViewAd(Service service, MyLibraryItem issue)
    {
        HttpRequestHelper requestHelper = new HttpRequestHelper("get-text-view-ad");
        // Requests ads for one issue, described by its cid and its issue date as formatted by
        // AdvertisementPlasticBag.formatDateForRequest.
        requestHelper.setRequestBody(getScreenCharacteristicsTag() + String.format("<item cid=\"%1$s\" date=\"%2$s\"/>",
                issue.getCid(), AdvertisementPlasticBag.formatDateForRequest(issue.getIssueDate())));

        List<AdvertisementPopupItem> adList = new ArrayList<>();
        addAdvertisementPopupItemListener(requestHelper, adList);

        try {
            requestHelper.sendRequest(service);
        } catch (Exception e) {
            Timber.e(e);
        }
        return adList;
    }

    public  static List<AdvertisementPlasticBag> getAdvertisementPlasticBags(Service service, List<MyLibraryItem> issueList) throws Exception
    {
        HttpRequestHelper requestHelper = new HttpRequestHelper("get-ad-plastic-bag");
        final List<AdvertisementPlasticBag> adList = new ArrayList<>();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getScreenCharacteristicsTag());

        // One self-closing item element is added per issue, so an empty list sends only the screen
        // size tag.
        for(MyLibraryItem currentIssue: issueList)
            stringBuilder.append(String.format("<item cid=\"%1$s\" date=\"%2$s\"/>", currentIssue.getCid(), AdvertisementPlasticBag.formatDateForRequest(currentIssue.getIssueDate())));

        requestHelper.setRequestBody(stringBuilder.toString());

        // Every returned item element becomes a plastic bag, with no validity filter.
        requestHelper.getResponseElement().getChild("item").setStartElementListener(attributes -> adList.add(new AdvertisementPlasticBag(attributes)));

        requestHelper.sendRequest(service);

        return adList;
    }

    /**
     * Unlike addAdvertisementItemListener, popup items are added without an isValid check.
     */
    private static void addAdvertisementPopupItemListener(HttpRequestHelper requestHelper, List<AdvertisementPopupItem> adList) {
        requestHelper.getResponseElement().getChild("item").setStartElementListener(
                attributes -> adList.add(new AdvertisementPopupItem(attributes)));
    }

    private static void addAdvertisementItemListener(HttpRequestHelper requestHelper,
                                                     List<AdvertisementItem> adList) {
        // Items that fail isValid are dropped, so the result may be shorter than the number of
        // item elements in the response.
        requestHelper.getResponseElement().getChild("item").setStartElementListener(
                attributes -> {
                    AdvertisementItem ad = new AdvertisementItem(attributes);
                    if (ad.isValid()) {
                        adList.add(ad);
                    }
                });
    }

    private static void addGoogleAdBannerListener(HttpRequestHelper requestHelper,
                                                  List<AdItem> adList) {
        requestHelper.getResponseElement().getChild("googleAds").getChild("banner").
                setStartElementListener(attributes -> adList.add(AdItem.Companion.create(attributes)));
    }

    /**
     * Scale is always sent as 1; for a 1080 by 1920 screen the tag is <screenSize width="1080"
     * height="1920" scale="1"/>.
     */
    private static String getScreenCharacteristicsTag()
    {
        Pair<Integer, Integer> screenSize = ViewUtils.getScreenSize();
        return String.format("<screenSize width=\"%1$s\" height=\"%2$s\" scale=\"1\"/>", screenSize.first, screenSize.second);
    }

}
