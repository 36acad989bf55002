/*
 * Turns one feed JSON object into a FlowBlock, choosing the builder from a numeric type read from
 * "type" or "Type". Articles are always built. Bookmarked page sets are built only when the
 * network is available, and recommended blocks only when the user settings report an onboarding
 * state. Gift and ad blocks are built after the switch. Every other type, and the gated types
 * whose condition fails, ends in a RuntimeException that includes the JSON. The article builder
 * also patches short-form JSON in place and, offline, replays a locally stored vote onto the
 * article's counts.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks;

import android.database.Cursor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.article.LoaderFromJson;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.model.CampaignGiftItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.model.SocialInfo;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.VoteArticleAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.trx.OfflineActionDbAdapter;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

public class FlowBlockFactory {

    // Native types
    public static final int ND_TYPE_ARTICLE = 1;
    public static final int ND_TYPE_ADBLOCK = 16;
    public static final int ND_TYPE_BOOKMARKPAGES = 18;
    public static final int ND_TYPE_GIFT = 22;
    public static final int ND_TYPE_RECOMMENDED = 26;
    
    public FlowBlock createFlowObject(JsonObject json) {
        return createFlowObject(json, false);
    }
    
    public FlowBlock createFlowObject(JsonObject json, boolean is2lpItem) {
        // With no type key the object is treated as an article.
        int type = 1;
        if(json.has("type"))
            type = json.get("type").getAsInt();
        else if(json.has("Type"))
            type = json.get("Type").getAsInt();

        switch(type) {
            case ND_TYPE_ARTICLE:
                return createArticleBlock(json, is2lpItem);
            // Bookmarked pages are built only when online; offline they end in the final
            // exception.
            case ND_TYPE_BOOKMARKPAGES:
                {
                    if (NetworkConnectionManager.isNetworkAvailable())
                        return createPageSetBlock(JsonHelper.keysToLowerCase(json));
                }
                // offline bookmarked pages go on to the final exception
                break;
            // When the onboarding state is false this case falls into default; since 26 is neither
            // the gift nor the ad type, it reaches the final exception.
            case ND_TYPE_RECOMMENDED:
                {
                    if(ServiceLocator.getInstance().getUserSettings().getOnboardingState())
                        return createRecommendedBlock(json);
                }
            default:
                {}
        }
        
        if (type == ND_TYPE_GIFT) {
            return createCampaignGift(json);
        }

        if(type == ND_TYPE_ADBLOCK) {
            return createAdBLock(json);
        }

        throw new RuntimeException("Not supported block: " + json.toString());
    }

    /**
     * Accepts both the lower-case and capitalised key pairs; the token is kept only when it is a
     * JSON primitive.
     */
    private CampaignGiftBlock createCampaignGift(JsonObject json) {
        JsonObject dataJson = null;
        String token = null;

        if(json.has("data")) {
            dataJson = json.get("data").getAsJsonObject();
            JsonElement tokenJson = json.get("token");
            if(tokenJson != null && tokenJson.isJsonPrimitive())
                token = tokenJson.getAsString();
        } else if(json.has("Data")) {
            dataJson = json.get("Data").getAsJsonObject();
            JsonElement tokenJson = json.get("Token");
            if(tokenJson != null && tokenJson.isJsonPrimitive())
                token = tokenJson.getAsString();
        }

        return new CampaignGiftBlock(new CampaignGiftItem(JsonHelper.keysToLowerCase(dataJson)), token);
    }

    private DebugUnknown createDebugBlock(JsonElement json) {
        return new DebugUnknown(json);
    }

    /**
     * Can return null for 2lp items, and callers receive that null from createFlowObject.
     */
    private ArticleCardView createArticleBlock(JsonObject json, boolean is2lpFeed) {
        JsonElement tokenJson = json.get("token");
        String token = null;
        if(tokenJson != null && tokenJson.isJsonPrimitive())
            token = tokenJson.getAsString();

        JsonObject sectionJson = json.getAsJsonObject("section");
        JsonElement enrichesJson = json.get("enriches");
        HomeFeedSection section = null;

        if(sectionJson != null && sectionJson.isJsonObject()) {
            section = new HomeFeedSection(sectionJson);
        }

        // The article payload is taken from "data", then "Data", then the whole object when it has
        // "Blocks" or is a 2lp item.
        JsonObject dataJson = null;
        if(json.has("data"))
            dataJson = json.get("data").getAsJsonObject();
        else if(json.has("Data"))
            dataJson = json.get("Data").getAsJsonObject();
        else if(json.has("Blocks") || is2lpFeed)
            dataJson = json;

        // For 2lp items, null is returned when "issue" is absent, when the issue has no non-null
        // "newspaper", or when "title" is missing or null.
        if (is2lpFeed) {
            if (!json.has("issue"))
                return null;
            JsonObject issueJson = json.get("issue").getAsJsonObject();
            // Copies "publication" into the issue object as "newspaper", which modifies the
            // caller's JSON.
            if (json.has("publication"))
                issueJson.add("newspaper", json.get("publication"));
            if (!issueJson.has("newspaper") || issueJson.get("newspaper").isJsonNull())
                return null;

            // Builds the nested shapes the loader reads from flat counts; for example,
            // commentsCount 5 becomes comments {"count": 5}, added to the caller's object.
            if (!json.has("comments") && json.has("commentsCount")) {
                JsonObject ckObj = new JsonObject();
                ckObj.add("count", json.get("commentsCount"));
                json.getAsJsonObject().add("comments", ckObj);
            }
            if (!json.has("similars") && json.has("similarArticlesCount")) {
                JsonObject skObj = new JsonObject();
                skObj.add("count", json.get("similarArticlesCount"));
                json.getAsJsonObject().add("similars", skObj);
            }
            if (!json.has("title") || json.get("title").isJsonNull()) {
                return null;
            }
            if (!json.has("classification") && json.has("tags")) {
                JsonObject ckObj = new JsonObject();
                ckObj.add("tags", json.get("tags"));
                json.getAsJsonObject().add("classification", ckObj);
            }
        }
        // Social info is read from contextMeta (labelled with the section title) first, then from
        // "SocialInfo", then from "socialInfo" in the payload.
        SocialInfo social = null;
        if(json.has("contextMeta") && !json.get("contextMeta").isJsonNull()) {
            social = SocialInfo.parseFromMeta(json.get("contextMeta"), section != null? section.getTitle() : null);
        } else if(dataJson != null && dataJson.has("SocialInfo") && !dataJson.get("SocialInfo").isJsonNull()) {
            social = SocialInfo.parse(dataJson.get("SocialInfo"));
        } else if(dataJson != null && dataJson.has("socialInfo") && !dataJson.get("socialInfo").isJsonNull()) {
            social = SocialInfo.parse(dataJson.get("socialInfo"));
        }
        Article article = LoaderFromJson.parse(dataJson);
        article.setEnriches(enrichesJson);
        if (is2lpFeed) {
            // For 2lp items the payload is the top-level object, so the preview comes from its
            // "text" field.
            article.setPreviewText(dataJson.get("text").getAsString());
        }
        // Offline, a pending vote is looked up by article id; the user's server vote is removed
        // from the counts and the stored vote is added.
        if (!NetworkConnectionManager.isNetworkAvailable()) {
            // Apply a vote stored offline on top of the server counts
            ServiceLocator locator = ServiceLocator.getInstance();
            Service service = locator.getServiceManager().getPrimaryService();
            VoteArticleAction voteArticleAction = new VoteArticleAction(article.getLongArticleId(), 0);
            Cursor cursor = OfflineActionDbAdapter.load(service, voteArticleAction);
            if (cursor != null && cursor.moveToFirst()) {
                VoteArticleAction va = new VoteArticleAction(cursor);
                cursor.close();

                int likes = article.getVoteLikeCount();
                int hates = article.getVoteHateCount();

                // Example: 10 likes, 2 hates and a server vote of 1, with a stored vote of -1,
                // become 9 likes and 3 hates.
                if (article.getVoteUser() == 1)
                    likes--;
                else if (article.getVoteUser() == -1)
                    hates--;

                // Any stored vote other than 1 counts as a dislike.
                if (va.getVote() == 1)
                    likes++;
                else
                    hates++;
                article.updateVoteData(va.getVote(), likes, hates);
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return new ArticleCardView(article, social, section, token);
    }

    private FlowBlock createPageSetBlock(JsonObject json) {
        JsonElement tokenJson = json.get("token");
        String token = null;
        if(tokenJson != null && tokenJson.isJsonPrimitive())
            token = tokenJson.getAsString();

        // Lookups ignore case, so both "data" and "Data" match; a missing set yields a
        // DebugUnknown block instead of an exception.
        JsonObject pgSet = JsonHelper.getAsObjectIgnoreCase(json, "Data");
        if (pgSet == null)
            return createDebugBlock(json);

        return new PageSetBlock(token, pgSet, JsonHelper.getAsStringIgnoreCase(json, "Id"));
    }

    private FlowBlock createAdBLock(JsonObject json) {
        return new AdBlock(json);
    }

    private FlowBlock createRecommendedBlock(JsonObject json) {
        return new RecommendedBlock(json);
    }
}
