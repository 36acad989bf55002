/*
 * Records a page view by sending an HTTP request to the given URL and keeps cookies between calls.
 * One static CookieManager is shared by every instance and by the static pageViewImpl. Cookies set
 * by one successful response are therefore sent on later requests to matching URIs.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import timber.log.Timber;

public final class OJDServiceImpl implements AnalyticProfileService {

    /**
     * Shared by all calls. The store is in memory only, so cookies last as long as the process.
     */
    private static CookieManager sCookieMonster = new CookieManager();

    private final AnalyticProfile profile;

    public OJDServiceImpl(AnalyticProfile profile) {
        this.profile = profile;
    }

    @Override
    public void pageView(String url) {
        pageViewImpl(url);
    }

    public static void pageViewImpl(String urlString) {
        try {
            URL url = new URL(urlString);
            URI uri = url.toURI();
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Matching cookies are gathered before connect() because request headers cannot be
            // added once the connection is open.
            List<HttpCookie> cookies = sCookieMonster.getCookieStore().get(uri);
            if (!cookies.isEmpty()) {
                // Sends the stored cookies that match this URL, joined with semicolons.
                urlConnection.setRequestProperty("Cookie", TextUtils.join(";", cookies));
            }
            urlConnection.connect();
            // Only status codes from 200 to 299 update the store. Each Set-Cookie header adds just
            // the first cookie that HttpCookie.parse returns for it.
            if (urlConnection.getResponseCode() >= 200 && urlConnection.getResponseCode() < 300) {
                List<String> cookieHeaders = urlConnection.getHeaderFields().get("Set-Cookie");
                if (cookieHeaders != null) {
                    for (String header : cookieHeaders) {
                        sCookieMonster.getCookieStore().add(uri, HttpCookie.parse(header).get(0));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            // Malformed URLs and network failures are logged and dropped, so a failed page view
            // never reaches the caller.
            Timber.e(e);
        }
    }


}
