/*
 * Holds one analytics profile, with its id, tracker id, type, version and a map from event name to
 * pattern, and builds it from JSON. JsonParser.parse reads each scalar field under several
 * accepted key spellings, then passes the config object to parseConfig. parseConfig fills the
 * events map from either a lowercase or a capitalised events array. getEvent then looks up a
 * pattern by event name.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.util.HashMap;

public final class AnalyticProfile {

    @Expose
    public String id;

    @Expose
    public String trackerID;

    @Expose
    public int type;

    @Expose
    public long version;

    @Expose
    public AnalyticsProfileConfig config;

    public String getEvent(String eventName) {

        // config stays null when the JSON had no events array, so this check keeps lookups from
        // failing on such profiles. An unknown name gives null rather than an exception.
        if (config != null && config.events.containsKey(eventName)) {
            return config.events.get(eventName);
        }

        return null;
    }

    /**
     * The map is keyed by whatever names the JSON supplied, so it also keeps keys that match none
     * of these constants.
     */
    public static final class AnalyticsProfileConfig {
        static final String EVENT_ISSUE_OPEN = "issue.open";
        static final String EVENT_DOWNLOAD = "issue.download";
        static final String EVENT_ARTICLE_DETAILED = "article.detailed";
        static final String EVENT_ARTICLE_PREVIEW = "article.preview";
        static final String EVENT_PAGE_ZOOM = "pageview.zoom";
        static final String EVENT_PAGE_PREVIEW = "pageview.preview";

        @Expose
        public HashMap<String, String> events = new HashMap<>();
    }

    public static final class JsonParser {

        public static AnalyticProfile parse(JsonElement element) {
            AnalyticProfile profile = new AnalyticProfile();
            JsonObject jsonObject = element.getAsJsonObject();

            // Each field is tried under several spellings of its key, so payloads that use
            // camelCase or PascalCase names both fill it.
            profile.type = JsonHelper.getFromKeys(jsonObject, 0, -1, new String[]{"type", "Type", "trackerType"});
            profile.id = JsonHelper.getFromKeys(jsonObject, null, new String[]{"id", "Id"});
            profile.trackerID = JsonHelper.getFromKeys(jsonObject, null, new String[]{"trackerId", "TrackerId"});
            profile.version = JsonHelper.getFromKeys(jsonObject, 0L, -1L, new String[]{"version", "Version"});

            // When this yields null, profile.config stays null and getEvent returns null for every
            // name.
            JsonObject config = JsonHelper.getAsJsonObjectFromKeys(jsonObject, "Config", "config");

            if (config != null) {
                parseConfig(profile, config);
            }

            return profile;
        }

        private static void parseConfig(AnalyticProfile profile, JsonElement element) {
            JsonObject config = element.getAsJsonObject();

            // The lowercase events array wins when both spellings are present. Its items use
            // name/pattern, while the Events branch reads Name/Pattern. Each item must be an
            // object that has both keys as strings; otherwise get(...) or getAsString throws and
            // the whole parse fails. A later item with the same name overwrites an earlier
            // pattern.
            if (config.has("events") && config.get("events").isJsonArray()) {
                JsonArray events = config.getAsJsonArray("events");
                // The config object is created only once an array is found. A config without an
                // events array therefore leaves profile.config null.
                profile.config = new AnalyticsProfileConfig();
                for (JsonElement event : events) {
                    JsonObject eventObject = event.getAsJsonObject();
                    profile.config.events.put(
                            eventObject.get("name").getAsString(),
                            eventObject.get("pattern").getAsString());
                }
            } else if (config.has("Events") && config.get("Events").isJsonArray()) {
                JsonArray events = config.getAsJsonArray("Events");
                profile.config = new AnalyticsProfileConfig();
                for (JsonElement event : events) {
                    JsonObject eventObject = event.getAsJsonObject();
                    profile.config.events.put(
                            eventObject.get("Name").getAsString(),
                            eventObject.get("Pattern").getAsString());
                }
            }
        }

    }

}
