/*
 * Article voting and user search over JsonRequestHelper. Both vote methods decode the reply into
 * an int array ordered as the user's vote, like count and hate count, and on success publish an
 * ArticleVoteEvent on the default RxBus so other listeners see the new counts. The Article
 * overload builds on articleVote and then copies that array into the article itself. User search
 * uses the primary service from ServiceLocator rather than one passed in.
 */
package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.usermodel.SimpleUserProfile;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.events.ArticleVoteEvent;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class SocialService {
    /**
     * Sends the vote as query parameters; in the returned array index 0 holds the user's vote, 1
     * the likes and 2 the hates.
     */
    public static Single<int[]> articleVote(Service service, String articleId, int vote) {
        return new JsonRequestHelper(service, "social/vote")
                .appendQueryParameter("id", articleId)
                .appendQueryParameter("vote", String.valueOf(vote))
                .get()
                .map(element -> {
                    JsonObject jObj = element.getAsJsonObject();
                    return new int[]{jObj.get("Vote").getAsInt(),
                    jObj.get("LikeItVotes").getAsInt(),
                    jObj.get("HateItVotes").getAsInt()};
                })
                .doOnSuccess(voteData -> RxBus.getDefault().postEvent(new ArticleVoteEvent(articleId, voteData)));
    }

    /**
     * Reads the current counts without voting, in the same array layout and with the same bus
     * event as articleVote.
     */
    public static Single<int[]> getVotes(Service service, String articleId) {
        return new JsonRequestHelper(service, "social/get")
                .appendQueryParameter("id", articleId)
                .get()
                .map(element -> {
                    JsonObject jObj = element.getAsJsonObject();
                    return new int[]{jObj.get("Vote").getAsInt(),
                            jObj.get("LikeItVotes").getAsInt(),
                            jObj.get("HateItVotes").getAsInt()};})
                .doOnSuccess(voteData -> RxBus.getDefault().postEvent(new ArticleVoteEvent(articleId, voteData)));
    }

    /**
     * Uses the article's base long id; indexes 0, 1 and 2 feed updateVoteData's vote, like and
     * hate arguments, applied only after a successful reply.
     */
    public static Completable articleVote(Article article, int vote, Service service) {
        return articleVote(service, article.getBaseLongArticleId(), vote)
                .doOnSuccess(votes -> article.updateVoteData(votes[0], votes[1], votes[2]))
                .toCompletable();
    }

    /**
     * Always requests from offset 0, so only the first limit matches come back.
     */
    public static Single<List<SimpleUserProfile>> searchUsersSocialInfo(String filter, int limit) {
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "channels/search")
                .appendQueryParameter("filter", filter)
                .appendQueryParameter("limit", String.valueOf(limit))
                .appendQueryParameter("offset", "0")
                .appendQueryParameter("orderBy", "5")
                .get()
                .map(element -> {
                    List<SimpleUserProfile> userProfiles = new ArrayList<>();
                    // A null reply, or one without an "items" array, yields an empty list rather
                    // than an error.
                    if (element != null) {
                        JsonArray jsonPlaces = JsonHelper.getAsJsonArray(element, "items");

                        if (jsonPlaces != null) {
                            userProfiles = new ArrayList<>(jsonPlaces.size());

                            for (int i = 0; i < jsonPlaces.size(); i++) {
                                SimpleUserProfile profile = new SimpleUserProfile(jsonPlaces.get(i).getAsJsonObject());
                                userProfiles.add(profile);
                            }
                        }
                    }

                    return userProfiles;
                });
    }
}
