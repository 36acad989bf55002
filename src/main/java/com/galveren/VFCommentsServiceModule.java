/*
 * Answers JavaScript queries against the live-comments service and turns its asynchronous
 * callbacks into promise results. commentCount returns the count for one container as a string.
 * getTrendingComments reads the site id from app resources, asks for content ranked by comments
 * within a time window, and turns each result into a JavaScript map. Both methods settle their
 * promise from the service callbacks or from exceptions raised while starting or handling the
 * request.
 */
package com.galveren;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.alletia.R;
import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.local.VFTrendingSortType;
import com.dorvolia.src.model.network.comments.trending.TrendingResponse;
import com.dorvolia.src.model.network.error.NetworkError;
import com.dorvolia.src.services.liveComments.VFLiveCommentsService;

import java.util.ArrayList;
import java.util.UUID;

/**
 * React Native module exposing Galveren live comment queries to JavaScript under the name
 * "VFCommentsService".
 */
public class VFCommentsServiceModule extends ReactContextBaseJavaModule {
    /**
     * Obtained once per module instance and shared by both query methods.
     */
    private VFLiveCommentsService liveCommentsService = DorvoLia.liveComments();
    /**
     * Kept so that the site id can be read from the app's string resources at call time.
     */
    private final ReactApplicationContext reactContext;

    public VFCommentsServiceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "VFCommentsService";
    }

    @ReactMethod
    public void commentCount(String containerId, Promise promise) {
        liveCommentsService.getCommentCount(containerId, new VFLiveCommentsService.CommentCountCallback() {
            @Override
            public void onSuccess(Integer comment_count) {
                // The count reaches JavaScript as text, so 12 resolves as "12". A null count
                // resolves as the string "null", because String.valueOf(Object) is applied to the
                // boxed value.
                promise.resolve(String.valueOf(comment_count));
            }

            @Override
            public void onError(NetworkError networkError) {
                promise.reject(networkError.message, networkError.message);
            }
        });
    }

    @ReactMethod
    public void getTrendingComments(Integer startUnixTimestamp, Integer endUnixTimestamp, Integer limit, Promise promise) {
        String siteId = reactContext.getResources().getString(R.string.galveren_site_id);

        try {
            // The resource must hold a UUID in standard text form. Otherwise UUID.fromString
            // throws IllegalArgumentException, and the outer catch turns it into a rejection.
            UUID siteUUID = UUID.fromString(siteId);

            // The argument order differs from the JavaScript signature: limit comes before the
            // start and end timestamps. Results are ranked by comments.
            liveCommentsService.getTrendingContent(
                    siteUUID, limit, startUnixTimestamp,
                    endUnixTimestamp, VFTrendingSortType.comments,
                    new VFLiveCommentsService.TrendingContentCallback() {
                        @Override
                        public void onSuccess(TrendingResponse trendingResponse) {
                            if (trendingResponse == null) {
                                return;
                            }

                            // Any exception while building the array rejects the promise.
                            try {
                                ArrayList<TrendingResponse.TrendingResultResponse> trending = trendingResponse.getTrending();
                                WritableArray dataToSend = new WritableNativeArray();

                                // Each trending item becomes one map, in the same order as the
                                // service's list. Fields are renamed for JavaScript, for example
                                // containerId to uuid and originUrl to articleUrl.
                                for (TrendingResponse.TrendingResultResponse trendingItem : trending) {
                                    WritableMap trendingMap = new WritableNativeMap();

                                    trendingMap.putString("uuid", trendingItem.containerId);
                                    trendingMap.putString("title", trendingItem.originTitle);
                                    trendingMap.putString("summary", trendingItem.originSummary);
                                    trendingMap.putString("articleUrl", trendingItem.originUrl);
                                    trendingMap.putString("imageUrl", trendingItem.originImageUrl);
                                    trendingMap.putInt("totalVisibleContents", trendingItem.totalVisibleContents);

                                    dataToSend.pushMap(trendingMap);
                                }

                                promise.resolve(dataToSend);
                            } catch (Exception e) {
                                promise.reject(e);
                            }
                        }

                        @Override
                        public void onError(NetworkError networkError) {
                            promise.reject(networkError.message, networkError.message);
                        }
                    });
        } catch (RuntimeException e) {
            // Catches only exceptions thrown synchronously while parsing the site id or starting
            // the request. Failures inside the callback are handled there.
            promise.reject(e);
        }
    }
}
