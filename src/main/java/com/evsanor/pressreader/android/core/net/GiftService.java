/*
 * Wraps the gift-campaign endpoints of the primary service as RxJava types: allocating a gift,
 * resolving a claim key to a direct link, loading a campaign's promo block and sending a
 * manage-gifted-access request. Most calls build a JsonRequestHelper against the primary service
 * from ServiceLocator and map the JSON reply. manageGiftedAccess instead posts an XML fragment
 * through HttpRequestHelper on the io scheduler and reports the outcome in a
 * ManageGiftedAccessResult. The public allocateGift chains allocation with marking the page as a
 * favourite, so the two calls run in that order.
 */
package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.model.CampaignGiftItem;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class GiftService {

    /**
     * POSTs to the campaign's allocategift path and keeps only completion or error, dropping any
     * response body; the public overload adds the favourite step.
     */
    private static Completable allocateGift(String campaignId) {
        String url = String.format("gifts/campaigns/%s/allocategift/", campaignId);
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), url)
                .post()
                .toCompletable();
    }

    /**
     * Fails the Single if the reply is not a JSON object or has no url field, because Gson's get
     * returns null there and getAsString then throws inside map.
     */
    public static Single<String> getDirectLink(String claimKey) {
        String url = String.format("v1/gifts/%s/directlink/", claimKey);
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), url)
                .get()
                .map(el -> el.getAsJsonObject().get("url").getAsString());
    }

    /**
     * andThen subscribes the favourite Completable only after allocation completes, so an
     * allocation error ends the chain and the page is not marked as a favourite.
     */
    public static Completable allocateGift(String campaignId, String pageId) {
        return GiftService.allocateGift(campaignId)
                .andThen(new PublicationFavoriteService().setFavorite(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), pageId, true));
    }

    public static Single<ManageGiftedAccessResult> manageGiftedAccess(String tagName, String value) {
        // Created once per manageGiftedAccess call and filled by the callable, so each
        // subscription writes into this same instance.
        ManageGiftedAccessResult result = new ManageGiftedAccessResult();

        return Single.fromCallable(() -> {
            // Starts from success on every subscription; only the error listener below can turn it
            // false.
            result.isSuccess = true;

            HttpRequestHelper req = new HttpRequestHelper("manage-gifted-access");
            StringBuilder builder = new StringBuilder();
            builder
                    .append(String.format("<%s>", tagName))
                    .append(value)
                    .append(String.format("</%s>", tagName));
            req.setRequestBody(builder.toString());
            // The listener must be registered before sendRequest, because it fires while the
            // response is parsed and is the only place a failure is recorded, with the error
            // element's text as the description.
            req.getResponseElement().getChild("error").setEndTextElementListener(error -> {
                result.isSuccess = false;
                result.errorDescription = error;
            });
            req.sendRequest(ServiceLocator.getInstance().getServiceManager().getPrimaryService());
            return result;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Both branches produce a CampaignGiftItem from a JSON object whose keys have been lowercased
     * by JsonHelper.keysToLowerCase, so the model sees the same key casing either way.
     */
    public static Single<CampaignGiftItem> promoBlock(String campaignID) {
        // "-1" returns a canned sample campaign after a short delay
        if (campaignID.equals("-1")) {
            String response = "" + "{\n" +
                "    \"campaignId\": 16815165,\n" +
                "    \"giftItem\": {\n" +
                "        \"giftType\": 1,\n" +
                "        \"key\": \"9d16:20180501\",\n" +
                "        \"claimKey\": \"9d16:20180501\",\n" +
                "        \"cid\": \"9d16\",\n" +
                "        \"issueKey\": \"9d162018050100000000001001\",\n" +
                "        \"issueDate\": \"2018-05-01T00:00:00\",\n" +
                "        \"firstPage\": {\n" +
                "            \"width\": 567,\n" +
                "            \"height\": 774\n" +
                "        }\n" +
                "    },\n" +
                "    \"owner\": {\n" +
                "        \"profileId\": \"SampleUser\",\n" +
                "        \"nickname\": \"SampleUser\",\n" +
                "        \"photoUrl\": \"social/photo?photoid=nrZXD6DE7ID85eeZ0Dc6ag%3d%3d\",\n" +
                "        \"enAccountNumber\": \"h-KioR2OtrRlrPyMuaVjTw\"\n" +
                "    },\n" +
                "    \"user\": {\n" +
                "        \"claimed\": false,\n" +
                "        \"hasAccess\": false,\n" +
                "        \"following\": false,\n" +
                "        \"canManage\": false,\n" +
                "        \"canShare\": true\n" +
                "    },\n" +
                "    \"offer\": {\n" +
                "        \"logoImageId\": \"gifts-images/517214ea-2d4a-4637-a8a4-197301566692\",\n" +
                "        \"text\": \"Please follow us on PressReader and receive a gift\",\n" +
                "        \"motto\": null\n" +
                "    },\n" +
                "    \"theme\": {\n" +
                "        \"cover\": {\n" +
                "            \"fileId\": null\n" +
                "        },\n" +
                "        \"colors\": {\n" +
                "            \"background\": \"#ecb29c\",\n" +
                "            \"text\": null,\n" +
                "            \"buttons\": \"#7814df\"\n" +
                "        }\n" +
                "    },\n" +
                "    \"claims\": {\n" +
                "        \"remaining\": 9\n" +
                "    },\n" +
                "    \"status\": 40,\n" +
                "    \"videoAd\": {\n" +
                "        \"provider\": \"YouTube\",\n" +
                "        \"parameters\": {\n" +
                "            \"videoId\": \"Wdnk8F7nXIc\"\n" +
                "        },\n" +
                "        \"minWatchingTime\": 10\n" +
                "    },\n" +
                "    \"placement\": {\n" +
                "        \"homeFeed\": true,\n" +
                "        \"articleLanding\": true,\n" +
                "        \"ownerChannel\": true\n" +
                "    }\n" +
                "}";
            // Parsing happens inside fromCallable, so it runs on the computation scheduler at
            // subscription, and the result is emitted one second later.
            return Single.fromCallable(() -> new CampaignGiftItem(JsonHelper.keysToLowerCase(new JsonParser().parse(response).getAsJsonObject())))
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation());
        }

        // Any other id, including an empty one, goes to the live promoblock endpoint; a reply that
        // is not a JSON object fails the Single inside map.
        return
                new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), String.format("v1/gifts/campaigns/%s/promoblock", campaignID))
                .get()
                .map(el -> new CampaignGiftItem(JsonHelper.keysToLowerCase(el.getAsJsonObject())));
    }

    /**
     * Filled in by manageGiftedAccess: isSuccess is true unless the response carried an error
     * element, in which case errorDescription holds that element's text.
     */
    public static class ManageGiftedAccessResult {
        public boolean isSuccess = false;
        public String errorDescription;
    }

    /**
     * Campaign status codes; the spacing between values lets a status be compared by order, for
     * example ACTIVE 40 sits below PAUSED 50.
     */
    public static class CampaignStatuses {
        public static final int DRAFT = 1;
        public static final int PENDING = 10;
        public static final int REJECTED = 20;
        public static final int ACTIVE = 40;
        public static final int PAUSED = 50;
        public static final int STOPPED = 60;
        public static final int REVOKED = 70;
        public static final int COMPLETED = 100;
    }
}
