/*
 * Holds the SDK's shared settings: build flags, keys, broadcast action names, preference names,
 * numeric tuning values, service endpoints, the avatar palette and the default language. Every
 * member is static, so other classes read them directly. The public endpoint paths are built once,
 * when the class loads, by joining a private host URL with a versioned path.
 */
package com.dorvolia.src;

import com.dorvolia.src.services.translations.Language;

public final class Constants {
    /**
     * As static final booleans set from literals, these are compile-time constants that javac
     * copies into each class that reads them, so changing one means recompiling those readers, and
     * code guarded by them can be dropped at compile time.
     */
    public final static boolean IS_MOCK_BUILD = false;

    public final static boolean IS_DEV_VERSION = false;

    public final static String RECAPTCHA_API_KEY = "RECAPTCHA_API_KEY_PLACEHOLDER";
    public final static String LOGIN_RADIUS_API_KEY = "LOGIN_RADIUS_API_KEY_PLACEHOLDER";

    public final static String PRIVACY_POLICY_URL = "https://galveren.com/privacy-policy/";

    public final static String NOTIFICATION_CONNECTION_CHANGE = "USER_AUTH_CHANGE";
    public final static String USER_AGENT = "galveren/android";
    public final static String NOTIFICATION_USER_AUTH_CHANGE = "USER_AUTH_CHANGE";
    public final static String PREFERENCES_NAME = "us.playwiththepros.swingshot.UserAuthInfo";
    public final static String SYNDICATION_HEADER_NAME = "X-Request-Signature";

    /**
     * Broadcast action names: a sender and its receivers must use the same string, so changing a
     * value here changes which receivers match.
     */
    public final static String NOTIFICATION_USER_MUTED = "USER_MUTED";
    public final static String NOTIFICATION_USER_UNMUTED = "USER_UNMUTED";

    public final static String NEW_PREFERENCES_NAME = "galveren.sdk.UserAuthInfo";

    /**
     * Powered by galveren
     */
    public static final String POWERED_BY_URL = "https://galveren.com";

    public static final int HEIGHT_UPDATE_FREQUENCY = 200;

    /**
     * Default position of the first ad
     */
    public static final int DEFAULT_FIRST_AD_POSITION = 3;
    public static final int TYPING_EVENT_INTERVAL = 5;
    public static final int TYPING_PROMPT_DURATION = 5;
    public static final int USER_REFRESH_FREQUENCY = 2;
    public final static int SHOW_CARACTER_ERROR_BEFORE = 10;
    public final static int SHOW_CARACTER_WARNING_BEFORE = 20;
    public static final String NOTIFICATION_REFRESH_NOTIFICATION_COUNT = "REFRESH_NOTIFICATIONS";
    public static final String NOTIFICATION_REFRESH_CONTAINER_TIME_START = "REFRESH_CONTAINER_TIME_START";
    public static final String NOTIFICATION_REFRESH_CONTAINER_TIME = "REFRESH_CONTAINER_TIME";

    public static final int VERSION_CODE = 125;
    /**
     * VERSION_CODE is a compile-time constant, but this string comes from a method call and is set
     * when the class loads; with 125 it holds "125".
     */
    public final static String VERSION_CODE_STRING = String.valueOf(VERSION_CODE);

    /**
     * Each private host URL ends with a slash, so appending a path such as "v4/livecomments/"
     * gives a full base path. The join runs once, at class initialization, so reassigning a host
     * field later would leave its public path unchanged.
     */
    private static String liveCommentsBaseUrl = "https://livecomments.galveren.co/";
    public static String liveCommentsBasePath = liveCommentsBaseUrl + "v4/livecomments/";
    private static String liveReviewsBaseUrl = "https://livereviews.galveren.co/";
    public static String liveReviewsBasePath = liveReviewsBaseUrl + "v1/livereviews/";
    private static String liveChatBaseUrl = "https://chat.galveren.co/";
    public static String liveChatBasePath = liveChatBaseUrl + "v4/chat/";
    private static String pollsBaseUrl = "https://polls.galveren.co/";
    /**
     * Built from pollsBaseUrl, so polls requests go to the polls host.
     */
    public static String pollsBasePath = pollsBaseUrl + "v1/polls/";
    private static String mainBaseUrl = "https://api.galveren.co/";
    public static String mainBasePath = mainBaseUrl + "v2/";
    /**
     * Unlike the other endpoints, this one is exposed as a bare host, with no trailing slash and
     * no version segment.
     */
    public static String authBaseUrl = "https://auth.galveren.co";
    private static String interactionsBaseUrl = "https://interaction.galveren.co/";
    public static String interactionsBasePath = interactionsBaseUrl + "v4/interaction/";
    private static String notificationsBaseUrl = "https://notifications.galveren.co/";
    public static String notificationsBasePath = notificationsBaseUrl + "v5/";
    private static String ingestorBaseUrl = "https://i.galveren.co/";
    public static String ingestorBasePath = ingestorBaseUrl + "v3/";
    /**
     * The event feed uses the wss WebSocket scheme instead of https, and its path has no trailing
     * slash.
     */
    private static String eventFeedBaseUrl = "wss://realtimeeventfeeds.galveren.co/";
    public static String eventFeedBasePath = eventFeedBaseUrl + "eventfeed";
    private static String loginRadiusBaseUrl = "https://api.loginradius.com/";
    public static String loginRadiusBasePath = loginRadiusBaseUrl + "identity/v2/";

    /**
     * Sixteen entries, so valid indexes run from 0 to 15; any code that maps a value onto a color
     * must keep its index in that range.
     */
    public static final int [] AVATAR_COLORS = new int[] {
            0xffd4145a,
            0xff8e78ff,
            0xffff7300,
            0xfffbb03b,
            0xffed1e79,
            0xff009244,
            0xffed1c24,
            0xff2e3192,
            0xfffc7d7b,
            0xffffcc00,
            0xff3aa17e,
            0xff4f00bc,
            0xff09c9be,
            0xff662d8c,
            0xff00a8c5,
            0xff0053ae
    };

    public static final Language DEFAULT_LANGUAGE = Language.ENGLISH;
}
