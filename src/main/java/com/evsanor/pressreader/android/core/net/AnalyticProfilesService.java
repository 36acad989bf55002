/*
 * Fetches analytic profiles over HTTP as RxJava Singles: one profile for an API key, the profiles
 * of one publication issue, and the app's default profiles. Each method builds a GET through
 * JsonRequestHelper and maps the JSON root with AnalyticProfile.JsonParser. The two list methods
 * share the same array-to-list mapping.
 */
package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticProfile;

import io.reactivex.Single;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnalyticProfilesService {

    public static Single<AnalyticProfile> get(Service service, String apiKey) {
        // The key is URL-encoded so characters such as a slash or space cannot split or break the
        // path segment.
        return new JsonRequestHelper(service, "v1/analyticprofiles/" + URLEncoder.encode(apiKey) + "/app")
                .get()
                .map(AnalyticProfile.JsonParser::parse);
    }

    public static Single<List<AnalyticProfile>> getIssueProfiles(Service service, String publicationId, Date issueDate) {
        // A new formatter per call means no formatter state is shared between threads; Locale.US
        // gives ASCII digits, so the date segment is always eight digits, year then month then
        // day.
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);

        return new JsonRequestHelper(service, "v1/analyticprofiles/issues/" + URLEncoder.encode(publicationId) + "/" + format.format(issueDate))
                .get()
                .map(root -> {
                    final List<AnalyticProfile> profiles = new ArrayList<>();
                    // A root that is not an array, such as an object or JSON null, yields an empty
                    // list rather than an error.
                    if (root.isJsonArray()) {
                        for (JsonElement profileElement : root.getAsJsonArray()) {
                            profiles.add(AnalyticProfile.JsonParser.parse(profileElement));
                        }
                    }

                    return profiles;
                });
    }

    public static Single<List<AnalyticProfile>> getDefaultProfiles(Service service) {
        return new JsonRequestHelper(service, "v1/analyticprofiles/configuration/app")
                .get()
                .map(root -> {
                    final List<AnalyticProfile> profiles = new ArrayList<>();
                    if (root.isJsonArray()) {
                        for (JsonElement profileElement : root.getAsJsonArray()) {
                            profiles.add(AnalyticProfile.JsonParser.parse(profileElement));
                        }
                    }

                    return profiles;
                });
    }
}
